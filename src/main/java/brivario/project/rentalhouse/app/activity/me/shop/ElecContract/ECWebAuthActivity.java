/*
 * Shows the verification page whose address arrives in the authUrl extra, with authType choosing
 * the individual or company title. WBH5FaceVerifySDK configures the WebView, which then loads the
 * page and is given JavaScript, DOM storage, no zoom and two clients. Links stay inside the view,
 * except tel: links, and a page with a certificate error stops loading. When the page asks for a
 * file, the SDK gets the request first; otherwise a dialog offers camera or gallery, and execScan
 * returns the chosen image path to the page's callback. The screen closes when the contract-added
 * broadcast arrives, which the polling base class sends once verification succeeds.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.activity.other.PicSelResultCallback;
import brivario.project.rentalhouse.app.utils.WBH5FaceVerifySDK;

@ContentView(R.layout.activity_ec_web_auth)
public class ECWebAuthActivity extends BaseFragmentActivity {

    private Context mContext = this;
    private WebView mWebView;
    private ProgressBar pb;
    /**
     * Passed to the SDK from inside MyChromeWebClient, where this would refer to the client rather
     * than the activity.
     */
    private Activity activity = this;
    private String authUrl;
    /**
     * 0 gives the individual title; any other value gives the company title.
     */
    private int authType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        authUrl = getIntent().getStringExtra("authUrl");
        authType = getIntent().getIntExtra("authType",0);
        if (TextUtils.isEmpty(authUrl)) {
            finish();
        }
        initHead();
        initView();
        registerReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText((authType==0?"个人":"企业")+"实名认证");
        ll_head_left.setOnClickListener(v-> finish());
        btn_head_right.setVisibility(View.GONE);
    }
    private void initView(){
        mWebView = findViewById(R.id.webview);
        pb = findViewById(R.id.progressBar);
        // The SDK applies its settings before the page loads; init then adds further settings and
        // both clients after loadUrl has already been called.
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(mWebView, getApplicationContext());
        //加载h5页面URL
        mWebView.loadUrl(authUrl);
        init();
    }

    private void init() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setBuiltInZoomControls(false);//设置内置的缩放控件。若为false，则不可缩放
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system as a view intent; every other URL loads in this
                // WebView, and returning true replaces the default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); //证书无效时停止加载
            }
        });
        mWebView.setWebChromeClient(new MyChromeWebClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows the value for any lower progress, so a new
                // navigation makes it appear again.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }
    /**
     * 方法描述：选择文件类型, 上传图片
     */
    private void takePhoto() {
        // Touching outside does not close the dialog. Closing it with back passes a new LocalMedia
        // to execScan, so the page's pending chooser callback is still answered.
        new MaterialDialog.Builder(this)
                .items(R.array.add_pic)
                .canceledOnTouchOutside(false)
                .cancelListener(dialog -> execScan(new LocalMedia())) // no path: a cancelled pick
                .itemsCallback((dialog, view, which, text) -> {
                    // Item 0 opens the camera and item 1 the gallery; any other position leaves
                    // the chooser callback unanswered.
                    switch (which) {
                        case 0:
                            //打开照相机
                            openCamera();
                            break;
                        case 1:
                            //打开手机相册
                            openGallery();
                            break;
                        default:
                            break;
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the face-verification SDK after the base class has seen
        // it.
        WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data);
    }

    /**
     * 方法描述：打开照相机
     */
    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new PicSelResultCallback() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first item of the result is returned to the page; the gallery
                        // callback does the same.
                        execScan(result.get(0));
                    }
                });
    }
    /**
     * 方法描述：打开相册
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openSystemGallery(SelectMimeType.ofImage())
                .forSystemResult(new PicSelResultCallback() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        execScan(result.get(0));
                    }
                });
    }

    private void execScan(LocalMedia res) {
        // Without a pending callback, nothing is sent. That happens when the request came through
        // openFileChooser, which stores mUploadMessage instead, or when the callback was already
        // answered.
        if (mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        String localPath = res.getPath();
        if (localPath != null) {
            // A non-null path becomes a one-element array; a null path sends null, which the
            // WebView treats as a cancelled choice.
            results = new Uri[]{Uri.parse(localPath)};
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared after one answer, because a WebView file callback may be invoked only once.
        mUploadCallbackAboveL = null;
    }

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    public class MyChromeWebClient extends WebChromeClient {

        /**
         * 在Android 5.0以下的全局回调接口
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // When the SDK accepts the request, it handles it and the photo dialog is skipped.
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity))
                return;
            mUploadMessage = uploadMsg;
            takePhoto();
        }

        /**
         * 在Android 5.0以下的全局回调接口
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity))
                return;
            mUploadMessage = uploadMsg;
            takePhoto();
        }

        /**
         * 在Android 5.0及以上的文件选择回调
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, activity, fileChooserParams))
                return true;
            // Kept until execScan answers it; returning true tells the WebView that this client
            // will invoke the callback.
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            return true;
        }
    }

    private void registerReceiver() {
        // 动态注册一个广播接收器,用于接收通知
        receiver = new Receiver();
        // Only the contract-added action is registered; onReceive closes any open progress dialog
        // before finishing.
        super.registerReceiver(receiver, "brivario.project.rentalhouse.app.common.Constants.ElecContantAdd");
    }
    Receiver receiver = null;
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新界面
            String action = intent.getAction();
            closeProcessDialog();
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.ElecContantAdd":
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
