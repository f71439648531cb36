/*
 * Reads owners, their owner bills, and the owners due for a reminder from the local database. The
 * owner queries share OWNER, and all results map onto entities by column name through
 * DBHelper.query.
 */
package brivario.project.rentalhouse.app.dao;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.ExpireSet;
import brivario.project.rentalhouse.app.entity.Owner;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class OwnerDao {
    /**
     * The LEFT JOIN keeps owners whose house row is missing, with HouseName null.
     */
    private static final String OWNER = "SELECT o.*, h.HouseName FROM Owner o LEFT JOIN House h ON h.HouseId = o.HouseId";

    /**
     * The keyword is matched as a substring, so % and _ in it act as wildcards and an empty
     * keyword matches every non-null name.
     */
    public static List<Owner> getOwners(String keyword, int status) {
        return DBHelper.query(Owner.class, OWNER + " WHERE o.OwnerName LIKE ? AND o.Status = ? ORDER BY o.OwnerId",
                "%" + keyword + "%", String.valueOf(status));
    }

    /**
     * Returns one Owner row per unpaid owner bill inside its reminder window, so an owner with two
     * such bills appears twice; AlertDay carries the days left.
     */
    public static List<Owner> getRemindOwnerBill() {
        String today = CalendarUtils.getCurrentDate();
        return DBHelper.query(Owner.class, "SELECT o.*, CAST(julianday(b.PayDate) - julianday(?) AS INTEGER) AS AlertDay"
                + " FROM OwnerBill b JOIN Owner o ON o.OwnerId = b.OwnerId WHERE IFNULL(b.ToAccountDate, '') = ''"
                + " AND julianday(b.PayDate) - julianday(?) BETWEEN 0 AND b.AlertDay ORDER BY b.PayDate", today, today);
    }

    /**
     * Matches current owners whose EndRental falls between today and the set's remind days ahead.
     */
    public static List<Owner> getRemindOwners(ExpireSet set) {
        return DBHelper.query(Owner.class, OWNER + " WHERE o.Status = 0 AND julianday(o.EndRental) - julianday(?)"
                + " BETWEEN 0 AND CAST(? AS INTEGER) ORDER BY o.EndRental", CalendarUtils.getCurrentDate(), String.valueOf(set.getRemindDay()));
    }

    public static List<Bill> getOwnerBills(int ownerId) {
        // Owner bills are read into the tenant Bill class; columns Bill lacks are ignored.
        return DBHelper.query(Bill.class, "SELECT * FROM OwnerBill WHERE OwnerId = ? ORDER BY PayDate DESC", String.valueOf(ownerId));
    }
}
