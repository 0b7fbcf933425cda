/*
 * Gives typed access to the views of one key-frame list item: an image, a name text, a time text
 * and a second image, under a ConstraintLayout root. Both inflate paths create the view tree
 * without attaching it during inflation, attach it afterwards if asked, and hand the root to bind.
 * bind looks up each child by id and fails with the resource name of the first one it cannot find.
 * Instances are built only through bind, so every public field is non-null.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbPlayerItemKeyFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView keyFrameImageIv;

  @NonNull
  public final TextView keyFrameNameTv;

  @NonNull
  public final TextView keyframeTimeTv;

  @NonNull
  public final ImageView openName;

  private BjyPbPlayerItemKeyFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView keyFrameImageIv, @NonNull TextView keyFrameNameTv,
      @NonNull TextView keyframeTimeTv, @NonNull ImageView openName) {
    this.rootView = rootView;
    this.keyFrameImageIv = keyFrameImageIv;
    this.keyFrameNameTv = keyFrameNameTv;
    this.keyframeTimeTv = keyframeTimeTv;
    this.openName = openName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbPlayerItemKeyFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbPlayerItemKeyFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.bjy_pb_player_item_key_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbPlayerItemKeyFrameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is assigned before each lookup, so after a break it still holds the id that failed.
      id = R.id.key_frame_image_iv;
      ImageView keyFrameImageIv = rootView.findViewById(id);
      if (keyFrameImageIv == null) {
        break missingId;
      }

      id = R.id.key_frame_name_tv;
      TextView keyFrameNameTv = rootView.findViewById(id);
      if (keyFrameNameTv == null) {
        break missingId;
      }

      id = R.id.keyframe_time_tv;
      TextView keyframeTimeTv = rootView.findViewById(id);
      if (keyframeTimeTv == null) {
        break missingId;
      }

      id = R.id.open_name;
      ImageView openName = rootView.findViewById(id);
      if (openName == null) {
        break missingId;
      }

      // The root of the layout must be a ConstraintLayout; any other root type makes this cast
      // throw ClassCastException.
      return new BjyPbPlayerItemKeyFrameBinding((ConstraintLayout) rootView, keyFrameImageIv,
          keyFrameNameTv, keyframeTimeTv, openName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
