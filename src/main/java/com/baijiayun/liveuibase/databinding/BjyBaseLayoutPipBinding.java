/*
 * Binds the close and back icons and the video container of a FrameLayout-rooted layout. bind
 * finds the three by id in that order and stops at the first one missing.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/** Binding for the picture-in-picture window. */
public final class BjyBaseLayoutPipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final FrameLayout videoContainer;

  private BjyBaseLayoutPipBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeIv, @NonNull ImageView backIv, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.backIv = backIv;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutPipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this one is absent, id stays at close_iv and the thrown message names it, even if the
      // later two are absent too.
      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast fails.
      return new BjyBaseLayoutPipBinding((FrameLayout) rootView, closeIv, backIv, videoContainer);
    }
    // Only reached by a break, with id holding the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
