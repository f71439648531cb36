package brivario.project.rentalhouse.app.fragment.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.house.tenants.LeaseContractPreviewActivity;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.EcRecordDetailActivity;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.ElecSearchActivity;
import brivario.project.rentalhouse.app.adapter.LeaseContractAdapter;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.*;
import brivario.project.rentalhouse.app.widgets.SearchView;

@RunWith(RobolectricTestRunner.class)
public class ElecContractListTest {
    private FragmentActivity host;

    @Before
    public void reset() {
        BackendServer.ensureStarted();
        BackendServer.reset();
    }

    private static int draft(String house, String room, String end) {
        LeaseContract c = new LeaseContract();
        c.setHouseName(house);
        c.setRoomName(room);
        c.setTenantName("张三");
        c.setEndRental(end);
        return AppUtils.getIdByJson(ElecContractApi.modifyLeaseContract("t1", 0, c, new ArrayList<>(), new ArrayList<>(), 0, "").content, "leaseContractId");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String text(RecyclerView rv, int pos, int id) {
        View row = rv.getLayoutManager().findViewByPosition(pos);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView show(Fragment f) {
        host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return (RecyclerView) f.getView();
    }

    @Test
    public void draftIsListedAndDeletedFromItsRow() throws Exception {
        int id = draft("阳光小区", "101", "");
        RecyclerView rv = show(new ElecContractFragment());
        waitFor(() -> text(rv, 0, R.id.tv_house_name).equals("阳光小区-101"));
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_del).performClick();
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        waitFor(rows::isEmpty);
        assertTrue(rows.isEmpty());
        assertEquals("合同不存在", ElecContractApi.getContractById(id).message);
    }

    @Test
    public void recordOpensItsDetail() throws Exception {
        ElecContract who = new ElecContract();
        who.setRealName("李四");
        who.setIdentityCode("1101");
        who.setPhone("138");
        who.setVerifyCode("1234");
        ElecContractApi.authentication(who);
        RecyclerView rv = show(new ElecContractBuyRecordFragment());
        waitFor(() -> text(rv, 0, R.id.tv_name).equals("实名认证"));
        rv.getLayoutManager().findViewByPosition(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EcRecordDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("实名认证", ((ElecContractRecord) started.getSerializableExtra("elecContractRecord")).getName());
    }

    @Test
    public void searchGroupsOpensPreviewAndClears() throws Exception {
        draft("阳光小区", "101", "2020-01-01");
        draft("阳光小区", "102", "");
        draft("明月花园", "201", "");
        ElecSearchActivity a = Robolectric.setupActivity(ElecSearchActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_search);
        SearchView search = a.findViewById(R.id.sh_search);
        search.setText("阳光");
        waitFor(() -> text(rv, 2, R.id.tv_group_name).equals("历史合同(1)"));
        assertEquals("合同(1)", text(rv, 0, R.id.tv_group_name));
        assertEquals("阳光小区-102", text(rv, 1, R.id.tv_house_name));
        rv.getLayoutManager().findViewByPosition(1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        LeaseContractPreviewActivity p = Robolectric.buildActivity(LeaseContractPreviewActivity.class, started).setup().get();
        TextView content = p.findViewById(R.id.tv_content);
        waitFor(() -> content.length() > 0);
        assertTrue(content.getText().toString().startsWith("房产：阳光小区-102"));
        search.setText("");
        assertEquals(0, rv.getAdapter().getItemCount());
        assertFalse(a.isShowProcess());
    }

    @Test
    public void buttonsFollowStatus() {
        List<LeaseContractItem> items = new Gson().fromJson("[{status:1,landLordSign:true},{status:1,tenantAuthentication:1},"
                + "{status:2,noticeTenant:true},{status:3},{status:0}]", new TypeToken<List<LeaseContractItem>>() {}.getType());
        RecyclerView rv = new RecyclerView(Robolectric.setupActivity(FragmentActivity.class));
        rv.setLayoutManager(new LinearLayoutManager(null));
        rv.setAdapter(new LeaseContractAdapter(items));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        int[] ids = {R.id.tv_cancel, R.id.tv_notice, R.id.tv_send, R.id.tv_del, R.id.tv_edit, R.id.tv_sign};
        String[] expected = {"del edit sign", "del", "cancel notice", "send", ""};
        for (int i = 0; i < items.size(); i++) {
            StringBuilder shown = new StringBuilder();
            for (int id : ids) {
                View b = rv.getLayoutManager().findViewByPosition(i).findViewById(id);
                if (b.getVisibility() == View.VISIBLE) shown.append(" ").append(rv.getResources().getResourceEntryName(id).substring(3));
            }
            assertEquals(expected[i], shown.toString().trim());
        }
    }
}
