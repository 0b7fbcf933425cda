/*
 * Hosts a web page in a non-cancelable dialog. init loads the "url" argument into base_webview,
 * the pb_web_view_quiz bar tracks loading, and the page title becomes the dialog title. The close
 * button opens a confirmation whose confirm button calls closeDialogFragment, an empty hook for
 * subclasses. initWebClient runs only when arguments exist, so mWebView may stay null. onDestroy
 * destroys the web view, dismisses any open confirmation, and then sets isDestroyed so that a late
 * onPageFinished leaves the views alone.
 */
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BaseWebViewDialogFragment extends BaseDialogFragment {
    private static final String WINDOW_NAME = "bjlapp";
    protected BJWebViewImpl mWebView;
    /**
     * Kept so that onDestroy can dismiss a confirmation that is still showing.
     */
    private AlertDialog mWebViewDialog;
    /**
     * Set at the very end of onDestroy, and only onPageFinished checks it.
     */
    private boolean isDestroyed = false;

    @SuppressLint("SetJavaScriptEnabled")
        private void initWebClient() {
            // mWebView is assigned only here, so it stays null unless init found arguments.
            mWebView = (BJWebViewImpl) $.id(R.id.base_webview).view();
            mWebView.enableJavaScript(this, WINDOW_NAME);
            mWebView.enableCache();

            // Turns on the confirm-before-close button, unless isQueryPlusNull returns true.
            setCloseBtnStatus(true);

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    ProgressBar progressBar = $.id(R.id.pb_web_view_quiz).view();
                    progressBar.setProgress(newProgress);
                    super.onProgressChanged(webView, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    super.onReceivedTitle(webView, title);
                    title(title);
                }

            });

            mWebView.setWebViewClient(new BJWebViewImpl.BJWebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // A page can finish loading after the fragment is destroyed, and this flag
                    // stops the view update in that case.
                    if (isDestroyed) return;
                    $.id(R.id.pb_web_view_quiz).gone();
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                    $.id(R.id.pb_web_view_quiz).visible();
                }

                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                    // error code -11 keeps the progress bar visible
                    if (webResourceError.getErrorCode() != WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) $.id(R.id.pb_web_view_quiz).gone();
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    // The older error callback applies the same rule, so an SSL handshake failure
                    // leaves the bar showing on either callback path.
                    if (errorCode != WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) $.id(R.id.pb_web_view_quiz).gone();
                }
            });
        }

        private void showCloseDlg() {
            // The confirm button dismisses this dialog before calling closeDialogFragment, while
            // cancel only dismisses it and leaves the page open.
            mWebViewDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.live_quiz_dialog_tip)
                    .setPositiveButton(R.string.live_quiz_dialog_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        closeDialogFragment();
                    })
                    .setNegativeButton(R.string.live_quiz_dialog_cancel, (dialog, which) -> dialog.dismiss())
                    .create();
            mWebViewDialog.show();

            // AlertDialog creates its buttons only once it is shown, so the theme color is applied
            // after show().
            mWebViewDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
            mWebViewDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
        }


        @Override
        protected int getLayoutId() {
            return R.layout.bjy_base_fragment_webpage;
        }

        @Override
        protected void init(Bundle savedInstanceState, Bundle arguments) {
            // Without arguments nothing is loaded and the web view is left unconfigured.
            if (getArguments() != null) {
                initWebClient();
                loadUrl(getArguments().getString("url"));
            }
            // Back presses and outside taps do not dismiss the dialog.
            setCancelable(false);
        }


        /**
         * Fetches the web view by id rather than through mWebView, so it also works when
         * initWebClient never ran; a null or empty url does nothing.
         */
        public void loadUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                ((WebView) $.id(R.id.base_webview).view()).loadUrl(url);
            }
        }

        @Override
        public void onDestroy() {
            // mWebView is null when the fragment had no arguments, so initWebClient never ran.
            if (mWebView != null) {
                mWebView.destroy();
            }

            // Only a confirmation that is showing is dismissed and released; a hidden one keeps
            // its reference.
            if (mWebViewDialog != null && mWebViewDialog.isShowing()) {
                mWebViewDialog.dismiss();
                mWebViewDialog = null;
            }

            super.onDestroy();
            isDestroyed = true;
        }

        /**
         * With true, shows a close label whose click opens the confirmation, unless
         * isQueryPlusNull returns true; with false, disables the button.
         */
        public void setCloseBtnStatus(boolean valid) {
            if (valid) {
                if (isQueryPlusNull()) return;
                editable(true);
                editText(getString(R.string.live_quiz_close));
                editClick(v -> showCloseDlg());
            } else {
                editable(false);
            }
        }

        /**
         * Called after the user confirms closing. The base version does nothing, so any closing
         * behaviour comes from subclasses.
         */
        protected void closeDialogFragment() {
        }
}
