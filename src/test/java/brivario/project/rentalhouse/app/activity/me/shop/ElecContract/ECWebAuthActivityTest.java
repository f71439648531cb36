package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import brivario.project.rentalhouse.app.R;

@RunWith(RobolectricTestRunner.class)
public class ECWebAuthActivityTest {

    @Test
    public void telLinkDialsAndFileInputsPickPhotoOrRecordVideo() {
        Intent start = new Intent().putExtra("authUrl", "http://h5/auth");
        ECWebAuthActivity a = Robolectric.buildActivity(ECWebAuthActivity.class, start).setup().get();
        WebView web = a.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        assertEquals("个人实名认证", a.tv_head_middle.getText().toString());

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(a).getNextStartedActivity().getDataString());
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://h5/next");
        assertEquals("http://h5/next", page.getLastLoadedUrl());

        page.getWebChromeClient().onShowFileChooser(web, v -> fail(), params("image/*"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size());

        Uri[][] got = new Uri[1][];
        page.getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, params("video/*"));
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///v.mp4")));
        assertEquals("file:///v.mp4", got[0][0].toString());
    }

    private static FileChooserParams params(String type) {
        return new FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }
}
