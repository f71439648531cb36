// Stand-in for the WeChat Pay / Alipay SDKs (billing services): answers unpaid.
package com.pay.standin;

import android.os.Handler;
import android.os.Looper;

public final class PaySdk {
    public interface Callback {
        void onResult(boolean paid);
    }

    private static volatile boolean paid;

    private PaySdk() {
    }

    // For tests only: the answer the next payments get
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    // Answers later on the main thread, as the SDKs' callbacks do
    public static void pay(int payPath, String tradeNO, double money, Callback callback) {
        boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer));
    }
}
