/*
 * Base of payment screens: a subclass fills payInfo and payPath, then calls requestPay, which
 * hands the trade number and amount to PaySdk and reports the outcome through the actionSuccess
 * and cancelOrder hooks, both empty here. A completed payment sends the PayComplete local
 * broadcast first; backTip offers a leave-or-continue dialog whose negative button closes the
 * screen.
 */
package brivario.project.rentalhouse.app.activity.me.shop;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pay.standin.PaySdk;

import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.entity.PayInfo;
import brivario.project.rentalhouse.app.utils.Tools;

/** Base of the payment screens: pays the order in payInfo the payPath way. */
public class AppBuyActivity extends BaseFragmentActivity {
    /**
     * Values for payPath; ElecContractBuySuccessActivity checks only PAY_ALIPAY and names any
     * other value the second method.
     */
    public static final int PAY_WECHAT = 1;
    public static final int PAY_ALIPAY = 2;

    public Context context = this;
    public PayInfo payInfo;
    public int payPath;

    // paid: PayComplete and actionSuccess, else cancelOrder
    public void requestPay() {
        PaySdk.pay(payPath, payInfo.getTradeNO(), payInfo.getPayMoney(), paid -> {
            if (paid) {
                sendBroadcast("brivario.project.rentalhouse.app.common.Constants.PayComplete");
                actionSuccess();
            } else {
                Tools.Toast_S(context, "支付未完成");
                cancelOrder();
            }
        });
    }

    public void actionSuccess() {
    }

    public void cancelOrder() {
    }

    public void backTip(String message, String continueText) {
        new MaterialDialog.Builder(context).content(message).positiveText(continueText)
                .negativeText("确定").onNegative((dialog, which) -> finish()).show();
    }
}
