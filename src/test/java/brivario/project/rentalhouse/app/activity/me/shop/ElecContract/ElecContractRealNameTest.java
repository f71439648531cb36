package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.entity.ElecContractRecord;

/** Real-name detail, usage record, form authentication (J3) and the injection rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ElecContractRealNameTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        BackendServer.reset();
    }

    static ElecContract account() {
        return ElecContract.objectFromData(AppUtils.getStrByJson(ElecContractApi.getElecContract().content, "Contract"));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // types the texts into the form's first fields and taps its next button
    static void next(Activity a, int container, String... texts) {
        ViewGroup form = (ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0);
        for (int i = 0; i < texts.length; i++) {
            ((TextView) form.getChildAt(i)).setText(texts[i]);
        }
        form.findViewById(R.id.tv_next).performClick();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void companyDetailPreviewsAndClearsSignature() throws Exception {
        ElecContractApi.authentication(new Gson().fromJson("{type:1,companyName:'星河',companyCode:'9',corporateName:'王五',"
                + "corporateIdCard:'1',realName:'李四',identityCode:'1',phone:'1',verifyCode:'1'}", ElecContract.class));
        String sign = account().getSignUrl();
        assertTrue(sign.startsWith("http"));
        Config.isDebug = true;
        ElecContractDetailActivity a = start(ElecContractDetailActivity.class, new Intent().putExtra("contract", account()));
        Config.isDebug = false;
        assertEquals("星河代理人", a.tv_company_name.getText() + "" + a.tv_single_title.getText());
        a.ll_entrust.performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertTrue(big.getComponent().getClassName().endsWith("ViewBigImageActivity"));
        assertEquals(sign, big.getStringExtra("singlePicPath"));
        a.tv_clear.performClick();
        waitFor(() -> account().getSignUrl().isEmpty());
    }

    @Test
    public void recordDetailShowsRecordAndClosesWithoutOne() {
        EcRecordDetailActivity a = start(EcRecordDetailActivity.class, new Intent().putExtra("elecContractRecord",
                new Gson().fromJson("{name:'实名认证',amount:2,description:'张三',tradeNO:'T9'}", ElecContractRecord.class)));
        String shown = "";
        for (ViewGroup row : new ViewGroup[]{a.stv_type, a.stv_count, a.stv_customer, a.stv_number}) {
            shown += ((TextView) row.getChildAt(1)).getText();
        }
        assertEquals("实名认证2张三T9", shown);
        assertTrue(Robolectric.buildActivity(EcRecordDetailActivity.class).create().get().isFinishing());
    }

    @Test
    public void personalSubmitsAndCloses() throws Exception {
        AuthenticationActivity a = start(AuthenticationActivity.class, null);
        next(a, R.id.fl_single, "张三", "11010119900307001X", "13800000000", "1234");
        waitFor(a::isFinishing);
        assertEquals("0张三", account().getType() + account().getRealName());
    }

    @Test
    public void companyStepsSubmitAndAllClose() throws Exception {
        AuthenticationActivity a = start(AuthenticationActivity.class, null);
        a.rg_type.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(a, R.id.fl_company);
        Activity s2 = start(ElecContactCompanyStep2Activity.class, shadowOf(a).getNextStartedActivity());
        next(s2, R.id.fl_container, "星河", "91110000MA01ABCD1X", "王五", "110101198001010022");
        Activity s3 = start(ElecContactCompanyStep3Activity.class, shadowOf(s2).getNextStartedActivity());
        next(s3, R.id.fl_container, "李四", "110101199003070011", "13900000000", "5678");
        waitFor(() -> a.isFinishing() && s2.isFinishing() && s3.isFinishing());
        ElecContract c = account();
        assertEquals("1星河李四", c.getType() + c.getCompanyName() + c.getRealName());
    }

    @Test
    public void verifyDataToastsFirstMistake() {
        AuthenticationActivity a = start(AuthenticationActivity.class, null);
        String[][] cases = {{"", "1", "1", "", "请输入真实姓名"},
                {"张三", "1101011990030700", "13800000000", "1", "身份证号格式不正确"},
                {"张三", "11010119900307001X", "2380000000", "1", "手机号格式不正确"}};
        for (String[] c : cases) {
            next(a, R.id.fl_single, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        Activity s2 = start(ElecContactCompanyStep2Activity.class, null);
        next(s2, R.id.fl_container, "星河", "9", "王五", "11010119800101002");
        assertEquals("法人身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s2).getNextStartedActivity());
    }

    static class Holder {
        @ViewInject(R.id.tv_back)
        private TextView tv_back;
        int clicks;

        @Event({R.id.tv_back, R.id.tv_next})
        private void onClick(View v) {
            clicks++;
        }
    }

    @Test
    public void injectsPrivateFieldAndEveryEventId() {
        View root = View.inflate(org.robolectric.RuntimeEnvironment.getApplication(), R.layout.fragment_elec_contract_company, null);
        Holder h = new Holder();
        x.view().inject(h, root);
        h.tv_back.performClick();
        root.findViewById(R.id.tv_next).performClick();
        assertEquals(2, h.clicks);
    }
}
