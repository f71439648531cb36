/*
 * Shows a one-button tip dialog and a two-button confirm dialog with MaterialDialog, and reports
 * the pressed button through OnDialogClickListener.
 */
package brivario.project.rentalhouse.app.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import brivario.project.rentalhouse.app.R;

public class DialogUtils {
    /** Hears which button closed a dialog: 0 sure, 1 cancel. */
    public interface OnDialogClickListener {
        void onClick(int which);
    }

    /**
     * The listener may be null here. Only the button reports, always with 0. Closing the dialog
     * any other way calls nothing.
     */
    public static void showTipDialog(Context context, String title, String msg, OnDialogClickListener listener) {
        new MaterialDialog.Builder(context).title(title).content(msg).positiveText("我知道了")
                .onPositive((dialog, action) -> {
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }).show();
    }

    /**
     * Unlike showTipDialog, this one needs a non-null listener, which gets 0 or 1 for the button
     * pressed.
     */
    public static void showSureOrCancelDialog(Context context, String title, String msg, OnDialogClickListener listener) {
        new MaterialDialog.Builder(context).title(title).content(msg)
                .positiveText("确定").negativeText(R.string.dlg_bt_cancel)
                .onPositive((dialog, action) -> listener.onClick(0))
                .onNegative((dialog, action) -> listener.onClick(1))
                .show();
    }
}
