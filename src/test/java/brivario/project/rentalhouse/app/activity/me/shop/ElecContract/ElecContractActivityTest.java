/*
 * Tests the e-contract home screen against the test backend. It covers the header, tabs and
 * buttons; the certification flow through the H5 page, with its phone link, file choosers and
 * status polling; and which auth states confirm first or open the page at once. open can submit
 * the backend's auth form before starting the screen and waiting for its content. auth feeds a
 * hand-made contract into checkAndActionAuth and reports what it did.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import static android.Manifest.permission.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;
import backend.BackendServer;
import java.time.Duration;
import com.afollestad.materialdialogs.DialogAction;
import java.net.URL;
import org.junit.*;
import brivario.project.rentalhouse.app.*;
import brivario.project.rentalhouse.app.entity.ElecContract;

public class ElecContractActivityTest extends TestSupport {
    /**
     * Query string for a complete certification form with confirm=1. Its company name is the one
     * the home screen later shows in tv_name.
     */
    static final String FORM = "&RealName=Li&IdentityCode=1&Phone=1&CompanyName=Acme&CompanyCode=1&CorporateName=Li&CorporateIdCard=1&confirm=1";

    @Test
    public void homeShowsPartiesCountTabsAndOpensItsScreens() throws Exception {
        var a = open("type=1" + FORM);
        assertEquals("Acme", text(a, R.id.tv_name));
        assertEquals("0", text(a, R.id.tv_contract_count));
        assertEquals("购买记录", a.table_layout.getTabAt(2).getText());
        int[] ids = {R.id.btn_buy, R.id.btn_head_right, R.id.iv_search};
        Class<?>[] screens = {ElecContractBuyActivity.class, ElecContractTemplatesActivity.class, ElecSearchActivity.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), startedScreen(a));
        }
        a.findViewById(R.id.btn_send).performClick();
        // With no credits left, send shows a dialog asking the user to buy first instead of
        // starting a screen.
        assertEquals("电子合同剩余份数为0，请先购买", dialog().getContentView().getText().toString());
        a.contract = null; // not loaded
        // With no contract loaded, send must not throw; the test passes if this returns.
        a.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void certificationOpensH5PageAndPollsUntilAuthenticated() throws Exception {
        var a = open(null);
        shadowOf(a.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO);
        a.findViewById(R.id.tv_certification).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent[] page = {null};
        // Waits for the H5 page intent that the screen starts, kept for starting
        // ECWebAuthActivity.
        waitFor(() -> (page[0] = shadowOf(a).getNextStartedActivity()) != null);
        var h5 = start(ECWebAuthActivity.class, page[0]);
        WebView web = h5.findViewById(R.id.webview);
        var url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        // A tel: link is handed to another activity, with the number as data, rather than loaded
        // in the web view.
        assertEquals("tel:10086", shadowOf(h5).getNextStartedActivity().getDataString());
        var chrome = (ECWebAuthActivity.MyChromeWebClient) shadowOf(web).getWebChromeClient();
        // An image request first shows a two-item choice dialog. The callback fails the test if it
        // is called at this stage.
        chrome.openFileChooser(v -> fail(), "image/*");
        assertEquals("[拍照, 从相册选择]", dialog().getItems().toString());
        // Starts as an empty array, so that null afterwards proves the callback ran.
        Uri[][] picked = {{}};
        chrome.onShowFileChooser(web, v -> picked[0] = v, new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        dialog().cancel();
        idle();
        assertNull(picked[0]); // answered as a cancelled pick
        Uri[] got = new Uri[1];
        // A video request starts camera capture at once, and a RESULT_OK (-1) result passes its
        // data URI to the callback.
        chrome.openFileChooser(v -> got[0] = v, "video/*");
        var video = shadowOf(h5).getNextStartedActivityForResult();
        assertEquals("android.media.action.VIDEO_CAPTURE", video.intent.getAction());
        shadowOf(h5).receiveResult(video.intent, -1, new Intent().setData(Uri.parse("file:/v.mp4")));
        assertEquals("file:/v.mp4", got[0].toString());
        // Opening the H5 URL with confirm but no fields returns the page asking for the real name.
        assertTrue(new String(new URL(url + "&confirm=1").openStream().readAllBytes(), UTF_8).contains("请填写真实姓名"));
        Object account = getStaticField(BackendServer.class, "account");
        // With account null, one background poll fails. Two seconds of looper time plus a 500 ms
        // sleep let that poll run before the account is restored.
        setStaticField(BackendServer.class, "account", null); // one poll fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        setStaticField(BackendServer.class, "account", account);
        new URL(url + FORM).openStream().close();
        waitFor(2000, h5::isFinishing); // the 2 s poll; status 1 sent ElecContantAdd
    }

    @Test
    public void authConfirmsAtCount0AndAtStatus10AboveCount1() throws Exception {
        var a = open(null);
        // Traced cases: count 0 confirms first; count 1 at status 10 opens u at once; count 2 at
        // status 10 confirms use of one credit; count 2 at status 1 opens at once.
        assertEquals("确认进行实名认证吗？", auth(a, 0, 0));
        assertEquals("u", auth(a, 1, 10));
        assertEquals("您确认使用1份电子合同进行个人实名认证吗？", auth(a, 2, 10));
        assertEquals("u", auth(a, 2, 1));
    }

    private static ElecContractActivity open(String confirm) throws Exception {
        if (confirm != null) new URL(System.getProperty("rentalhouse.server") + "h5/auth?" + confirm).openStream().close();
        var a = start(ElecContractActivity.class, null);
        // View.GONE is 8, so the sum stays at 16 only while both views are gone. One visible view
        // (0 + 8 = 8) ends the wait, which advances in 20 ms clock steps.
        waitFor(20, () -> a.cl_certification.getVisibility() + a.rv_contracts.getVisibility() < 16);
        return a;
    }

    // the dialog's text, or the URL opened at once
    private static String auth(ElecContractActivity a, int count, int status) {
        a.contract = ElecContract.objectFromData("{authenticationCount:" + count + ",status:" + status + ",authUrl:u}");
        a.checkAndActionAuth();
        var page = shadowOf(a).getNextStartedActivity();
        // A started screen means no dialog was shown; otherwise the latest dialog's text is
        // returned.
        return page != null ? page.getStringExtra("authUrl") : dialog().getContentView().getText().toString();
    }
}
