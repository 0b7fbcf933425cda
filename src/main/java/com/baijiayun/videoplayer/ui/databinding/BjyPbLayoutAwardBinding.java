package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/** Binding for the gift pop-up, a merge layout: its views sit directly in the view it is bound to. */
public final class BjyPbLayoutAwardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivLight;

  private BjyPbLayoutAwardBinding(@NonNull View rootView, @NonNull ImageView ivGift, @NonNull ImageView ivLight) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.ivLight = ivLight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutAwardBinding bind(@NonNull View rootView) {
    ImageView ivGift = rootView.findViewById(R.id.iv_gift);
    ImageView ivLight = rootView.findViewById(R.id.iv_light);
    if (ivGift == null || ivLight == null) {
      int id = ivGift == null ? R.id.iv_gift : R.id.iv_light;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new BjyPbLayoutAwardBinding(rootView, ivGift, ivLight);
  }
}
