/*
 * Binds the video preview layout, which has a ConstraintLayout root, to seven typed fields: two
 * text options, a camera view, a placeholder group made of a container, an image and a text, and a
 * start class button. inflate builds the tree and passes its root to bind. bind looks the ids up
 * in a fixed order and throws a NullPointerException naming the first one that is missing. Because
 * every lookup is required, every field of a returned binding is non-null.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

public final class BjyFragmentVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView beautyTv;

  @NonNull
  public final TextView cameraSettingTv;

  /**
   * Typed as the live core camera view, so the view under this id must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final LPCameraView cameraView;

  /**
   * Holds the placeholder image and text; the three are kept as separate fields, so callers can
   * reach the children without going through the container.
   */
  @NonNull
  public final ConstraintLayout itemStatusPlaceholderContainer;

  @NonNull
  public final ImageView itemStatusPlaceholderIv;

  @NonNull
  public final TextView itemStatusPlaceholderTv;

  @NonNull
  public final Button startClassBtn;

  /**
   * Private, so bind is the only way to build an instance; it stores the references unchanged.
   */
  private BjyFragmentVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView beautyTv, @NonNull TextView cameraSettingTv,
      @NonNull LPCameraView cameraView, @NonNull ConstraintLayout itemStatusPlaceholderContainer,
      @NonNull ImageView itemStatusPlaceholderIv, @NonNull TextView itemStatusPlaceholderTv,
      @NonNull Button startClassBtn) {
    this.rootView = rootView;
    this.beautyTv = beautyTv;
    this.cameraSettingTv = cameraSettingTv;
    this.cameraView = cameraView;
    this.itemStatusPlaceholderContainer = itemStatusPlaceholderContainer;
    this.itemStatusPlaceholderIv = itemStatusPlaceholderIv;
    this.itemStatusPlaceholderTv = itemStatusPlaceholderTv;
    this.startClassBtn = startClassBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only gives layout params; a true attachToParent
    // with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.bjy_fragment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names the missing view.
    int id;
    // Lookups go from beauty_tv to start_class_btn, so when several views are absent, the
    // exception names the earliest one in this sequence.
    missingId: {
      id = R.id.beauty_tv;
      TextView beautyTv = (TextView) rootView.findViewById(id);
      if (beautyTv == null) {
        break missingId;
      }

      id = R.id.camera_setting_tv;
      TextView cameraSettingTv = (TextView) rootView.findViewById(id);
      if (cameraSettingTv == null) {
        break missingId;
      }

      id = R.id.camera_view;
      // A view with this id that is not the camera view type throws ClassCastException rather than
      // reaching the missing-id path.
      LPCameraView cameraView = (LPCameraView) rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.item_status_placeholder_container;
      ConstraintLayout itemStatusPlaceholderContainer = (ConstraintLayout) rootView.findViewById(id);
      if (itemStatusPlaceholderContainer == null) {
        break missingId;
      }

      id = R.id.item_status_placeholder_iv;
      ImageView itemStatusPlaceholderIv = (ImageView) rootView.findViewById(id);
      if (itemStatusPlaceholderIv == null) {
        break missingId;
      }

      id = R.id.item_status_placeholder_tv;
      TextView itemStatusPlaceholderTv = (TextView) rootView.findViewById(id);
      if (itemStatusPlaceholderTv == null) {
        break missingId;
      }

      id = R.id.start_class_btn;
      Button startClassBtn = (Button) rootView.findViewById(id);
      if (startClassBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new BjyFragmentVideoPreviewBinding((ConstraintLayout) rootView, beautyTv,
          cameraSettingTv, cameraView, itemStatusPlaceholderContainer, itemStatusPlaceholderIv,
          itemStatusPlaceholderTv, startClassBtn);
    }
    // For example, a missing start button leaves id at R.id.start_class_btn, and the message ends
    // with its resource name, :id/start_class_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
