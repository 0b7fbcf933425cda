/*
 * A vertical layout with a close text at the top and a web view filling the rest. resetUrl loads a
 * page into the web view. A tap on the close text calls the listener, when one has been set.
 */
package com.baijiayun.liveuibase.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;

/**
 * A web page under a bar whose close button tells the listener.
 */
public class ControllerWebView extends LinearLayout {

    public interface OnOptListener {
        void onClose();
    }

    private final BJWebViewImpl webView;
    private OnOptListener onOptListener;

    public ControllerWebView(Context context) {
        this(context, null);
    }

    public ControllerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setId(R.id.controller_web_view_close);
        close.setText(R.string.bjy_base_close);
        close.setOnClickListener(v -> {
            // The listener is read at tap time, so it can be set at any point after construction.
            if (onOptListener != null) onOptListener.onClose();
        });
        addView(close);
        webView = new BJWebViewImpl(context);
        // Height 0 with weight 1 gives the web view all the height left below the close bar.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void resetUrl(String url) {
        webView.loadUrl(url);
    }

    public void setOnOptListener(OnOptListener onOptListener) {
        this.onOptListener = onOptListener;
    }
}
