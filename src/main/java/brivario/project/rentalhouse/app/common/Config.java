package brivario.project.rentalhouse.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;
import brivario.project.rentalhouse.app.entity.ExpireSet;

/**
 * App settings. The backend's base URL is the production host unless the system property
 * "rentalhouse.server" points it elsewhere (runs and tests here point it at this machine).
 */
public class Config {
    public static boolean isDebug = Boolean.parseBoolean(System.getProperty("rentalhouse.debug", "false"));

    // Signed-in account's authorities: null for the main account (all), else a sub-account's ops by module ("AccountBook" -> "AV")
    public static Map<String, String> authorities;

    private static final String SERVER_URL = "https://api.landlord-app.example/";

    public static String getServerUrl() {
        return System.getProperty("rentalhouse.server", SERVER_URL);
    }

    /** The stored settings bean of key ("TenantsExpire", "OwnerExpire": an ExpireSet), null when not set. */
    public static Object getBeanInfo(String key) {
        String json = settings().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, ExpireSet.class);
    }

    public static void setBeanInfo(String key, Object bean) {
        settings().edit().putString(key, new Gson().toJson(bean)).apply();
    }

    private static SharedPreferences settings() {
        return RentalHouseApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
