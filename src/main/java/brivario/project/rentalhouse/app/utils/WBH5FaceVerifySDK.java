package brivario.project.rentalhouse.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * H5 face check in a WebView: the page's settings, and the video its file input asks for, recorded
 * by the camera and handed back to the page.
 */
public class WBH5FaceVerifySDK {
    private static final int VIDEO_REQUEST = 0x3E1;
    private static final WBH5FaceVerifySDK instance = new WBH5FaceVerifySDK();
    private ValueCallback<Uri> videoCallback;
    private ValueCallback<Uri[]> videoCallbackAboveL;

    public static WBH5FaceVerifySDK getInstance() {
        return instance;
    }

    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // the page plays the video itself
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /** These two take the page's video file requests; false leaves others to the caller. */
    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        if (acceptType == null || !acceptType.contains("video")) {
            return false;
        }
        videoCallback = uploadMsg;
        recordVideo(activity);
        return true;
    }

    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        String[] types = fileChooserParams.getAcceptTypes();
        if (types == null || !TextUtils.join(",", types).contains("video")) {
            return false;
        }
        videoCallbackAboveL = filePathCallback;
        recordVideo(activity);
        return true;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1); // front camera, where the camera app supports it
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    /** Answers the page with the video (none when cancelled); false for other requests. */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (videoCallbackAboveL != null) {
            videoCallbackAboveL.onReceiveValue(video == null ? null : new Uri[]{video});
        } else if (videoCallback != null) {
            videoCallback.onReceiveValue(video);
        }
        videoCallback = null;
        videoCallbackAboveL = null;
        return true;
    }
}
