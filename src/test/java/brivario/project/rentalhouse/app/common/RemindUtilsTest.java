/*
 * Tests RemindUtils.loadRemind, which posts notifications for due tenant bills, account-book
 * entries, memos, owner bills and tenant or owner expiry, each opening a matching screen. Results
 * are read from Robolectric's NotificationManager shadow. notified() keys each notification by
 * "title|text", so tests look one up by its exact message and read the Intent it would open. setUp
 * seeds one building and room, tenants whose leases end in 7 and 8 days, a whole-building owner
 * (RoomType 1) whose rental ends today, and an owner of rooms 101,102 (RoomType 2) whose rental
 * ends in 3 days.
 */
package brivario.project.rentalhouse.app.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;

import brivario.project.rentalhouse.app.TestSupport;
import brivario.project.rentalhouse.app.entity.*;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class RemindUtilsTest extends TestSupport {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String day(int n) {
        // Today shifted by n days, in the app's date format.
        return CalendarUtils.addDay(CalendarUtils.getCurrentDate(), n);
    }

    @Before
    public void setUp() {
        insert("House", "HouseId", "h1", "HouseName", "A栋");
        insert("Room", "RoomId", "r1", "HouseId", "h1", "RoomName", "101");
        insert("Customer", "CustomerId", "c1", "RoomId", "r1", "Name", "张三", "LeaseTime", day(7));
        insert("Customer", "CustomerId", "c2", "RoomId", "r1", "Name", "李四", "LeaseTime", day(8));
        insert("Owner", "OwnerId", 1, "HouseId", "h1", "OwnerName", "赵某", "RoomType", 1, "EndRental", day(0));
        insert("Owner", "OwnerId", 2, "HouseId", "h1", "OwnerName", "钱某", "RoomType", 2, "RoomNames", "101,102", "EndRental", day(3));
    }

    // "title|text" -> Intent
    private Map<String, Intent> notified() {
        Map<String, Intent> map = new HashMap<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Notifications with the same title and text overwrite each other here, so the map
            // size counts distinct messages.
            map.put(n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT),
                    shadowOf(n.contentIntent).getSavedIntent());
        }
        return map;
    }

    @Test
    public void notifiesAndOpensScreens() {
        insert("Bill", "CustomerId", "c1", "PayDate", day(0), "Money", 1500);
        // With AlertDay 3, a bill due in 3 days notifies, while the one due in 4 days does not.
        insert("Bill", "CustomerId", "c2", "PayDate", day(3), "AlertDay", 3);
        insert("Bill", "CustomerId", "c2", "PayDate", day(4), "AlertDay", 3); // too early
        insert("Bill", "CustomerId", "c2", "PayDate", day(0), "ToAccountDate", day(0)); // paid
        insert("AccountBook", "Type", 0, "HouseName", "A栋", "Reason", "水费", "Money", 80, "PayDate", day(0));
        insert("Remind", "Title", "交电费", "Content", "带卡", "RemindDate", day(0));
        insert("Remind", "Title", "明天", "RemindDate", day(1));
        insert("OwnerBill", "OwnerId", 1, "PayDate", day(0));
        Config.setBeanInfo("TenantsExpire", new ExpireSet(true, 7));

        var remind = new RemindUtils(app);
        remind.loadRemind();

        var map = notified();
        // The six are: c1's bill today, c2's bill in 3 days, the 水费 entry, the 交电费 memo, the owner
        // bill, and 张三's expiry. The early bill, the paid bill, tomorrow's memo and 李四's lease
        // ending in 8 days give none.
        assertEquals(6, map.size());
        var bill = map.get("房东利器收租提醒|A栋 101 今日收租，记得给租客发送账单哦。");
        assertTrue(bill.getComponent().getClassName().endsWith("BillListActivity"));
        assertEquals("c1", bill.getStringExtra("customerId"));
        assertEquals("c2", map.get("房东利器收租提醒|A栋 101 收租日还有3天，记得给租客发送账单哦。").getStringExtra("customerId"));
        // The entry's money is shown as 80.0, and the tenant part reads 全部租客.
        Intent book = map.get("房东利器提醒|今日收取 A栋-全部租客 水费 80.0");
        assertTrue(book.getComponent().getClassName().endsWith("AbookDetailActivity"));
        assertEquals("水费", ((AccountBook) book.getSerializableExtra("accountBook")).getReason());
        Intent memo = map.get("房东利器提醒|交电费 带卡");
        assertTrue(memo.getComponent().getClassName().endsWith("RemindDetailActivity"));
        assertEquals("交电费", memo.getStringExtra("title"));
        assertEquals(1, map.get("房东利器交租提醒|赵某 今日交租，不要忘记哦。").getIntExtra("ownerId", 0));
        // no OwnerExpire: no owner expiry
        assertEquals("c1", map.get("租客到期提醒|A栋-101的租户：张三，将于" + day(7) + "日到期,请及时续租").getStringExtra("customerId"));
        Config.setBeanInfo("TenantsExpire", new ExpireSet(false, 7)); // off: no expiry again
        // Notifications are cleared first, so the next count holds only the new run: the six minus
        // the tenant expiry.
        app.getSystemService(NotificationManager.class).cancelAll();
        remind.loadRemind();
        assertEquals(5, notified().size());
    }

    @Test
    public void expirySettingAndWholeBuilding() {
        Config.setBeanInfo("TenantsExpire", new ExpireSet(false, 30));
        new RemindUtils(app).loadRemind();
        // No bills or memos are seeded here and tenant expiry is off, so nothing is posted.
        assertEquals(0, notified().size());

        Config.setBeanInfo("OwnerExpire", new ExpireSet(true, 3));
        new RemindUtils(app).loadRemind();
        var map = notified();
        // Both owners end within 3 days. RoomType 1 is shown as 整栋, while RoomType 2 lists its
        // RoomNames.
        assertEquals(2, map.size());
        assertEquals(1, map.get("业主到期提醒|A栋-整栋的业主：赵某，将于" + day(0) + "日到期,请及时续租").getIntExtra("ownerId", 0));
        assertNotNull(map.get("业主到期提醒|A栋-101,102的业主：钱某，将于" + day(3) + "日到期,请及时续租"));
    }
}
