/*
 * Counts the stored houses; COUNT(*) always yields exactly one row.
 */
package brivario.project.rentalhouse.app.dao;

public class HouseDao {
    public static long getHouseCount() {
        return DBHelper.rows("SELECT COUNT(*) AS N FROM House").get(0).get("N").getAsLong();
    }
}
