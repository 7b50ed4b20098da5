/*
 * On creation it records whether a network is connected, then shows a CcWebView as the whole
 * content and loads the url from the launching Intent's data. The flag is set before the view is
 * built, so CcWebView sees the current state.
 */
package com.selsarix.sky.ccapi;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

//显示 CcWebView 的 Activity，加载启动 Intent 的 data 所指的网页
public class MActivity extends Activity {
    // CcWebView reads it: true when the device had an active, connected network at creation.
    static boolean bnetconnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        bnetconnect = info != null && info.isConnected();
        CcWebView webView = new CcWebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
