package brivario.project.rentalhouse.app.dao;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class BillDao {

    /** A tenant's bill to remind of: remindDay days until its pay day (0 = today). */
    public static class RemindInfo {
        public int remindDay;
        public String houseName;
        public String roomName;
        public String cid;
    }

    /** Unpaid tenant bills whose pay day is today or at most their AlertDay days ahead. */
    public static List<RemindInfo> getRemindBill() {
        return DBHelper.query(RemindInfo.class, "SELECT CAST(julianday(b.PayDate) - julianday(?) AS INTEGER) AS RemindDay,"
                + " h.HouseName, r.RoomName, c.CustomerId AS Cid FROM Bill b JOIN Customer c ON c.CustomerId = b.CustomerId"
                + " JOIN Room r ON r.RoomId = c.RoomId JOIN House h ON h.HouseId = r.HouseId"
                + " WHERE IFNULL(b.ToAccountDate, '') = '' AND RemindDay BETWEEN 0 AND b.AlertDay ORDER BY b.PayDate",
                CalendarUtils.getCurrentDate());
    }

    /** A tenant's bills, latest pay day first. */
    public static List<Bill> getBills(String customerId) {
        return DBHelper.query(Bill.class, "SELECT * FROM Bill WHERE CustomerId = ? ORDER BY PayDate DESC", customerId);
    }
}
