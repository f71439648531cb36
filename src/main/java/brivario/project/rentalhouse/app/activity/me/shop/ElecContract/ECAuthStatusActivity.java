/*
 * Serves as the base screen for pages that show an electronic-contract account and start real-name
 * verification in a web page. loadECInfo fetches the contract on a worker thread, keeps the last
 * good copy in contract, and calls the subclass's setECInfoUI on the main thread.
 * askAuthForPermission checks the camera, storage and audio permissions; checkAndActionAuth then
 * decides whether to ask for confirmation first, and loadAuthUrl reuses or fetches the
 * verification address before ECWebAuthActivity opens. Opening that page broadcasts a start
 * action, which this class receives to poll every two seconds until the contract status becomes 1
 * or the screen is destroyed.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.activity.other.PermissionCallback;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;

public abstract class ECAuthStatusActivity extends BaseFragmentActivity {

    private Context mContext = this;
    public ElecContract contract;
    /**
     * True while polling. timerStart sets it and timerStop clears it, and loadECInfo reads it to
     * decide whether to schedule another check.
     */
    boolean authProgress;
    Handler handler = new Handler();
    /**
     * A single shared Runnable, so that removeCallbacks in timerStop can cancel the pending check.
     */
    Runnable runnable = this::loadECInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    public void loadECInfo(){
        //获取合同信息
        new Thread(() -> {
            AppApi.AppApiResponse result = ElecContractApi.getElecContract();
            String value = AppUtils.getStrByJson(result.content, "Contract");
            // A failed or empty answer keeps the loaded contract and, while polling, checks again.
            ElecContract loaded = ElecContract.objectFromData(value);
            if (loaded == null) {
                runOnUiThread(() -> { if (authProgress) timerStart(); });
                return;
            }
            // contract stays null until the first successful load, and checkAndActionAuth and
            // loadAuthUrl read it without a null check, so a load must finish first.
            contract = loaded;
            runOnUiThread(() -> {
                setECInfoUI();
                if (authProgress) {
                    // Status 1 ends polling and broadcasts contract-added, which closes
                    // AuthenticationActivity and ECWebAuthActivity if they are open; any other
                    // status schedules the next check 2000 ms later.
                    if (contract.getStatus() == 1) {
                        timerStop();
                        Tools.Toast_S("认证成功");
                        sendBroadcast("brivario.project.rentalhouse.app.common.Constants.ElecContantAdd");
                    } else {
                        timerStart();
                    }
                }
            });
        }).start();
    }
    /**
     * Called on the main thread after every successful load, whether or not polling is active.
     */
    protected abstract void setECInfoUI();

    public void askAuthForPermission() {
        // The dialog is skipped only when all four permissions are already granted; if even one is
        // missing, the prompt appears.
        if (XXPermissions.isGranted(mContext, "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO")) {
            checkAndActionAuth();
            return;
        }
        DialogUtils.showSureOrCancelDialog(mContext, "权限提醒", "房东利器需要使用相机和相册权限以便进行实名认证",
                which -> {
            // Only choice 0 goes on to request permissions; any other choice leaves without
            // asking.
            if (which == 0) {
                XXPermissions.with(mContext)
                        .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Verification continues only when every requested permission was
                                // granted; a partial grant does nothing.
                                if (all) {
                                    checkAndActionAuth();
                                }
                            }
                        });
            }
        });

    }
    /**
     * 确认认证次数
     */
    final void checkAndActionAuth() {
        //当认证次数为1时，直接进行实名认证
        // 弹出确认对话框，认证或交易需要消耗xx个电子合同
        if (contract.getAuthenticationCount() == 0) {
            //判断是否要用合同认证
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("确认进行实名认证吗？")
                    .positiveText("立即认证")
                    .negativeText(R.string.dlg_bt_cancel)
                    .onPositive((dialog, which) -> loadAuthUrl()
                    )
                    .show();
            return;
        }
        // Example: count 0 asks first; count 1 goes straight on; count 3 with status 10 asks;
        // count 3 with any other status, or a negative count, goes straight on.
        if (contract.getAuthenticationCount() > 1) {
            if (contract.getStatus() == 10) {
                //判断是否要用合同认证
                new MaterialDialog.Builder(mContext)
                        .title("提示")
                        .content("您确认使用1份电子合同进行个人实名认证吗？")
                        .positiveText("确定")
                        .negativeText(R.string.dlg_bt_cancel)
                        .onPositive((dialog, which) -> loadAuthUrl()
                        )
                        .show();
                return;
            }
        }
        loadAuthUrl();
    }

    /**
     * 方法描述：获取认证地址
     */
    private void loadAuthUrl() {
        //获取认证地址
        if (!TextUtils.isEmpty(contract.getAuthUrl())) {
            actionECAuth(contract.getAuthUrl());
            return;
        }
        // The server is asked only when the contract holds no address, with both arguments 0. An
        // empty AuthUrl in the reply counts as a failure and is passed to handleError.
        showProcessDialog(null);
        new Thread(() -> {
            AppApi.AppApiResponse result = ElecContractApi.getAuthUrl(0,0);
            String authUrl = AppUtils.getStrByJson(result.content, "AuthUrl");
            runOnUiThread(()->{
                closeProcessDialog();
                if (TextUtils.isEmpty(authUrl)) {
                    handleError(result);
                    return;
                }
                actionECAuth(authUrl);
            });
        }).start();

    }

    /**
     * 方法描述：实名认证
     * @param authUrl 认证地址
     */
    private void actionECAuth(String authUrl) {
        Intent intent = new Intent(mContext,ECWebAuthActivity.class);
        intent.putExtra("authUrl",authUrl);
        // authType 0 makes ECWebAuthActivity title the page as individual verification.
        intent.putExtra("authType",0);
        startActivity(intent);
        // Sent after the web page starts; this class's own receiver handles it by restarting
        // polling.
        sendBroadcast("brivario.project.rentalhouse.app.common.Constants.ElecContantStart");
    }

    void timerStart() {
        authProgress = true;
        // Schedules one check. loadECInfo calls timerStart again while authProgress stays true, so
        // each cycle is one fetch followed by a 2000 ms wait.
        handler.postDelayed(runnable, 2000);
    }

    void timerStop() {
        authProgress = false;
        // Cancels only a check that has not run yet. A fetch already running still completes, but
        // with authProgress false it schedules no further check.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            super.unregisterReceiver(receiver);
        // Stops polling so that no pending runnable is left on the handler once the screen is
        // gone.
        timerStop();
    }

    void registerReceiver() {
        // 动态注册一个广播接收器,用于接收通知
        receiver = new Receiver();
        // The permission action is registered but falls to the default branch.
        super.registerReceiver(receiver,
                "brivario.project.rentalhouse.app.common.Constants.ElecContantStart",
                "brivario.project.rentalhouse.app.utils.MULTI_PERMISSION");
    }

    Receiver receiver = null;

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新界面
            String action = intent.getAction();
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.ElecContantStart":
                    // Stopping first removes any pending check, so repeated start broadcasts leave
                    // one scheduled poll rather than several.
                    timerStop();
                    timerStart();
                    break;
                default:
                    break;
            }
        }
    }
}
