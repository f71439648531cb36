/*
 * Read-only queries over the local AccountBook table: reminders of unpaid entries, the
 * receipt-path and house choices for filters, monthly totals for a year, and the entries of one
 * month. Each method builds SQL and hands it to DBHelper, which maps columns to entity fields by
 * name. The month and page queries share FILTER, whose empty arguments mean "any".
 */
package brivario.project.rentalhouse.app.dao;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class AbookDao {
    // house and receipt path filters, "" = any
    private static final String FILTER = " AND (? = '' OR HouseName = ?) AND (? = '' OR ReceiptPathName = ?)";

    /**
     * Returns unpaid entries due from today onward within their reminder window, earliest first;
     * an entry due in 3 days comes back with AlertDay 3.
     */
    public static List<AccountBook> getRemindAbook() {
        String today = CalendarUtils.getCurrentDate();
        // this AlertDay (days left) comes after * and so wins over the stored one
        return DBHelper.query(AccountBook.class, "SELECT *, CAST(julianday(PayDate) - julianday(?) AS INTEGER) AS AlertDay"
                + " FROM AccountBook WHERE IFNULL(ToAccountDate, '') = '' AND julianday(PayDate) - julianday(?) BETWEEN 0 AND AlertDay"
                + " ORDER BY PayDate", today, today);
    }

    /**
     * Merges the receipt paths of entries and tenant bills. UNION removes duplicates and ORDER BY
     * sorts the merged names; the "<> ''" test also drops NULLs.
     */
    public static String[] getAllPath() {
        List<String> paths = names("SELECT ReceiptPathName AS Name FROM AccountBook WHERE ReceiptPathName <> ''"
                + " UNION SELECT ReceiptPathName FROM Bill WHERE ReceiptPathName <> '' ORDER BY Name");
        // "全部" (all) goes first as the no-filter choice, ahead of the sorted paths.
        paths.add(0, "全部");
        return paths.toArray(new String[0]);
    }

    /**
     * With isWater true it lists the house names used by entries; otherwise it lists the houses
     * that have a tenant bill, reached through customer and room, or an owner bill.
     */
    public static List<String> getToAccountHouses(boolean isWater) {
        return names(isWater ? "SELECT DISTINCT HouseName AS Name FROM AccountBook WHERE HouseName <> '' ORDER BY HouseName"
                : "SELECT HouseName AS Name FROM House WHERE HouseId IN (SELECT r.HouseId FROM Bill b"
                + " JOIN Customer c ON c.CustomerId = b.CustomerId JOIN Room r ON r.RoomId = c.RoomId"
                + " UNION SELECT o.HouseId FROM OwnerBill b JOIN Owner o ON o.OwnerId = b.OwnerId) ORDER BY HouseName");
    }

    public static List<AccountBook> getWaterMoneyByYear(int year, String houseName, String receiptPathName, int dateIdx) {
        // dateIdx 0 groups by the received date and any other value by the due date; only these
        // two names ever enter the SQL.
        String col = dateIdx == 0 ? "ToAccountDate" : "PayDate";
        List<AccountBook> months = new ArrayList<>();
        // Twelve zero-sum rows come first, so months without entries still appear; month m sits at
        // index m - 1.
        for (int m = 1; m <= 12; m++) {
            AccountBook month = new AccountBook();
            month.setMonth(m);
            months.add(month);
        }
        // Income sums Type 0 money, Expend sums the rest and Total is income minus expense; 100 of
        // income and 30 of expense in March give 100, 30, 70 at index 2.
        for (AccountBook sum : DBHelper.query(AccountBook.class, "SELECT CAST(strftime('%m', " + col + ") AS INTEGER) AS Month,"
                + " SUM(CASE Type WHEN 0 THEN Money ELSE 0 END) AS Income, SUM(CASE Type WHEN 0 THEN 0 ELSE Money END) AS Expend,"
                + " SUM(CASE Type WHEN 0 THEN Money ELSE -Money END) AS Total FROM AccountBook WHERE strftime('%Y', " + col + ") = ?"
                + FILTER + " GROUP BY Month", String.valueOf(year), houseName, houseName, receiptPathName, receiptPathName)) {
            // The query row replaces the placeholder, so nodeId and children keep their defaults
            // here.
            months.set(sum.getMonth() - 1, sum);
        }
        return months;
    }

    public static List<AccountBook> getAbookByPage(String firstDay, String houseName, String receiptPathName, String dateColumn) {
        // Any value other than "PayDate" falls back to ToAccountDate, so caller text never reaches
        // the SQL as a column name.
        String col = "PayDate".equals(dateColumn) ? "PayDate" : "ToAccountDate";
        // Spans one calendar month starting at firstDay, expected to be a month's first
        // "yyyy-MM-dd". The text comparison works because that format sorts in date order. Rows
        // are newest first, with AbookId breaking ties.
        return DBHelper.query(AccountBook.class, "SELECT * FROM AccountBook WHERE " + col + " >= ? AND " + col + " < date(?, '+1 month')"
                + FILTER + " ORDER BY " + col + " DESC, AbookId DESC", firstDay, firstDay, houseName, houseName, receiptPathName, receiptPathName);
    }

    /**
     * Every query passed here must alias its single column as Name.
     */
    private static List<String> names(String sql) {
        List<String> names = new ArrayList<>();
        for (JsonObject row : DBHelper.rows(sql)) {
            names.add(row.get("Name").getAsString());
        }
        return names;
    }
}
