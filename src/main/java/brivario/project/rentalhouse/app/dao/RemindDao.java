/*
 * Reads today's reminders: Remind rows whose RemindDate equals today's date text exactly, in id
 * order.
 */
package brivario.project.rentalhouse.app.dao;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Remind;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class RemindDao {
    public static List<Remind> getRemindList() {
        return DBHelper.query(Remind.class, "SELECT * FROM Remind WHERE RemindDate = ? ORDER BY RemindId", CalendarUtils.getCurrentDate());
    }
}
