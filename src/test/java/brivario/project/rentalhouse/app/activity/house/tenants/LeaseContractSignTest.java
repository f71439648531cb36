package brivario.project.rentalhouse.app.activity.house.tenants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.ElecContractCustomerAddActivity;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.ElecContractTemplatesActivity;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.dao.DBHelper;
import brivario.project.rentalhouse.app.entity.LeaseContract;

@RunWith(RobolectricTestRunner.class)
public class LeaseContractSignTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        BackendServer.reset();
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        insert(db, "House", "HouseId", "h1", "HouseName", "幸福小区");
        insert(db, "Room", "RoomId", "r1", "HouseId", "h1", "RoomName", "101");
        insert(db, "Customer", "CustomerId", "c1", "RoomId", "r1", "Name", "张三", "LeaseTime", "2030-01-31");
        insert(db, "Owner", "OwnerId", "7", "HouseId", "h1", "OwnerName", "李四", "RoomType", "1");
    }

    private static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        db.insert(table, null, values);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(Activity activity, int id, int position) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(TextView view) {
        return view == null ? null : view.getText().toString();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    // Opens the picker and taps a row: owner group, 李四, house group, 张三
    private static Activity pick(Intent intent, int position) throws InterruptedException {
        Activity picker = Robolectric.buildActivity(ElecContractCustomerAddActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rv_customers)).getAdapter().getItemCount() == 4);
        row(picker, R.id.rv_customers, position).performClick();
        return picker;
    }

    @Test
    public void pickerReturnsParty() throws InterruptedException {
        Intent owner = shadowOf(pick(null, 1)).getResultIntent();
        assertEquals(7, owner.getIntExtra("ownerId", 0));
        assertFalse(owner.hasExtra("customerId"));
        Intent tenant = shadowOf(pick(null, 3)).getResultIntent();
        assertEquals("c1", tenant.getStringExtra("customerId"));
        assertEquals(0, tenant.getIntExtra("ownerId", -1));
    }

    @Test
    public void draftForPickedTenantSaved() throws InterruptedException {
        Activity draft = Robolectric.buildActivity(LeaseContractDraftActivity.class).setup().get();
        Intent request = shadowOf(draft).getNextStartedActivityForResult().intent;
        shadowOf(draft).receiveResult(request, Activity.RESULT_OK, shadowOf(pick(request, 3)).getResultIntent());
        LinearLayout form = draft.findViewById(R.id.ll_form);
        waitFor(() -> "张三".equals(text((TextView) form.getChildAt(LeaseContractDraftActivity.TENANT_NAME))));

        draft.findViewById(R.id.btn_head_right).performClick();
        assertEquals("请填写租金", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(LeaseContractDraftActivity.RENT)).setText("3000");
        ((EditText) form.getChildAt(LeaseContractDraftActivity.USAGE)).setText("住宅");
        ((EditText) form.getChildAt(LeaseContractDraftActivity.ITEM)).setText("押一付三");
        draft.findViewById(R.id.btn_head_right).performClick();
        waitFor(draft::isFinishing);

        LeaseContract saved = new Gson().fromJson(ElecContractApi.getDraft("c1", 0).content, LeaseContract.class);
        assertEquals(3000, saved.getRent(), 0);
        assertEquals("押一付三", saved.getItem());
        assertEquals("押一付三", AppUtils.getStrByJson(ElecContractApi.getContractItem("住宅").content, "Item"));
    }

    private static void submit(String usage, String item) {
        LinearLayout form = (LinearLayout) dialog().getCustomView();
        ((EditText) form.getChildAt(0)).setText(usage);
        ((EditText) form.getChildAt(1)).setText(item);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void templatesAddEditDelete() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(ElecContractTemplatesActivity.class).setup().get();
        activity.findViewById(R.id.btn_head_right).performClick();
        submit("住宅", "押一付三");
        waitFor(() -> "住宅".equals(text(row(activity, R.id.rv_templates, 0).findViewById(R.id.tv_name))));

        row(activity, R.id.rv_templates, 0).performClick();
        submit("住宅", "押二付一");
        waitFor(() -> "押二付一".equals(text(row(activity, R.id.rv_templates, 0).findViewById(R.id.tv_house_name))));

        row(activity, R.id.rv_templates, 0).performClick();
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> row(activity, R.id.rv_templates, 0).findViewById(R.id.tv_name) == null);
    }
}
