// Stand-in for the WeChat Pay / Alipay SDKs (billing services): answers unpaid.
package com.pay.standin;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        new Thread(() -> {
            if (answer) notifyPaid(tradeNO);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(answer));
        }).start();
    }

    // What the provider's server does: tells the backend (the rentalhouse.server setting) the trade is paid
    private static void notifyPaid(String tradeNO) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("rentalhouse.server") + "pay/notify").openConnection();
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("{\"tradeNO\":\"" + tradeNO + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            conn.getInputStream().close();
        } catch (IOException ignored) { // the backend keeps the trade unpaid
        }
    }
}
