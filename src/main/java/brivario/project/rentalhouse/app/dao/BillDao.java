/*
 * Reads tenant and owner bills from the local database: unpaid-bill reminders, one tenant's bills,
 * and the received bills of a date range for the to-account lists. The two range queries share the
 * RANGE tail, so both must expose b.ToAccountDate, b.ReceiptPathName and h.HouseName. Both map
 * into Bill through DBHelper's name-based mapping.
 */
package brivario.project.rentalhouse.app.dao;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class BillDao {

    /**
     * Gson fills these by upper-camel names, so the SQL aliases must be RemindDay, HouseName,
     * RoomName and Cid.
     */
    public static class RemindInfo {
        public int remindDay;
        public String houseName;
        public String roomName;
        public String cid;
    }

    /**
     * Lists unpaid tenant bills due between today and b.AlertDay days ahead. RemindDay here is the
     * result alias, because no joined table has a column of that name.
     */
    public static List<RemindInfo> getRemindBill() {
        return DBHelper.query(RemindInfo.class, "SELECT CAST(julianday(b.PayDate) - julianday(?) AS INTEGER) AS RemindDay,"
                + " h.HouseName, r.RoomName, c.CustomerId AS Cid FROM Bill b JOIN Customer c ON c.CustomerId = b.CustomerId"
                + " JOIN Room r ON r.RoomId = c.RoomId JOIN House h ON h.HouseId = r.HouseId"
                + " WHERE IFNULL(b.ToAccountDate, '') = '' AND RemindDay BETWEEN 0 AND b.AlertDay ORDER BY b.PayDate",
                CalendarUtils.getCurrentDate());
    }

    public static List<Bill> getBills(String customerId) {
        return DBHelper.query(Bill.class, "SELECT * FROM Bill WHERE CustomerId = ? ORDER BY PayDate DESC", customerId);
    }

    // receipt path and house "" = any
    private static final String RANGE = " WHERE b.ToAccountDate BETWEEN ? AND ? AND (? = '' OR b.ReceiptPathName = ?)"
            + " AND (? = '' OR h.HouseName = ?) ORDER BY b.ToAccountDate DESC";

    /**
     * ToAccountDate is compared as text and both ends are inclusive; an empty path or house string
     * turns that filter off.
     */
    public static List<Bill> getToAccountBills(String start, String end, String receiptPathName, String houseName) {
        return DBHelper.query(Bill.class, "SELECT b.*, h.HouseName, r.RoomName, c.Name AS TenantName FROM Bill b"
                + " JOIN Customer c ON c.CustomerId = b.CustomerId JOIN Room r ON r.RoomId = c.RoomId"
                + " JOIN House h ON h.HouseId = r.HouseId" + RANGE, start, end, receiptPathName, receiptPathName, houseName, houseName);
    }

    // owner bills have no receipt path, so a chosen path matches none
    public static List<Bill> getToPayBills(String start, String end, String receiptPathName, String houseName) {
        // The subquery adds an empty ReceiptPathName so that RANGE's b.ReceiptPathName resolves.
        // OwnerName and RoomNames are aliased into Bill's tenantName and roomName.
        return DBHelper.query(Bill.class, "SELECT b.*, h.HouseName, o.RoomNames AS RoomName, o.OwnerName AS TenantName"
                + " FROM (SELECT *, '' AS ReceiptPathName FROM OwnerBill) b JOIN Owner o ON o.OwnerId = b.OwnerId"
                + " JOIN House h ON h.HouseId = o.HouseId" + RANGE, start, end, receiptPathName, receiptPathName, houseName, houseName);
    }
}
