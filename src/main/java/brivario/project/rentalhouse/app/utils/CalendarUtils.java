/*
 * Date helpers over "yyyy-MM-dd" strings in the device's time zone. Each helper returns input it
 * cannot parse unchanged instead of throwing.
 */
package brivario.project.rentalhouse.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    private static final String DAY = "yyyy-MM-dd";

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    public static String format(String date, String pattern) {
        try {
            // Parses with the fixed day pattern, then prints with the caller's pattern;
            // "2024-03-01" with "dd/MM" gives "01/03".
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new SimpleDateFormat(DAY, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    // "2024-3-1" -> "2024-03-01"
    public static String formatStr(String date) {
        return format(date, DAY);
    }

    public static String addDay(String date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static String addMonth(String date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    private static String add(String date, int field, int amount) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
        // Calendar clamps the day at month end: addMonth("2024-01-31", 1) gives "2024-02-29", and
        // addDay("2024-12-31", 1) gives "2025-01-01".
        calendar.add(field, amount);
        return format.format(calendar.getTime());
    }
}
