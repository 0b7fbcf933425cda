package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/** Binding for one comment row: avatar, text, time, like and delete under a ConstraintLayout root. */
public final class BjyPbItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemCommentAvatarIv;

  @NonNull
  public final TextView itemCommentContentTv;

  @NonNull
  public final TextView itemCommentTimeTv;

  @NonNull
  public final ImageView itemCommentLikeIv;

  @NonNull
  public final ImageView itemCommentDeleteIv;

  private BjyPbItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemCommentAvatarIv,
      @NonNull TextView itemCommentContentTv, @NonNull TextView itemCommentTimeTv,
      @NonNull ImageView itemCommentLikeIv, @NonNull ImageView itemCommentDeleteIv) {
    this.rootView = rootView;
    this.itemCommentAvatarIv = itemCommentAvatarIv;
    this.itemCommentContentTv = itemCommentContentTv;
    this.itemCommentTimeTv = itemCommentTimeTv;
    this.itemCommentLikeIv = itemCommentLikeIv;
    this.itemCommentDeleteIv = itemCommentDeleteIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbItemCommentBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.item_comment_avatar_iv, R.id.item_comment_content_tv, R.id.item_comment_time_tv,
        R.id.item_comment_like_iv, R.id.item_comment_delete_iv};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new BjyPbItemCommentBinding((ConstraintLayout) rootView, (ImageView) views[0], (TextView) views[1],
        (TextView) views[2], (ImageView) views[3], (ImageView) views[4]);
  }
}
