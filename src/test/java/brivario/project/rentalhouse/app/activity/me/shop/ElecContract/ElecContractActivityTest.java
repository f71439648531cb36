package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import com.afollestad.materialdialogs.*;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import backend.BackendServer;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.ElecContract;

@RunWith(RobolectricTestRunner.class)
public class ElecContractActivityTest {
    @Test
    public void homeShowsPartiesCountTabsAndOpensItsScreens() throws Exception {
        var a = open("type=1&CompanyName=Acme&confirm=1");
        assertEquals("Acme", a.<android.widget.TextView>findViewById(R.id.tv_name).getText().toString());
        assertEquals("0", a.tv_contract_count.getText().toString());
        assertEquals("购买记录", a.table_layout.getTabAt(2).getText());
        int[] ids = {R.id.btn_buy, R.id.btn_head_right, R.id.iv_search};
        Class<?>[] screens = {ElecContractBuyActivity.class, ElecContractTemplatesActivity.class, ElecSearchActivity.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("电子合同剩余份数为0，请先购买", dialog().getContentView().getText().toString());
    }

    @Test
    public void certificationOpensH5PageAndPollsUntilAuthenticated() throws Exception {
        var a = open(null);
        shadowOf(a.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, RECORD_AUDIO);
        a.findViewById(R.id.tv_certification).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent[] page = {null};
        await(() -> (page[0] = shadowOf(a).getNextStartedActivity()) != null, 0);
        var h5 = Robolectric.buildActivity(ECWebAuthActivity.class, page[0]).setup().get();
        WebView web = h5.findViewById(R.id.webview);
        var url = shadowOf(web).getLastLoadedUrl();
        // tel: links; file inputs: photos or the face check's video
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals("tel:10086", shadowOf(h5).getNextStartedActivity().getDataString());
        var chrome = (ECWebAuthActivity.MyChromeWebClient) shadowOf(web).getWebChromeClient();
        chrome.openFileChooser(v -> fail(), "image/*");
        assertEquals("[拍照, 从相册选择]", dialog().getItems().toString());
        Uri[] got = new Uri[1];
        chrome.openFileChooser(v -> got[0] = v, "video/*");
        var video = shadowOf(h5).getNextStartedActivityForResult();
        assertEquals("android.media.action.VIDEO_CAPTURE", video.intent.getAction());
        shadowOf(h5).receiveResult(video.intent, -1, new Intent().setData(Uri.parse("file:/v.mp4")));
        assertEquals("file:/v.mp4", got[0].toString());
        new URL(url + "&confirm=1").openStream().close();
        await(h5::isFinishing, 2000); // the 2 s poll
        assertTrue(h5.isFinishing()); // status 1 sent ElecContantAdd
    }

    @Test
    public void authConfirmsAtCount0AndAtStatus10AboveCount1() throws Exception {
        var a = open(null);
        assertEquals("确认进行实名认证吗？", auth(a, 0, 0));
        assertEquals("u", auth(a, 1, 10));
        assertEquals("您确认使用1份电子合同进行个人实名认证吗？", auth(a, 2, 10));
        assertEquals("u", auth(a, 2, 1));
    }

    private static ElecContractActivity open(String confirm) throws Exception {
        BackendServer.ensureStarted();
        BackendServer.reset();
        if (confirm != null) new URL(System.getProperty("rentalhouse.server") + "h5/auth?" + confirm).openStream().close();
        var a = Robolectric.buildActivity(ElecContractActivity.class).setup().get();
        await(() -> a.cl_certification.getVisibility() + a.rv_contracts.getVisibility() < 16, 20);
        return a;
    }

    private static void await(BooleanSupplier done, long ms) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
    }

    // the dialog's text, or the URL opened at once
    private static String auth(ElecContractActivity a, int count, int status) {
        a.contract = ElecContract.objectFromData("{authenticationCount:" + count + ",status:" + status + ",authUrl:u}");
        a.checkAndActionAuth();
        var page = shadowOf(a).getNextStartedActivity();
        return page != null ? page.getStringExtra("authUrl") : dialog().getContentView().getText().toString();
    }

    private static MaterialDialog dialog() {
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
