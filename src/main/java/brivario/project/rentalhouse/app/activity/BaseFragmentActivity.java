/*
 * Gives the app's screens shared plumbing on top of AppCompatActivity: head-bar lookup, one
 * progress dialog built on first use, error toasts, app-local broadcasts and result callbacks
 * keyed by request code. Receivers registered through registerReceiver are kept in localReceivers,
 * so onDestroy can unregister any a screen left behind. A callback passed to the four-argument
 * startActivityForResult waits in resultCallbacks until onActivityResult answers it once and
 * removes it. The dialog helpers post to the UI thread, so worker threads in subclasses call them
 * directly. initHead needs the screen's layout in place first, since it looks the views up by id.
 */
package brivario.project.rentalhouse.app.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashSet;
import java.util.Set;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.callBack.ActivityResultCallback;
import brivario.project.rentalhouse.app.utils.Tools;

/**
 * Base of the app's screens: the head bar, the process dialog, error display, local broadcasts
 * and started-for-result screens answered through a callback.
 */
public class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Head-bar views stay null until initHead runs, and any id missing from the layout stays null
     * after it; subclasses set the title and the right button's text through these.
     */
    public LinearLayout ll_head;
    public View ll_head_left;
    public ImageView iv_head_left;
    public TextView tv_head_left;
    public TextView tv_head_middle;
    public TextView btn_head_right;

    /**
     * Created by the first showProcessDialog and reused after that, so one dialog per screen shows
     * each new message.
     */
    private ProgressDialog processDialog;
    /**
     * Held in a set, so registering the same receiver twice leaves one entry here for onDestroy to
     * drop.
     */
    private final Set<BroadcastReceiver> localReceivers = new HashSet<>();
    /**
     * Keyed by request code; starting again with the same code replaces the earlier callback.
     */
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();

    /** Finds the head bar of the screen's layout; the back button closes the screen unless a listener is set. */
    public void initHead() {
        ll_head = findViewById(R.id.ll_head);
        ll_head_left = findViewById(R.id.ll_head_left);
        iv_head_left = findViewById(R.id.iv_head_left);
        tv_head_left = findViewById(R.id.tv_head_left);
        tv_head_middle = findViewById(R.id.tv_head_middle);
        btn_head_right = findViewById(R.id.btn_head_right);
        // A listener set before initHead keeps priority; without this check the default finish
        // would overwrite it.
        if (ll_head_left != null && !ll_head_left.hasOnClickListeners()) {
            ll_head_left.setOnClickListener(v -> finish());
        }
    }

    public void showProcessDialog(String message) {
        // Posting to the UI thread lets worker threads call this; a screen that is already
        // finishing gets no dialog.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (processDialog == null) {
                processDialog = new ProgressDialog(this);
                processDialog.setCanceledOnTouchOutside(false);
            }
            // A null or empty message falls back to the default loading text.
            processDialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
            processDialog.show();
        });
    }

    public void closeProcessDialog() {
        runOnUiThread(() -> {
            if (processDialog != null && processDialog.isShowing()) {
                processDialog.dismiss();
            }
        });
    }

    public boolean isShowProcess() {
        return processDialog != null && processDialog.isShowing();
    }

    /** Shows the server's message of a failed request. */
    public void handleError(AppApi.AppApiResponse response) {
        // A null response and an empty message both lead to the generic failure toast.
        String message = response == null ? null : response.message;
        Tools.Toast_S(this, TextUtils.isEmpty(message) ? "操作失败，请稍后重试" : message);
    }

    public void showMessageDialog(int titleRes, int msgRes) {
        new MaterialDialog.Builder(this).title(titleRes).content(msgRes).positiveText("确定").show();
    }

    public void sendBroadcast(String action) {
        // Goes through LocalBroadcastManager, so only receivers registered in this app with a
        // matching action hear it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Every action given goes into one shared filter for this receiver.
     */
    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        localReceivers.add(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Also drops the receiver from the set, so onDestroy does not try to unregister it a
        // second time.
        localReceivers.remove(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Starts cls with the extras; the callback hears onSuccess(data) for RESULT_OK, else onCancel(). */
    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode, ActivityResultCallback callback) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Stored before the start so that onActivityResult can find the callback by requestCode.
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request started without a callback finds none here and gets only the super behaviour.
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before dispatch, so each callback fires at most once per start.
        resultCallbacks.remove(requestCode);
        if (resultCode == RESULT_OK) {
            // A null data Intent becomes an empty one, so onSuccess never gets null; a screen that
            // sets RESULT_OK without data delivers an Intent with no extras.
            callback.onSuccess(data == null ? new Intent() : data);
        } else {
            callback.onCancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the screen goes away, so a dialog left showing by a subclass is closed
        // here.
        closeProcessDialog();
        // Receivers a screen leaves registered stop with it.
        for (BroadcastReceiver receiver : localReceivers) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        localReceivers.clear();
        super.onDestroy();
    }
}
