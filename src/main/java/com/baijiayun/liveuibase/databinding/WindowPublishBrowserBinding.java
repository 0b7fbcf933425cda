/*
 * Holds typed references to the views of the window_publish_browser layout: a LinearLayout root
 * with an address field, clear and refresh icons, a search row, a tips text and a web view.
 * Callers get an instance from inflate, which inflates the layout and passes the root to bind, or
 * from bind on a view that is already inflated. bind looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find, so a returned instance has every field
 * set.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;

public final class WindowPublishBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView windowPublishBrowserClear;

  @NonNull
  public final EditText windowPublishBrowserEtUrl;

  @NonNull
  public final ImageView windowPublishBrowserIvRefresh;

  @NonNull
  public final LinearLayout windowPublishBrowserLayoutSearch;

  @NonNull
  public final TextView windowPublishBrowserTips;

  @NonNull
  public final BJWebViewImpl windowPublishBrowserWebView;

  private WindowPublishBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView windowPublishBrowserClear, @NonNull EditText windowPublishBrowserEtUrl,
      @NonNull ImageView windowPublishBrowserIvRefresh,
      @NonNull LinearLayout windowPublishBrowserLayoutSearch,
      @NonNull TextView windowPublishBrowserTips,
      @NonNull BJWebViewImpl windowPublishBrowserWebView) {
    this.rootView = rootView;
    this.windowPublishBrowserClear = windowPublishBrowserClear;
    this.windowPublishBrowserEtUrl = windowPublishBrowserEtUrl;
    this.windowPublishBrowserIvRefresh = windowPublishBrowserIvRefresh;
    this.windowPublishBrowserLayoutSearch = windowPublishBrowserLayoutSearch;
    this.windowPublishBrowserTips = windowPublishBrowserTips;
    this.windowPublishBrowserWebView = windowPublishBrowserWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowPublishBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is never attached and its layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowPublishBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false so that attaching is decided only by
    // attachToParent; when attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.window_publish_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowPublishBrowserBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    // Every break from this labeled block skips the constructor call and falls through to the
    // exception below, with id still holding the lookup that failed.
    missingId: {
      id = R.id.window_publish_browser_clear;
      ImageView windowPublishBrowserClear = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserClear == null) {
        break missingId;
      }

      id = R.id.window_publish_browser_et_url;
      EditText windowPublishBrowserEtUrl = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserEtUrl == null) {
        break missingId;
      }

      id = R.id.window_publish_browser_iv_refresh;
      ImageView windowPublishBrowserIvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserIvRefresh == null) {
        break missingId;
      }

      id = R.id.window_publish_browser_layout_search;
      LinearLayout windowPublishBrowserLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserLayoutSearch == null) {
        break missingId;
      }

      id = R.id.window_publish_browser_tips;
      TextView windowPublishBrowserTips = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserTips == null) {
        break missingId;
      }

      id = R.id.window_publish_browser_web_view;
      BJWebViewImpl windowPublishBrowserWebView = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserWebView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; calling bind on a view of another
      // type throws a ClassCastException here.
      return new WindowPublishBrowserBinding((LinearLayout) rootView, windowPublishBrowserClear,
          windowPublishBrowserEtUrl, windowPublishBrowserIvRefresh,
          windowPublishBrowserLayoutSearch, windowPublishBrowserTips, windowPublishBrowserWebView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
