/* Stand-in for the X5 WebView SDK's WebChromeClient (outside code): progress and title of a page. */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }
}
