/*
 * Loads the page at extra "webUrl" into a JavaScript-enabled WebView under the title from extra
 * "title"; back presses step back through the page history before closing the screen.
 */
package brivario.project.rentalhouse.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brivario.project.rentalhouse.app.R;

/**
 * Shows a web page: extras "title" and "webUrl".
 */
public class WebViewActivity extends BaseFragmentActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initHead();
        tv_head_middle.setText(getIntent().getStringExtra("title"));
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
