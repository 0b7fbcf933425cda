/*
 * Wraps the three-pane playback layout: a left playback container, a top-right and a bottom-right
 * container, a switch image and a video root container. inflate builds the tree and passes its
 * root to bind. bind resolves the five children by ID in a fixed order and stops at the first one
 * that is missing. The binding keeps the root and those five views, so callers reach each pane
 * through a field instead of a lookup.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.BJYPlaybackContainer;

public final class BjyPbAcitivityVideoPlayTripleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BJYPlaybackContainer leftContainer;

  @NonNull
  public final ConstraintLayout rightBottomContainer;

  @NonNull
  public final ConstraintLayout rightTopContainer;

  @NonNull
  public final AppCompatImageView switchIv;

  @NonNull
  public final RelativeLayout videoRootContainer;

  /**
   * Private; bind is the only path that builds an instance, and only after all five lookups
   * succeed.
   */
  private BjyPbAcitivityVideoPlayTripleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BJYPlaybackContainer leftContainer,
      @NonNull ConstraintLayout rightBottomContainer,
      @NonNull ConstraintLayout rightTopContainer, @NonNull AppCompatImageView switchIv,
      @NonNull RelativeLayout videoRootContainer) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.rightBottomContainer = rightBottomContainer;
    this.rightTopContainer = rightTopContainer;
    this.switchIv = switchIv;
    this.videoRootContainer = videoRootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbAcitivityVideoPlayTripleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbAcitivityVideoPlayTripleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root, which bind expects;
    // the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.bjy_pb_acitivity_video_play_triple, parent, false);
    // addView on parent requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbAcitivityVideoPlayTripleBinding bind(@NonNull View rootView) {
    int id;
    // The order below is left, right bottom, right top, switch, video root. For example, if only
    // the switch image is missing, the first three lookups pass and id ends at R.id.switch_iv when
    // the break runs.
    missingId: {
      id = R.id.left_container;
      BJYPlaybackContainer leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.right_bottom_container;
      ConstraintLayout rightBottomContainer = rootView.findViewById(id);
      if (rightBottomContainer == null) {
        break missingId;
      }

      id = R.id.right_top_container;
      ConstraintLayout rightTopContainer = rootView.findViewById(id);
      if (rightTopContainer == null) {
        break missingId;
      }

      id = R.id.switch_iv;
      AppCompatImageView switchIv = rootView.findViewById(id);
      if (switchIv == null) {
        break missingId;
      }

      id = R.id.video_root_container;
      RelativeLayout videoRootContainer = rootView.findViewById(id);
      if (videoRootContainer == null) {
        break missingId;
      }

      // Succeeds only when the root is a ConstraintLayout; any other root class throws
      // ClassCastException.
      return new BjyPbAcitivityVideoPlayTripleBinding((ConstraintLayout) rootView, leftContainer,
          rightBottomContainer, rightTopContainer, switchIv, videoRootContainer);
    }
    // getResourceName turns the ID of the first missing view into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
