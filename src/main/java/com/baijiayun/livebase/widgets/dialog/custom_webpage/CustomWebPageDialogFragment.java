/*
 * Extends the web-page dialog to report each loaded URL and each confirmed close to a Callback,
 * and places its window using fractional size and position arguments. loadUrl calls onShow after
 * the base load, closeDialogFragment calls onClose, and onDestroy drops the listener after the
 * base cleanup.
 */
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import android.view.Gravity;
import android.view.WindowManager;

import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.R;
import com.tencent.smtt.sdk.WebView;

public class CustomWebPageDialogFragment extends BaseWebViewDialogFragment {
    private Callback listener;

    @Override
    protected void closeDialogFragment() {
        super.closeDialogFragment();

        if (listener != null) {
            listener.onClose(mWebView);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);

        // onShow fires even for a null or empty url, which the base method skips loading.
        if (listener != null) {
            listener.onShow(mWebView, url);
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        int x = 0;
        int y = 0;

        // Width and height are used only as fractions strictly between 0 and 1 of the screen; for
        // example, width 0.5 on a 1080-pixel screen gives 540. Missing keys read as 0, which keeps
        // MATCH_PARENT.
        if (getArguments() != null) {
            if (getArguments().getFloat("width") > 0 && getArguments().getFloat("width") < 1) {
                width = (int) (DisplayUtils.getScreenWidthPixels(getContext()) * getArguments().getFloat("width"));
            }
            if (getArguments().getFloat("height") > 0 && getArguments().getFloat("height") < 1) {
                height = (int) (DisplayUtils.getScreenHeightPixels(getContext()) * getArguments().getFloat("height"));
            }

            // x and y are fractions of the screen with no range check. With TOP|LEFT gravity they
            // offset from the top-left corner; for example, x 0.25 on 1080 pixels gives 270, and
            // missing keys give 0.
            x = (int) (DisplayUtils.getScreenWidthPixels(getContext()) * getArguments().getFloat("x"));
            y = (int) (DisplayUtils.getScreenHeightPixels(getContext()) * getArguments().getFloat("y"));
        }

        params.width = width;
        params.height = height;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.windowAnimations = R.style.BJYLiveBaseSendMsgDialogAnim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listener = null;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onShow(WebView webView, String url);

        void onClose(WebView webView);
    }


}
