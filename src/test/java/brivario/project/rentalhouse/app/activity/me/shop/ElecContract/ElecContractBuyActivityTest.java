/*
 * Tests the e-contract purchase screen and its goods fragment against the test backend. It covers
 * an unpaid order, a price reply that arrives after the screen has stopped, a paid order using
 * star coins, and how the fragment's total follows coins and price but not the invoice switch.
 * PaySdk's paid flag and the rentalhouse.gold property set the payment outcome and the coin
 * balance, and tearDown resets both for later tests.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.pay.standin.PaySdk;
import org.junit.*;
import backend.BackendServer;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import brivario.project.rentalhouse.app.*;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.appapi.*;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.*;
import brivario.project.rentalhouse.app.fragment.me.GoodsBuyFragment;

public class ElecContractBuyActivityTest extends TestSupport {

    @After
    public void tearDown() {
        PaySdk.setPaidForTest(false);
        System.clearProperty("rentalhouse.gold");
    }

    private static ElecContractBuyActivity start() throws Exception {
        var a = start(ElecContractBuyActivity.class, null);
        // The price list has loaded once the first price, 10.00, appears as the amount to pay.
        waitFor(() -> "10.00元".equals(text(a, R.id.tv_pay_money)));
        return a;
    }

    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        var a = start();
        ((RecyclerView) a.findViewById(R.id.rv_contracts)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("45.00元", text(a, R.id.tv_pay_money));
        a.findViewById(R.id.btn_buy).performClick();
        // With the paid flag off, payment ends with the unfinished-payment toast, and the order
        // keeps 45 as its money.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(45, a.payInfo.getPayMoney(), 1e-9);
        waitFor(() -> AppUtils.getIdByJson(ElecContractApi.getElecContractTrade(
                a.payInfo.getContractTradeId()).content, "status") == 2);
        a.onBackPressed();
        // Back opens a dialog whose NEGATIVE button closes the screen.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noPricesYetThenLateAfterStop() throws Exception {
        ActivityController<ElecContractBuyActivity> c;
        // Holding the backend's LOCK stalls its replies. While it is held, buy is tapped, an empty
        // price list is delivered by hand as message 4, and the activity is stopped with saved
        // state.
        synchronized (ReflectionHelpers.getStaticField(BackendServer.class, "LOCK")) { // prices wait
            c = Robolectric.buildActivity(ElecContractBuyActivity.class).setup();
            var a = c.get();
            a.findViewById(R.id.btn_buy).performClick();
            a.handler.handleMessage(a.handler.obtainMessage(4, new AppApi.AppApiResponse("SUCCESS", "{priceList:[]}")));
            c.pause().stop().saveInstanceState(new Bundle());
        }
        // Once the lock is released, the real price reply arrives after stop and must still attach
        // the fragment without throwing.
        waitFor(() -> c.get().fragment != null);
    }

    @Test
    public void paidOpensSuccessScreen() throws Exception {
        PaySdk.setPaidForTest(true);
        System.setProperty("rentalhouse.gold", "30");
        // Reset again, because the @Before reset ran before the gold property was set; the backend
        // then holds 30 coins.
        BackendServer.reset();
        var seen = broadcasts("PayComplete");
        var a = start();
        ((EditText) a.findViewById(R.id.et_gold)).setText("4");
        a.findViewById(R.id.btn_buy).performClick();
        waitFor(a::isFinishing);
        assertEquals("[PayComplete]", seen.toString());
        var s = start(ElecContractBuySuccessActivity.class, shadowOf(a).getNextStartedActivity());
        // The paid amount is the 10.00 price less the 4 coins spent, which gives 6.00.
        assertTrue(text(s, R.id.tv_pay_info).contains("实付金额：6.00元"));
        // the provider told the backend: one credit more, 4 coins spent
        assertEquals(1, AppUtils.getIdByJson(AppUtils.getStrByJson(ElecContractApi.getElecContract().content, "Contract"), "contractCount"));
        // Coins left: 30 − 4 = 26.
        assertEquals(26, AppUtils.getIdByJson(ElecContractApi.getContractPrice().content, "goldLimit"));
    }

    @Test
    public void totalFollowsStarCoinsAndPriceNotInvoice() throws Exception {
        var gson = new Gson();
        // A prior purchase with invoice 1 and a letterhead lets the fragment prefill the
        // letterhead from the backend.
        ElecContractApi.elecContractBuy(gson.fromJson("{quantity:1}", ElecContractPrice.class),
                gson.fromJson("{invoice:1,letterhead:'某某公司'}", InvoiceInfo.class), 1, 0);

        var host = start(BaseFragmentActivity.class, null);
        var f = new GoodsBuyFragment();
        var args = new Bundle();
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
        // The total is payMoney minus coins: 45 − 20 = 25. Next, 40 is over goldLimit 30, so it is
        // clamped to 30 and the total becomes 15.
        assertEquals(25, total[0], 1e-9);
        gold.setText("40");
        assertEquals("30", gold.getText().toString());
        assertEquals(15, total[0], 1e-9);
        // changePrice(10, -1) lowers the price to 10, so the coins are cut to 10 and the total to
        // 0.
        f.changePrice(10, -1);
        assertEquals(10, f.getGold());
        assertEquals(0, total[0], 1e-9);

        host.findViewById(R.id.sw_invoice).performClick();
        assertEquals(1, f.getInvoiceInfo().getInvoice());
        // Turning the invoice on sets invoice 1 but leaves the total at 0.
        assertEquals(0, total[0], 1e-9);
    }
}
