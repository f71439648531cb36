/*
 * Tests the contract list screens: the draft list with delete in ElecContractFragment, the
 * purchase-record list reloading on a pay broadcast and opening a record's detail,
 * ElecSearchActivity's grouped results and preview, and the buttons LeaseContractAdapter shows for
 * each status. show() hosts a fragment in a bare FragmentActivity and returns its root view as the
 * RecyclerView. text() yields "" for a position that is not laid out, so waitFor can poll it.
 */
package brivario.project.rentalhouse.app.fragment.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.TextView;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.*;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.*;
import org.junit.*;
import org.robolectric.*;

import brivario.project.rentalhouse.app.*;
import brivario.project.rentalhouse.app.activity.house.tenants.LeaseContractPreviewActivity;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.*;
import brivario.project.rentalhouse.app.adapter.LeaseContractAdapter;
import brivario.project.rentalhouse.app.appapi.*;
import brivario.project.rentalhouse.app.common.*;
import brivario.project.rentalhouse.app.entity.*;
import brivario.project.rentalhouse.app.widgets.SearchView;

public class ElecContractListTest extends TestSupport {
    private FragmentActivity host;

    private static String text(RecyclerView rv, int pos, int id) {
        var row = rv.getLayoutManager().findViewByPosition(pos);
        // The layout manager returns null for a position with no view yet.
        return row == null ? "" : text(row, id);
    }

    private RecyclerView show(Fragment f) {
        host = start(FragmentActivity.class, null);
        // commitNow attaches the fragment at once, so its view exists on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return (RecyclerView) f.getView();
    }

    @Test
    public void draftIsListedAndDeletedFromItsRow() throws Exception {
        int id = draft("t1", "阳光小区", "101", "");
        var rv = show(new ElecContractFragment());
        // The row title joins house and room as "阳光小区-101".
        waitFor(20, () -> text(rv, 0, R.id.tv_house_name).equals("阳光小区-101"));
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_del).performClick();
        waitFor(20, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()::isEmpty);
        // Deleting from the row also removes the contract on the server.
        assertEquals("合同不存在", ElecContractApi.getContractById(id).message);
    }

    @Test
    public void recordOpensItsDetail() throws Exception {
        ElecContractApi.authentication(new Gson().fromJson("{realName:'李四',identityCode:'1101',phone:'138',verifyCode:'1234'}", ElecContract.class));
        var rv = show(new ElecContractBuyRecordFragment());
        // Authentication alone appears as a record with 0 copies.
        waitFor(20, () -> text(rv, 0, R.id.tv_name).equals("实名认证  0份"));
        var buy = ElecContractApi.elecContractBuy(new Gson().fromJson("{quantity:1}", ElecContractPrice.class), new InvoiceInfo(), 1, 0);
        XUtilsService.getInstance().postSync(Config.getServerUrl() + "pay/notify", Map.of("tradeNO", AppUtils.getStrByJson(buy.content, "tradeNO")));
        // The fragment reloads on this PayComplete broadcast. The new purchase then sits at
        // position 0 and pushes the authentication record to position 1.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("brivario.project.rentalhouse.app.common.Constants.PayComplete"));
        waitFor(20, () -> text(rv, 0, R.id.tv_name).equals("购买电子合同  1份")); // reloaded
        rv.getLayoutManager().findViewByPosition(1).performClick();
        var detail = start(EcRecordDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("实名认证", ((TextView) ((ViewGroup) detail.findViewById(R.id.stv_type)).getChildAt(1)).getText().toString());
        // Without an Intent the detail screen finishes during create.
        assertTrue(Robolectric.buildActivity(EcRecordDetailActivity.class).create().get().isFinishing());
    }

    @Test
    public void searchGroupsOpensPreviewAndClears() throws Exception {
        // The draft dated 2020 counts as history. Searching 阳光 gives four rows: the 合同(1) head,
        // 102, the 历史合同(1) head, and 101.
        draft("t1", "阳光小区", "101", "2020-01-01");
        draft("t1", "阳光小区", "102", "");
        draft("t1", "明月花园", "201", "");
        var a = start(ElecSearchActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rv_search);
        SearchView search = a.findViewById(R.id.sh_search);
        search.setText("阳光");
        waitFor(20, () -> text(rv, 2, R.id.tv_group_name).equals("历史合同(1)"));
        assertEquals("合同(1)", text(rv, 0, R.id.tv_group_name));
        assertEquals("阳光小区-102", text(rv, 1, R.id.tv_house_name));
        rv.getLayoutManager().findViewByPosition(1).performClick();
        var p = start(LeaseContractPreviewActivity.class, shadowOf(a).getNextStartedActivity());
        TextView content = p.findViewById(R.id.tv_content);
        waitFor(20, () -> content.length() > 0);
        assertTrue(content.getText().toString().startsWith("房产：阳光小区-102"));
        search.setText("明月"); // the list changes on the UI thread only
        Thread.sleep(300);
        // Four is still the 阳光 result, two heads and two rows; the 明月 search has not reached the
        // adapter yet.
        assertEquals(4, rv.getAdapter().getItemCount());
        waitFor(() -> !a.isShowProcess());
        search.setText("");
        // Clearing the text empties the list at once, and the progress indicator stays off.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertFalse(a.isShowProcess());
    }

    @Test
    public void buttonsFollowStatus() {
        // One item for each button state, from status 1 with the landlord signed to status 0.
        List<LeaseContractItem> items = new Gson().fromJson("[{status:1,landLordSign:true},{status:1,tenantAuthentication:1},"
                + "{status:2,noticeTenant:true},{status:3},{status:0}]", new TypeToken<List<LeaseContractItem>>() {}.getType());
        var rv = new RecyclerView(start(FragmentActivity.class, null));
        rv.setLayoutManager(new LinearLayoutManager(null));
        rv.setAdapter(new LeaseContractAdapter(items));
        layout(rv);
        int[] ids = {R.id.tv_cancel, R.id.tv_notice, R.id.tv_send, R.id.tv_del, R.id.tv_edit, R.id.tv_sign};
        // The expected names are the ids without their "tv_" prefix, listed in the order of ids;
        // status 0 shows none.
        String[] expected = {"del edit sign", "del", "cancel notice", "send", ""};
        for (int i = 0; i < items.size(); i++) {
            var shown = new StringBuilder();
            for (int id : ids) {
                var b = rv.getLayoutManager().findViewByPosition(i).findViewById(id);
                if (b.getVisibility() == View.VISIBLE) shown.append(" ").append(rv.getResources().getResourceEntryName(id).substring(3));
            }
            assertEquals(expected[i], shown.toString().trim());
        }
    }
}
