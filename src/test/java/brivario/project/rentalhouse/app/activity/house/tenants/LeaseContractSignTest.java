/*
 * Drives the lease contract flow against a seeded database. It covers the party picker returning
 * an owner, a draft filled from a picked tenant and saved through the API, and the template
 * screen's add, edit and delete dialogs. setUp links one house, a room in it, a tenant in that
 * room and an owner of the house, which gives the picker its four rows.
 */
package brivario.project.rentalhouse.app.activity.house.tenants;

import static brivario.project.rentalhouse.app.activity.house.tenants.LeaseContractDraftActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import org.junit.*;
import org.robolectric.shadows.ShadowToast;

import brivario.project.rentalhouse.app.*;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.*;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.entity.LeaseContract;

public class LeaseContractSignTest extends TestSupport {

    @Before
    public void setUp() {
        insert("House", "HouseId", "h1", "HouseName", "幸福小区");
        insert("Room", "RoomId", "r1", "HouseId", "h1", "RoomName", "101");
        insert("Customer", "CustomerId", "c1", "RoomId", "r1", "Name", "张三", "LeaseTime", "2030-01-31");
        // OwnerId 7 is the value pickerReturnsParty expects back in the ownerId extra.
        insert("Owner", "OwnerId", 7, "HouseId", "h1", "OwnerName", "李四", "RoomType", 1);
    }

    private static View row(Activity activity, int id, int position) {
        // Lays the list out at a fixed size first so that the holder at that adapter position
        // exists. An unbound position gives null and throws here.
        return layout(activity.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    // Opens the picker and taps a row: owner group, 李四, house group, 张三
    private static Activity pick(Intent intent, int position) throws Exception {
        var picker = start(ElecContractCustomerAddActivity.class, intent);
        waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rv_customers)).getAdapter().getItemCount() == 4);
        row(picker, R.id.rv_customers, position).performClick();
        return picker;
    }

    @Test
    public void pickerReturnsParty() throws Exception {
        assertFalse(pick(null, 0).isFinishing()); // a group heading is no party
        assertEquals(7, shadowOf(pick(null, 1)).getResultIntent().getIntExtra("ownerId", 0));
    }

    @Test
    public void draftForPickedTenantSaved() throws Exception {
        var draft = start(LeaseContractDraftActivity.class, null);
        // The draft screen opens the picker for a result on creation. That request intent is
        // reused to start the picker, so the result matches the request.
        var request = shadowOf(draft).getNextStartedActivityForResult().intent;
        shadowOf(draft).receiveResult(request, Activity.RESULT_OK, shadowOf(pick(request, 3)).getResultIntent());
        LinearLayout form = draft.findViewById(R.id.ll_form);
        // TENANT_NAME, RENT, USAGE and ITEM are child indices in the form, imported from the draft
        // screen.
        waitFor(() -> "张三".contentEquals(((TextView) form.getChildAt(TENANT_NAME)).getText()));

        draft.findViewById(R.id.btn_head_right).performClick();
        // The first save, with no rent, is refused with a toast and the screen stays open.
        assertEquals("请填写租金", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(RENT)).setText("3000");
        ((EditText) form.getChildAt(USAGE)).setText("住宅");
        ((EditText) form.getChildAt(ITEM)).setText("押一付三");
        draft.findViewById(R.id.btn_head_right).performClick();
        waitFor(draft::isFinishing);

        // The draft is read back for tenant c1 to check that the rent and item reached the
        // backend.
        var saved = new Gson().fromJson(ElecContractApi.getDraft("c1", 0).content, LeaseContract.class);
        assertEquals(3000, saved.getRent(), 0);
        assertEquals("押一付三", saved.getItem());
    }

    private static void submit(String usage, String item) {
        // The dialog's custom view holds two fields, usage then item, and POSITIVE saves them.
        var form = (LinearLayout) dialog().getCustomView();
        ((EditText) form.getChildAt(0)).setText(usage);
        ((EditText) form.getChildAt(1)).setText(item);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void templatesAddEditDelete() throws Exception {
        var activity = start(ElecContractTemplatesActivity.class, null);
        activity.findViewById(R.id.btn_head_right).performClick();
        submit("住宅", "押一付三");
        // A new template shows its usage in tv_name and its item in tv_house_name of row 0.
        waitFor(() -> "住宅".equals(text(row(activity, R.id.rv_templates, 0), R.id.tv_name)));

        row(activity, R.id.rv_templates, 0).performClick();
        submit("住宅", "押二付一");
        waitFor(() -> "押二付一".equals(text(row(activity, R.id.rv_templates, 0), R.id.tv_house_name)));

        row(activity, R.id.rv_templates, 0).performClick();
        // NEUTRAL in the edit dialog opens a second dialog. Its POSITIVE removes the only
        // template, after which row 0 holds no tv_name field.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> row(activity, R.id.rv_templates, 0).findViewById(R.id.tv_name) == null);
    }
}
