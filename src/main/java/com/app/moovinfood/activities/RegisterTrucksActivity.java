/*
 * Loads the truck registration page from Constants.URL_REGISTER_WEB_VIEW into a WebView, with
 * JavaScript on and scripts allowed to open windows, then allows cookies for file-scheme URLs.
 */
package com.app.moovinfood.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.app.moovinfood.R;
import com.app.moovinfood.utils.Constants;

public class RegisterTrucksActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_truck_webview);
        webView = findViewById(R.id.register_truck_web_view);
        // Scripts may open new windows on their own, without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(Constants.URL_REGISTER_WEB_VIEW);
        CookieManager.allowFileSchemeCookies();
        CookieManager.getInstance().acceptCookie();
    }
}
