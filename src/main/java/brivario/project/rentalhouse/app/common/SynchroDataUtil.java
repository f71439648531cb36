/*
 * Two-way sync of the local account book with the backend. It first broadcasts SYN_REFRESH, then
 * uploads every AccountBook row on a worker thread and replaces the local table with the list the
 * backend returns. A final SYNCHRODATA broadcast follows whether or not the sync worked. Failures
 * show as a toast on the main thread.
 */
package brivario.project.rentalhouse.app.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;
import brivario.project.rentalhouse.app.appapi.AppApi.AppApiResponse;
import brivario.project.rentalhouse.app.appapi.XUtilsService;
import brivario.project.rentalhouse.app.dao.DBHelper;
import brivario.project.rentalhouse.app.utils.Tools;

public class SynchroDataUtil {
    /**
     * The two broadcast actions are this prefix plus "SYN_REFRESH" (start) and "SYNCHRODATA"
     * (end), so listeners must register the same full strings.
     */
    private static final String ACTION = "brivario.project.rentalhouse.app.common.Constants.";

    public static void SynchroData() {
        Context app = RentalHouseApplication.getInstance();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        lbm.sendBroadcast(new Intent(ACTION + "SYN_REFRESH"));
        new Thread(() -> {
            SQLiteDatabase db = DBHelper.getInstance(app).getWritableDatabase();
            try {
                JSONArray list = new JSONArray();
                String[] cols;
                try (Cursor c = db.rawQuery("SELECT * FROM AccountBook", null)) {
                    cols = c.getColumnNames();
                    while (c.moveToNext()) {
                        // Column 0 of SELECT * is AbookId, the first column onCreate declares, so
                        // the id is also sent under the backend's name AccountBookId.
                        JSONObject o = new JSONObject().put("AccountBookId", c.getLong(0)); // AbookId
                        for (int i = 0; i < cols.length; i++)
                            o.put(cols[i], c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? c.getDouble(i) : c.getString(i));
                        list.put(o);
                    }
                }
                AppApiResponse response = XUtilsService.getInstance().postSync(Config.getServerUrl() + "Abook/Sync",
                        Collections.singletonMap("list", list));
                // This throws before anything local changes, so a refused upload leaves the table
                // as it was.
                if (!"SUCCESS".equals(response.resultCode)) throw new IllegalStateException(response.message);
                JSONArray back = new JSONObject(response.content).getJSONArray("list");
                // Clearing before inserting drops rows the backend no longer lists. There is no
                // transaction, so an exception in the loop leaves only the rows inserted so far.
                db.delete("AccountBook", null, null); // the backend's list is the whole book
                for (int k = 0; k < back.length(); k++) {
                    JSONObject o = back.getJSONObject(k);
                    ContentValues v = new ContentValues();
                    for (String col : cols)
                        if (o.has(col)) v.put(col, o.isNull(col) ? null : o.getString(col));
                    // The local id comes from the backend's AccountBookId and replaces any AbookId
                    // field; when that key is absent the value is null and SQLite assigns a new
                    // rowid.
                    v.put("AbookId", o.optString("AccountBookId", null));
                    db.insertWithOnConflict("AccountBook", null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
                // The non-SUCCESS check throws IllegalStateException so that the backend's own
                // message reaches the toast; other failures, such as network or JSON errors, show
                // the generic retry text.
                String text = e instanceof IllegalStateException ? e.getMessage() : "同步失败，请稍后重试";
                // A toast must be shown from the main looper, hence the post from this worker
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> Tools.Toast_S(app, text));
            }
            // This runs after both success and a caught failure, so listeners of the start
            // broadcast always get the end signal.
            lbm.sendBroadcast(new Intent(ACTION + "SYNCHRODATA"));
        }).start();
    }
}
