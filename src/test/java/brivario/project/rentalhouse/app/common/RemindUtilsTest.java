package brivario.project.rentalhouse.app.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.house.BillListActivity;
import brivario.project.rentalhouse.app.dao.DBHelper;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.entity.ExpireSet;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

@RunWith(RobolectricTestRunner.class)
public class RemindUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    private static String day(int n) {
        return CalendarUtils.addDay(CalendarUtils.getCurrentDate(), n);
    }

    private void put(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], "" + pairs[i + 1]);
        db.insert(table, null, values);
    }

    @Before
    public void setUp() {
        db = DBHelper.getInstance(app).getWritableDatabase();
        put("House", "HouseId", "h1", "HouseName", "A栋");
        put("Room", "RoomId", "r1", "HouseId", "h1", "RoomName", "101");
        put("Customer", "CustomerId", "c1", "RoomId", "r1", "Name", "张三", "LeaseTime", day(7));
        put("Customer", "CustomerId", "c2", "RoomId", "r1", "Name", "李四", "LeaseTime", day(8));
        put("Owner", "OwnerId", 1, "HouseId", "h1", "OwnerName", "赵某", "RoomType", 1, "EndRental", day(0));
        put("Owner", "OwnerId", 2, "HouseId", "h1", "OwnerName", "钱某", "RoomType", 2, "RoomNames", "101,102", "EndRental", day(3));
    }

    // "title|text" -> Intent
    private Map<String, Intent> notified() {
        Map<String, Intent> map = new HashMap<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            map.put(n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT),
                    shadowOf(n.contentIntent).getSavedIntent());
        }
        return map;
    }

    @Test
    public void notifiesAndOpensScreens() throws Exception {
        put("Bill", "CustomerId", "c1", "PayDate", day(0), "Money", 1500);
        put("Bill", "CustomerId", "c2", "PayDate", day(3), "AlertDay", 3);
        put("Bill", "CustomerId", "c2", "PayDate", day(4), "AlertDay", 3); // too early
        put("Bill", "CustomerId", "c2", "PayDate", day(0), "ToAccountDate", day(0)); // paid
        put("AccountBook", "Type", 0, "HouseName", "A栋", "Reason", "水费", "Money", 80, "PayDate", day(0));
        put("Remind", "Title", "交电费", "Content", "带卡", "RemindDate", day(0));
        put("Remind", "Title", "明天", "RemindDate", day(1));
        put("OwnerBill", "OwnerId", 1, "PayDate", day(0));
        Config.setBeanInfo("TenantsExpire", new ExpireSet(true, 7));

        new RemindUtils(app).loadRemind();

        Map<String, Intent> map = notified();
        assertEquals(6, map.size());
        Intent bill = map.get("房东利器收租提醒|A栋 101 今日收租，记得给租客发送账单哦。");
        assertEquals("c1", bill.getStringExtra("customerId"));
        assertEquals("c2", map.get("房东利器收租提醒|A栋 101 收租日还有3天，记得给租客发送账单哦。").getStringExtra("customerId"));
        Intent book = map.get("房东利器提醒|今日收取 A栋-全部租客 水费 80.0");
        assertTrue(book.getComponent().getClassName().endsWith("AbookDetailActivity"));
        assertEquals("水费", ((AccountBook) book.getSerializableExtra("accountBook")).getReason());
        Intent memo = map.get("房东利器提醒|交电费 带卡");
        assertTrue(memo.getComponent().getClassName().endsWith("RemindDetailActivity"));
        assertEquals("交电费", memo.getStringExtra("title"));
        assertEquals(1, map.get("房东利器交租提醒|赵某 今日交租，不要忘记哦。").getIntExtra("ownerId", 0));
        // no OwnerExpire: no owner expiry
        assertEquals("c1", map.get("租客到期提醒|A栋-101的租户：张三，将于" + day(7) + "日到期,请及时续租").getStringExtra("customerId"));

        // the screen it opens
        TextView tv = Robolectric.buildActivity(BillListActivity.class, bill).setup().get().findViewById(R.id.tv_content);
        for (int i = 0; i < 100 && tv.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(day(0) + "  1500.0元  未结清\n", tv.getText().toString());
    }

    @Test
    public void expirySettingAndWholeBuilding() {
        Config.setBeanInfo("TenantsExpire", new ExpireSet(false, 30));
        new RemindUtils(app).loadRemind();
        assertEquals(0, notified().size());

        Config.setBeanInfo("OwnerExpire", new ExpireSet(true, 3));
        new RemindUtils(app).loadRemind();
        Map<String, Intent> map = notified();
        assertEquals(2, map.size());
        assertEquals(1, map.get("业主到期提醒|A栋-整栋的业主：赵某，将于" + day(0) + "日到期,请及时续租").getIntExtra("ownerId", 0));
        assertNotNull(map.get("业主到期提醒|A栋-101,102的业主：钱某，将于" + day(3) + "日到期,请及时续租"));
    }
}
