package com.baijiayun.livebase.widgets.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** The toolkit's web view: script bridge and caching on request, links open inside. */
public class BJWebViewImpl extends WebView {
    public BJWebViewImpl(Context context) {
        super(context);
    }

    public BJWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on JavaScript and exposes the object to page scripts under the name. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void enableJavaScript(Object bridge, String name) {
        getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the object through this name as a global.
        addJavascriptInterface(bridge, name);
    }

    public void enableCache() {
        getSettings().setDomStorageEnabled(true);
        // With DOM storage, pages can keep local storage. LOAD_DEFAULT uses the cache as the HTTP
        // headers allow.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /** Keeps navigation inside the view. */
    public static class BJWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is loaded here and true is returned, so it never goes to a browser or
            // another app.
            view.loadUrl(url);
            return true;
        }
    }
}
