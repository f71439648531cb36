package brivario.project.rentalhouse.app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import brivario.project.rentalhouse.app.appapi.AppApi.AppApiResponse;
import brivario.project.rentalhouse.app.dao.DBHelper;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.utils.DialogUtils;

public class AbookUtils {
    public static void delABookDOp(Activity activity, Context context, AccountBook bill, Handler handler, int what) {
        DialogUtils.showSureOrCancelDialog(activity, "提示", "确定删除这笔账吗？", which -> {
            if (which != 0) return;
            DBHelper.getInstance(context).getWritableDatabase()
                    .delete("AccountBook", "AbookId = ?", new String[]{String.valueOf(bill.getAbookId())});
            handler.sendMessage(handler.obtainMessage(what, new AppApiResponse("SUCCESS", null)));
        });
    }
}
