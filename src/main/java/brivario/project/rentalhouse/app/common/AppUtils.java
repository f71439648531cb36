package brivario.project.rentalhouse.app.common;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {
    private static long lastClickTime;

    /** The value under key in a JSON object's text; nested objects and arrays as JSON text, "" when absent. */
    public static String getStrByJson(String json, String key) {
        try {
            Object value = new JSONObject(json).opt(key);
            return value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The int under key in a JSON object's text, 0 when absent. */
    public static int getIdByJson(String json, String key) {
        try {
            return new JSONObject(json).optInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The amount with 2 decimals. */
    public static String double2Str2(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** True for a click within 500 ms of the previous one. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
