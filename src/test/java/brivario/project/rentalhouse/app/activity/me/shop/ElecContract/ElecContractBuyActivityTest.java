package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pay.standin.PaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.ElecContractPrice;
import brivario.project.rentalhouse.app.entity.InvoiceInfo;
import brivario.project.rentalhouse.app.fragment.me.GoodsBuyFragment;

@RunWith(RobolectricTestRunner.class)
public class ElecContractBuyActivityTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        PaySdk.setPaidForTest(false);
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    private static String text(BaseFragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ElecContractBuyActivity start() throws InterruptedException {
        ElecContractBuyActivity a = Robolectric.buildActivity(ElecContractBuyActivity.class).setup().get();
        waitFor(() -> "10.00元".equals(text(a, R.id.tv_pay_money)));
        return a;
    }

    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        ElecContractBuyActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rv_contracts);
        assertEquals(5, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("45.00元", text(a, R.id.tv_pay_money));
        // the backend's star-coin balance is 0
        ((EditText) a.findViewById(R.id.et_gold)).setText("5");
        assertEquals("0", text(a, R.id.et_gold));
        assertEquals("45.00元", text(a, R.id.tv_pay_money));

        a.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(45, a.payInfo.getPayMoney(), 1e-9);
        waitFor(() -> AppUtils.getIdByJson(ElecContractApi.getElecContractTrade(
                a.payInfo.getContractTradeId()).content, "status") == 2);

        a.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidOpensSuccessScreen() throws Exception {
        PaySdk.setPaidForTest(true);
        boolean[] complete = {false};
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete[0] = true;
            }
        }, new IntentFilter("brivario.project.rentalhouse.app.common.Constants.PayComplete"));
        ElecContractBuyActivity a = start();
        a.findViewById(R.id.btn_buy).performClick();
        waitFor(a::isFinishing);
        assertTrue(complete[0]);
        Intent next = shadowOf(a).getNextStartedActivity();
        BaseFragmentActivity s = Robolectric.buildActivity(ElecContractBuySuccessActivity.class, next).setup().get();
        assertTrue(text(s, R.id.tv_pay_info).contains("实付金额：10.00元"));
    }

    @Test
    public void totalFollowsStarCoinsAndPriceNotInvoice() throws Exception {
        InvoiceInfo last = new InvoiceInfo();
        last.setInvoice(1);
        last.setLetterhead("某某公司");
        ElecContractPrice tier = new ElecContractPrice();
        tier.setQuantity(1);
        ElecContractApi.elecContractBuy(tier, last, 1, 0);

        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        GoodsBuyFragment f = new GoodsBuyFragment();
        Bundle args = new Bundle();
        args.putDouble("payMoney", 45);
        args.putInt("goldLimit", 30);
        args.putInt("buyCount", -1);
        f.setArguments(args);
        double[] total = {-1};
        f.addCalcMoneyListener(money -> total[0] = money);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals(45, total[0], 1e-9);
        waitFor(() -> "某某公司".equals(text(host, R.id.et_letterhead)));

        EditText gold = host.findViewById(R.id.et_gold);
        gold.setText("20");
        assertEquals(25, total[0], 1e-9);
        gold.setText("40");
        assertEquals("30", gold.getText().toString());
        assertEquals(15, total[0], 1e-9);
        f.changePrice(10, -1);
        assertEquals(10, f.getGold());
        assertEquals(0, total[0], 1e-9);

        View invoiceSwitch = host.findViewById(R.id.sw_invoice);
        invoiceSwitch.performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_invoice).getVisibility());
        assertEquals(1, f.getInvoiceInfo().getInvoice());
        assertEquals("某某公司", f.getInvoiceInfo().getLetterhead());
        invoiceSwitch.performClick();
        assertEquals(View.GONE, host.findViewById(R.id.ll_invoice).getVisibility());
        assertEquals(0, f.getInvoiceInfo().getInvoice());
        assertEquals(0, total[0], 1e-9);
    }
}
