/*
 * Reads tenants together with their room and house from one joined query, either by status or by
 * lease ending soon. Each row is parsed three times into linked Customer, Room and House objects.
 */
package brivario.project.rentalhouse.app.dao;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.ExpireSet;
import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.entity.Room;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class CustomerDao {
    /**
     * One row carries the customer columns plus RoomName, HouseId and HouseName, which the three
     * parses in list share.
     */
    private static final String TENANT = "SELECT c.*, r.RoomName, h.HouseId, h.HouseName FROM Customer c"
            + " JOIN Room r ON r.RoomId = c.RoomId JOIN House h ON h.HouseId = r.HouseId";

    public static List<Customer> getIndexTenantsByType(int status) {
        // The status is bound as text, and the INTEGER column's affinity makes '0' match 0.
        return list(TENANT + " WHERE c.Status = ? ORDER BY h.HouseId, r.RoomName", String.valueOf(status));
    }

    public static List<Customer> getRemindCustomers(ExpireSet set) {
        // Matches current tenants whose lease ends from today up to the set's remind days ahead.
        // The CAST keeps the bound text number from comparing as a string.
        return list(TENANT + " WHERE c.Status = 0 AND julianday(c.LeaseTime) - julianday(?) BETWEEN 0 AND CAST(? AS INTEGER)"
                + " ORDER BY c.LeaseTime", CalendarUtils.getCurrentDate(), String.valueOf(set.getRemindDay()));
    }

    /**
     * Gson ignores the columns a class lacks, so the same row can fill all three objects, and the
     * room and house are linked onto the customer.
     */
    private static List<Customer> list(String sql, String... args) {
        List<Customer> list = new ArrayList<>();
        for (JsonObject row : DBHelper.rows(sql, args)) {
            Customer customer = DBHelper.GSON.fromJson(row, Customer.class);
            customer.room = DBHelper.GSON.fromJson(row, Room.class);
            customer.room.house = DBHelper.GSON.fromJson(row, House.class);
            list.add(customer);
        }
        return list;
    }
}
