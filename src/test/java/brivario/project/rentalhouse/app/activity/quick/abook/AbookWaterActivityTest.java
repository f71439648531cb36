/*
 * Tests the account-book ledger screen: yearly income and expense totals, a row per month with a
 * proportional income bar, expanding months into date heads and entries, swipe-to-delete, adding
 * an entry, switching the date basis, filtering by house, pulling server changes, and
 * per-operation authorities. setUp seeds five entries, placed so each total below can be worked
 * out by hand. start() opens the screen and waits for its refresh to end. row() lays the list out
 * and finds a visible row by its text. tearDown unregisters the receiver the screen registered, so
 * every test must call start().
 */
package brivario.project.rentalhouse.app.activity.quick.abook;

import static brivario.project.rentalhouse.app.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.afollestad.materialdialogs.DialogAction;
import java.util.Map;
import org.json.*;
import org.junit.*;

import brivario.project.rentalhouse.app.TestSupport;
import brivario.project.rentalhouse.app.appapi.XUtilsService;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class AbookWaterActivityTest extends TestSupport {
    /**
     * M2 is another month of the same year, always in 1..12. It can never equal M, since 2M = 13
     * has no whole solution; for example, M = 4 gives M2 = 9.
     */
    static final int Y = CalendarUtils.getCurYear(), M = CalendarUtils.getCurMonth(), M2 = 13 - M;
    AbookWaterActivity a;
    RecyclerView rv;
    View head;

    static String d(int m, int day) {
        // Zero-pads month and day, so d(3, 5) gives "Y-03-05" for the current year Y.
        return Y + String.format("-%02d-%02d", m, day);
    }

    @Before
    public void setUp() {
        // rules() sets this static map, so it is reset before every test.
        Config.authorities = null;
        insert("House", "HouseId", "h1", "HouseName", "A栋");
        var old = Y - 1 + "-06-01";
        // Type 0 counts as income and type 1 as expense. The 300 水费 entry has no ToAccountDate, so
        // it counts only by due date. The 999 entry is from last year, so the yearly income is
        // 1500 + 800 = 2300 and the expense is 2000.
        for (Object[] e : new Object[][]{{0, "A栋", "房租", 1500, d(M, 1), d(M, 3)}, {1, "A栋", "维修", 2000, d(M, 3), d(M, 3)},
                {0, "A栋", "水费", 300, d(M, 20), ""}, {0, "B栋", "押金", 800, d(M2, 5), d(M2, 5)}, {0, "A栋", "旧账", 999, old, old}})
            insert("AccountBook", "Type", e[0], "HouseName", e[1], "Reason", e[2], "Money", e[3], "PayDate", e[4], "ToAccountDate", e[5]);
    }

    void start() throws Exception {
        a = start(AbookWaterActivity.class, null);
        rv = a.findViewById(rv_water);
        waitLoad();
        // The totals header is the parent of tv_total.
        head = (View) v(tv_total).getParent();
    }

    @After
    public void tearDown() {
        // Requires a, so every test must have started the screen.
        a.unregisterReceiver(a.resetListReceiver);
    }

    View v(int id) {
        return a.findViewById(id);
    }

    void waitLoad() throws Exception {
        waitFor(() -> !((SwipeRefreshLayout) v(swipe_refresh)).isRefreshing());
    }

    String totals() {
        return text(head, tv_income) + text(head, tv_expend);
    }

    /**
     * Rows exist only after layout. The AssertionError names the text that was not found.
     */
    View row(int id, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text.equals(text(rv.getChildAt(i), id))) return rv.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    int n() {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void water() throws Exception {
        start();
        assertEquals("2300.00-2000.00", totals());
        // header, 12 months, a date head, its two entries
        assertEquals(16, n());
        // Both of this month's entries have ToAccountDate d(M,3), so they share one date head.
        var bar = row(tv_month, M + "月").findViewById(v_income);
        assertEquals(0.75f, ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight, 0.001); // 1500 of the largest, 2000
        row(tv_month, M2 + "月").performClick();
        // Expanding M2 adds its date head and its one entry (16 + 2). A second tap collapses it
        // again.
        waitFor(() -> n() == 18);
        row(tv_month, M2 + "月").performClick();
        assertEquals(16, n());

        row(tv_reason, "房租").findViewById(main).performClick();
        assertEquals(AbookDetailActivity.class.getName(), startedScreen(a));
        var fix = row(tv_reason, "维修");
        for (int act : new int[]{0, 2, 1}) // swipe left: down, move, up
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, act == 0 ? 600 : 400, fix.getTop() + 9, 0));
        // The row is scrolled by exactly the delete button's width, so the button is fully
        // revealed.
        assertEquals(fix.findViewById(btn_del).getWidth(), fix.getScrollX());
        fix.findViewById(btn_del).performClick();
        // Confirming removes the 2000 expense.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "2300.00-0.00".equals(totals()));

        v(btn_head_right).performClick();
        // The new 100 entry is counted as income: 2300 + 100.
        var rec = start(AbookRecordTempActivity.class, shadowOf(a).getNextStartedActivity());
        ((TextView) rec.findViewById(et_reason)).setText("网费");
        ((TextView) rec.findViewById(et_money)).setText("100");
        rec.findViewById(btn_head_right).performClick();
        waitLoad();
        assertEquals("2400.00-0.00", totals());

        v(ll_date_type).performClick();
        ((ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        waitLoad();
        assertEquals("2700.00-0.00", totals()); // by due date

        v(iv_filter).performClick();
        // With house B栋 only the 800 deposit remains.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("receiptPathName", "").putExtra("houseName", "B栋"));
        waitLoad();
        assertEquals("800.00-0.00", totals());

        // another phone: an entry under the id 网费 would have had as a local row id, and its copy of the deleted one
        XUtilsService.getInstance().postSync(Config.getServerUrl() + "Abook/Sync", Map.of("list", new JSONArray().put(new JSONObject(
                Map.of("AccountBookId", 6, "Type", 0, "HouseName", "B栋", "Money", 500, "PayDate", d(M2, 6))))
                .put(new JSONObject(Map.of("AccountBookId", 2, "Reason", "维修")))));
        // what a pull calls once its spinner is drawn (Robolectric draws none)
        var f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(v(swipe_refresh))).onRefresh();
        waitLoad();
        // After the pull, B栋 holds 800 + the synced 500. The deleted 维修 entry does not come back,
        // even though the server still has a copy of it.
        assertEquals("1300.00-0.00", totals());
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "AccountBook", "Reason = '维修'"));
    }

    @Test
    public void rules() throws Exception {
        for (String op : new String[]{"A", "V"}) { // a sub-account given only op
            Config.authorities = Map.of("AccountBook", op);
            // The first pass starts the screen; the second reapplies the authorities on the same
            // screen. With only A the add button shows and the list is hidden; with only V it is
            // the other way round.
            if (a == null) start(); else a.ViewAuthority();
            assertEquals(op.equals("A"), v(btn_head_right).getVisibility() == View.VISIBLE);
            assertEquals(op.equals("V"), rv.getVisibility() == View.VISIBLE);
        }
        // The previous year holds only the 999 entry dated Y-1-06-01.
        v(iv_left).performClick();
        waitLoad();
        assertEquals("999.00-0.00", totals());
        // From Y-1 this loop taps Y-1959 more times, which would reach 1958 without a floor; the
        // year stops at 1970.
        for (int i = Y; i >= 1960; i--) v(iv_left).performClick();
        waitLoad();
        assertEquals("1970年", text(a, tv_year));
    }
}
