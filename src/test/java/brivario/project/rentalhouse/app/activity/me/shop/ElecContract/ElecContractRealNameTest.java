/*
 * Robolectric tests that drive the electronic-contract real-name screens (the contract detail, the
 * personal form and the three-step company form) against ElecContractApi, then check what the
 * account holds afterwards. account() fetches the contract again on each call, so every assertion
 * sees the state after the last request. next() fills a form by child index and taps its next
 * button, so the order of its text arguments must follow the form's layout. The company steps are
 * chained by starting each screen from the Intent the previous one launched.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import org.junit.*;
import org.robolectric.shadows.ShadowToast;

import brivario.project.rentalhouse.app.*;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.*;
import brivario.project.rentalhouse.app.entity.ElecContract;

/** Real-name detail and form authentication. */
public class ElecContractRealNameTest extends TestSupport {

    /**
     * Parses the "Contract" object out of the response content on every call; nothing is cached
     * between steps.
     */
    static ElecContract account() {
        return ElecContract.objectFromData(AppUtils.getStrByJson(ElecContractApi.getElecContract().content, "Contract"));
    }

    // fills the form's first fields and taps its next button
    static void next(Activity a, int container, String... texts) {
        // The form is the container's first child, and texts[i] goes into its i-th child. With no
        // texts, as in the company test, only the next button is tapped.
        ViewGroup form = (ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0);
        for (int i = 0; i < texts.length; i++) {
            ((TextView) form.getChildAt(i)).setText(texts[i]);
        }
        form.findViewById(R.id.tv_next).performClick();
    }

    @Test
    public void companyDetailPreviewsAndClearsSignature() throws Exception {
        // A company account (type 1) must exist first, so the detail screen has a company name and
        // a signature URL to show.
        ElecContractApi.authentication(new Gson().fromJson("{type:1,companyName:'星河',companyCode:'9',corporateName:'王五',"
                + "corporateIdCard:'1',realName:'李四',identityCode:'1',phone:'1',verifyCode:'1'}", ElecContract.class));
        var sign = account().getSignUrl();
        // Config.isDebug is static, so it is switched back as soon as the screen has started and
        // stays off for the rest of this test and for later tests.
        Config.isDebug = true;
        var a = start(ElecContractDetailActivity.class, new Intent().putExtra("contract", account()));
        Config.isDebug = false;
        // Both texts are joined, so "星河" from the company name plus "代理人" from the title must both
        // be present.
        assertEquals("星河代理人", a.tv_company_name.getText() + "" + a.tv_single_title.getText());
        a.ll_entrust.performClick();
        var big = shadowOf(a).getNextStartedActivity();
        assertTrue(big.getComponent().getClassName().endsWith("ViewBigImageActivity"));
        // The preview screen receives the current signature URL as its singlePicPath extra.
        assertEquals(sign, big.getStringExtra("singlePicPath"));
        a.tv_clear.performClick();
        // Clearing completes asynchronously, so the test polls the server copy until its signature
        // URL is empty.
        waitFor(() -> account().getSignUrl().isEmpty());
    }

    @Test
    public void personalSubmitsAndCloses() throws Exception {
        var a = start(AuthenticationActivity.class, null);
        // Each row holds name, ID number, phone, verify code and the toast expected. The rows
        // break one rule each: an empty name, a 16-digit ID number, and a phone of 10 digits
        // starting with 2.
        String[][] mistakes = {{"", "1", "1", "", "请输入真实姓名"},
                {"张三", "1101011990030700", "13800000000", "1", "身份证号格式不正确"},
                {"张三", "11010119900307001X", "2380000000", "1", "手机号格式不正确"}};
        for (String[] m : mistakes) {
            next(a, R.id.fl_single, m[0], m[1], m[2], m[3]);
            assertEquals(m[4], ShadowToast.getTextOfLatestToast());
        }
        // With valid values the screen submits and finishes. The stored type 0 marks a personal
        // account.
        next(a, R.id.fl_single, "张三", "11010119900307001X", "13800000000", "1234");
        waitFor(a::isFinishing);
        assertEquals("0张三", account().getType() + account().getRealName());
    }

    @Test
    public void companyStepsSubmitAndAllClose() throws Exception {
        var a = start(AuthenticationActivity.class, null);
        // The second radio child switches the form to company. idle() lets that switch take effect
        // before the company container is used.
        a.rg_type.getChildAt(1).performClick();
        idle();
        next(a, R.id.fl_company);
        var s2 = start(ElecContactCompanyStep2Activity.class, shadowOf(a).getNextStartedActivity());
        // The 17-character legal-person ID number is rejected with a toast, and no step-3 screen
        // is started.
        next(s2, R.id.fl_container, "星河", "9", "王五", "11010119800101002");
        assertEquals("法人身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s2).getNextStartedActivity());
        next(s2, R.id.fl_container, "星河", "91110000MA01ABCD1X", "王五", "110101198001010022");
        var s3 = start(ElecContactCompanyStep3Activity.class, shadowOf(s2).getNextStartedActivity());
        next(s3, R.id.fl_container, "李四", "110101199003070011", "13900000000", "5678");
        // Finishing step 3 closes all three screens, not only the last one.
        waitFor(() -> a.isFinishing() && s2.isFinishing() && s3.isFinishing());
        var c = account();
        assertEquals("1星河李四", c.getType() + c.getCompanyName() + c.getRealName());
    }
}
