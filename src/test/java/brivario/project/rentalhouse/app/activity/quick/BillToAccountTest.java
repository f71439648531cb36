/*
 * Tests the bill-to-account screen: monthly totals of tenant and owner bills grouped by
 * ToAccountDate, stepping between months and days, selecting and batch-printing bills, filtering
 * by receipt path and house across a rotation, and the filter screen itself. setUp seeds two
 * houses with one tenant each and one owner, with bills placed on both sides of the current
 * month's bounds so the totals show which dates count. Loading is asynchronous, so await polls a
 * TextView until it holds the expected text.
 */
package brivario.project.rentalhouse.app.activity.quick;

import static brivario.project.rentalhouse.app.utils.CalendarUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.printer.standin.ReceiptPrinter;
import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import brivario.project.rentalhouse.app.*;
import brivario.project.rentalhouse.app.entity.*;
import brivario.project.rentalhouse.app.fragment.index.BillToAccountFragment;

public class BillToAccountTest extends TestSupport {
    /**
     * First day of the current month, built as "year-month-1" and normalised by formatStr.
     */
    static final String M = formatStr(getCurYear() + "-" + getCurMonth() + "-1");

    @Before
    public void setUp() {
        db().execSQL("INSERT INTO House VALUES ('h1','阳光公寓'),('h2','海景花园')");
        db().execSQL("INSERT INTO Room VALUES ('r1','h1','101'),('r2','h2','201')");
        db().execSQL("INSERT INTO Customer(CustomerId,RoomId,Name) VALUES ('c1','r1','张三'),('c2','r2','李四')");
        db().execSQL("INSERT INTO Owner(OwnerId,HouseId,OwnerName) VALUES (1,'h1','赵业主')");
        // Last day of this month: the 1st of next month minus one day.
        var end = addDay(addMonth(M, 1), -1);
        // Tenant bills: 1000 on the 1st and 500 on the last day count this month (1500); 300 the
        // day before the 1st belongs to last month, and 70 on next month's 1st belongs to next
        // month.
        db().execSQL("INSERT INTO Bill(CustomerId,ToAccountDate,Money,ReceiptPathName) VALUES ('c1',?,1000,'微信'),"
                + "('c2',?,500,'现金'),('c1',?,300,'微信'),('c2',?,70,'现金')",
                new Object[]{M, end, addDay(M, -1), addMonth(M, 1)});
        // Owner bills: 800 this month and 200 on the last day of the previous month.
        db().execSQL("INSERT INTO OwnerBill(OwnerId,ToAccountDate,Money) VALUES (1,?,800),(1,?,200)",
                new Object[]{M, addDay(M, -1)});
    }

    static void await(Activity a, int id, String text) throws Exception {
        waitFor(() -> text.equals(text(a, id)));
    }

    @Test
    public void billsToAccount() throws Exception {
        var c = Robolectric.buildActivity(BillToAccountActivity.class).setup();
        var a = c.get();
        // month end: its last day counts, the next 1st not
        await(a, R.id.tv_total_customer, "1500.00");
        await(a, R.id.tv_total_owner, "800.00");
        // iv_left steps back one month, where only the 300 bill falls.
        click(a, R.id.iv_left);
        await(a, R.id.tv_total_customer, "300.00");
        click(a, R.id.iv_right);
        await(a, R.id.tv_total_customer, "1500.00");

        // After tv_head_right, printing with nothing selected gives only a toast.
        click(a, R.id.tv_head_right);
        click(a, R.id.ll_print);
        assertEquals("请选择账单！", ShadowToast.getTextOfLatestToast());
        // The list fragment's root view is the RecyclerView itself. Its first two rows are
        // selected, and the counter reads 2.
        var rv = (RecyclerView) a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x.getClass() == BillToAccountFragment.class).findFirst().get().getView();
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        assertEquals("已选2张账单", text(a, R.id.tv_bill_customer));
        click(a, R.id.ll_print);
        assertEquals(BillBatchPrintActivity.class.getName(), startedScreen(a));
        var p = start(BillBatchPrintActivity.class, null);
        click(p, R.id.tv_print);
        // Printed output is read back from the ReceiptPrinter.FILE file in the print screen's
        // files dir.
        var out = Files.readString(new File(p.getFilesDir(), ReceiptPrinter.FILE).toPath());
        assertTrue(out.contains("张三") && out.contains("1000.00") && out.contains("李四"));

        click(a, R.id.tv_head_right);
        click(a, R.id.iv_filter);
        // Returns a filter result directly: an empty receipt path plus house 海景花园. Only 李四's 500
        // bill lives in h2, and the single owner belongs to h1, so the owner total drops to 0.00.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("receiptPathName", "").putExtra("houseName", "海景花园"));
        await(a, R.id.tv_total_customer, "500.00");
        await(a, R.id.tv_total_owner, "0.00");
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(); // a rotation keeps the screen with its filter
        click(c.get(), R.id.iv_right);
        await(c.get(), R.id.tv_total_customer, "70.00");
    }

    @Test
    public void dayModeStepsOneDay() throws Exception {
        String today = getCurrentDate(), yesterday = addDay(today, -1);
        db().execSQL("DELETE FROM Bill");
        db().execSQL("INSERT INTO Bill(CustomerId,ToAccountDate,Money) VALUES ('c1',?,40),('c2',?,60)", new Object[]{today, yesterday});
        var a = start(BillToAccountActivity.class, null);
        // Item 0 of the date-type list switches to day mode, where iv_left steps back one day.
        a.onItemClickListener.onItemClick(null, null, 0, 0);
        await(a, R.id.tv_total_customer, "40.00");
        click(a, R.id.iv_left);
        await(a, R.id.tv_total_customer, "60.00");
        // In day mode tv_date shows the date formatted as MM月dd日.
        assertEquals(format(yesterday, "MM月dd日"), text(a, R.id.tv_date));
    }

    @Test
    public void filterChoosesPathAndHouse() throws Exception {
        // The screen opens with 微信 and 海景花园 already chosen, so both should start out checked.
        var f = start(BillToAccountFilterActivity.class, new Intent().putExtra("receiptPathName", "微信").putExtra("houseName", "海景花园"));
        RecyclerView paths = f.findViewById(R.id.rv_receipt_path), houses = f.findViewById(R.id.rv_houses);
        // Each list holds two entries: the receipt paths 微信 and 现金 from the bills, and the two
        // houses.
        waitFor(() -> paths.getAdapter().getItemCount() == 2 && houses.getAdapter().getItemCount() == 2);
        // "全部" dropped; incoming choices checked
        assertEquals("微信", ((FilterInfo) f.pathAdapter.getSelectsEnable().get(0)).getFilterName());
        assertEquals("海景花园", ((KeyValueInfo) f.houseAdapter.getSelectsEnable().get(0)).value);
        click(f, R.id.tv_reset);
        assertTrue(f.pathAdapter.getSelectsEnable().isEmpty() && f.houseAdapter.getSelectsEnable().isEmpty());
        // Tapping the second row of each list picks 现金 and 阳光公寓, which come back as the result
        // extras.
        paths.getChildAt(1).performClick();
        houses.getChildAt(1).performClick();
        click(f, R.id.tv_sure);
        var result = shadowOf(f).getResultIntent();
        assertEquals("现金", result.getStringExtra("receiptPathName"));
        assertEquals("阳光公寓", result.getStringExtra("houseName"));
    }
}
