/*
 * Deletes one account-book entry after the user confirms. On a background thread it first deletes
 * the entry on the backend, and removes the local AccountBook row only when the backend answers
 * SUCCESS. The backend response then goes to the caller's handler as message what.
 */
package brivario.project.rentalhouse.app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Collections;

import brivario.project.rentalhouse.app.appapi.AppApi.AppApiResponse;
import brivario.project.rentalhouse.app.appapi.XUtilsService;
import brivario.project.rentalhouse.app.dao.DBHelper;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.utils.DialogUtils;

public class AbookUtils {
    public static void delABookDOp(Activity activity, Context context, AccountBook bill, Handler handler, int what) {
        DialogUtils.showSureOrCancelDialog(activity, "提示", "确定删除这笔账吗？", which -> {
            // Any choice other than index 0 closes the dialog and deletes nothing.
            if (which != 0) return;
            new Thread(() -> { // the backend first, so that no phone's next sync brings it back
                AppApiResponse response = XUtilsService.getInstance().postSync(Config.getServerUrl() + "Abook/Del",
                        Collections.singletonMap("AccountBookId", bill.getAbookId()));
                // On failure the local row stays, so the entry is still listed and the backend
                // still has it.
                if ("SUCCESS".equals(response.resultCode)) DBHelper.getInstance(context).getWritableDatabase()
                        .delete("AccountBook", "AbookId = ?", new String[]{String.valueOf(bill.getAbookId())});
                // This is sent on success and failure alike, so the caller must read resultCode
                // itself before refreshing or reporting.
                handler.sendMessage(handler.obtainMessage(what, response));
            }).start();
        });
    }
}
