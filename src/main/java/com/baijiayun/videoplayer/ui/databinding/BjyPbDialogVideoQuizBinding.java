/*
 * Wraps the video quiz dialog layout. The layout holds title and type texts, an illustration, an
 * options list, confirm and skip actions, a result area with an icon and analysis text, a divider
 * and a window title. inflate builds the tree and passes the root to bind. bind finds fourteen
 * children by ID in a fixed order and fills a fifteenth field, the window container, with the root
 * itself. Callers must therefore treat videoQuizWindowContainer and getRoot as the same view when
 * changing its visibility or layout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * Holds fifteen public view fields plus the root, all final and set once in the private
 * constructor.
 */
public final class BjyPbDialogVideoQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView videoQuizBackoffTip;

  @NonNull
  public final TextView videoQuizConfirmTv;

  @NonNull
  public final ConstraintLayout videoQuizContainer;

  @NonNull
  public final ConstraintLayout videoQuizContentContainer;

  @NonNull
  public final ImageView videoQuizIllustrationIv;

  @NonNull
  public final RecyclerView videoQuizOptionsRecycler;

  @NonNull
  public final TextView videoQuizResultAnalysisTv;

  @NonNull
  public final ConstraintLayout videoQuizResultContainer;

  @NonNull
  public final ImageView videoQuizResultIv;

  @NonNull
  public final TextView videoQuizSkipTv;

  /**
   * Typed as plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View videoQuizSplit;

  @NonNull
  public final TextView videoQuizTitleTv;

  @NonNull
  public final TextView videoQuizTypeTv;

  /**
   * This field is never looked up by ID; bind passes the cast root here, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout videoQuizWindowContainer;

  @NonNull
  public final TextView videoQuizWindowTitle;

  /**
   * The constructor takes the root and the window container as separate parameters, but bind
   * supplies the same view for both.
   */
  private BjyPbDialogVideoQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView videoQuizBackoffTip, @NonNull TextView videoQuizConfirmTv,
      @NonNull ConstraintLayout videoQuizContainer,
      @NonNull ConstraintLayout videoQuizContentContainer,
      @NonNull ImageView videoQuizIllustrationIv, @NonNull RecyclerView videoQuizOptionsRecycler,
      @NonNull TextView videoQuizResultAnalysisTv,
      @NonNull ConstraintLayout videoQuizResultContainer, @NonNull ImageView videoQuizResultIv,
      @NonNull TextView videoQuizSkipTv, @NonNull View videoQuizSplit,
      @NonNull TextView videoQuizTitleTv, @NonNull TextView videoQuizTypeTv,
      @NonNull ConstraintLayout videoQuizWindowContainer,
      @NonNull TextView videoQuizWindowTitle) {
    this.rootView = rootView;
    this.videoQuizBackoffTip = videoQuizBackoffTip;
    this.videoQuizConfirmTv = videoQuizConfirmTv;
    this.videoQuizContainer = videoQuizContainer;
    this.videoQuizContentContainer = videoQuizContentContainer;
    this.videoQuizIllustrationIv = videoQuizIllustrationIv;
    this.videoQuizOptionsRecycler = videoQuizOptionsRecycler;
    this.videoQuizResultAnalysisTv = videoQuizResultAnalysisTv;
    this.videoQuizResultContainer = videoQuizResultContainer;
    this.videoQuizResultIv = videoQuizResultIv;
    this.videoQuizSkipTv = videoQuizSkipTv;
    this.videoQuizSplit = videoQuizSplit;
    this.videoQuizTitleTv = videoQuizTitleTv;
    this.videoQuizTypeTv = videoQuizTypeTv;
    this.videoQuizWindowContainer = videoQuizWindowContainer;
    this.videoQuizWindowTitle = videoQuizWindowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbDialogVideoQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbDialogVideoQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time, so the returned root is the dialog's own
    // ConstraintLayout, which bind requires.
    View root = inflater.inflate(R.layout.bjy_pb_dialog_video_quiz, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbDialogVideoQuizBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its null check, so a break leaves id on the first missing view.
    // When all fourteen lookups succeed, the method returns inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.video_quiz_backoff_tip;
      TextView videoQuizBackoffTip = rootView.findViewById(id);
      if (videoQuizBackoffTip == null) {
        break missingId;
      }

      id = R.id.video_quiz_confirm_tv;
      TextView videoQuizConfirmTv = rootView.findViewById(id);
      if (videoQuizConfirmTv == null) {
        break missingId;
      }

      id = R.id.video_quiz_container;
      ConstraintLayout videoQuizContainer = rootView.findViewById(id);
      if (videoQuizContainer == null) {
        break missingId;
      }

      id = R.id.video_quiz_content_container;
      ConstraintLayout videoQuizContentContainer = rootView.findViewById(id);
      if (videoQuizContentContainer == null) {
        break missingId;
      }

      id = R.id.video_quiz_illustration_iv;
      ImageView videoQuizIllustrationIv = rootView.findViewById(id);
      if (videoQuizIllustrationIv == null) {
        break missingId;
      }

      id = R.id.video_quiz_options_recycler;
      RecyclerView videoQuizOptionsRecycler = rootView.findViewById(id);
      if (videoQuizOptionsRecycler == null) {
        break missingId;
      }

      id = R.id.video_quiz_result_analysis_tv;
      TextView videoQuizResultAnalysisTv = rootView.findViewById(id);
      if (videoQuizResultAnalysisTv == null) {
        break missingId;
      }

      id = R.id.video_quiz_result_container;
      ConstraintLayout videoQuizResultContainer = rootView.findViewById(id);
      if (videoQuizResultContainer == null) {
        break missingId;
      }

      id = R.id.video_quiz_result_iv;
      ImageView videoQuizResultIv = rootView.findViewById(id);
      if (videoQuizResultIv == null) {
        break missingId;
      }

      id = R.id.video_quiz_skip_tv;
      TextView videoQuizSkipTv = rootView.findViewById(id);
      if (videoQuizSkipTv == null) {
        break missingId;
      }

      id = R.id.video_quiz_split;
      View videoQuizSplit = rootView.findViewById(id);
      if (videoQuizSplit == null) {
        break missingId;
      }

      id = R.id.video_quiz_title_tv;
      TextView videoQuizTitleTv = rootView.findViewById(id);
      if (videoQuizTitleTv == null) {
        break missingId;
      }

      id = R.id.video_quiz_type_tv;
      TextView videoQuizTypeTv = rootView.findViewById(id);
      if (videoQuizTypeTv == null) {
        break missingId;
      }

      // The cast happens before the last lookup. If the root is not a ConstraintLayout,
      // ClassCastException is thrown even when the window title is present. The cast root then
      // stands in for the window container, which has no lookup of its own.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;
      id = R.id.video_quiz_window_title;
      TextView videoQuizWindowTitle = rootView.findViewById(id);
      if (videoQuizWindowTitle == null) {
        break missingId;
      }

      // rootView_ appears twice: once as the binding's root and once as videoQuizWindowContainer.
      return new BjyPbDialogVideoQuizBinding(rootView_, videoQuizBackoffTip, videoQuizConfirmTv,
          videoQuizContainer, videoQuizContentContainer, videoQuizIllustrationIv,
          videoQuizOptionsRecycler, videoQuizResultAnalysisTv, videoQuizResultContainer,
          videoQuizResultIv, videoQuizSkipTv, videoQuizSplit, videoQuizTitleTv, videoQuizTypeTv,
          rootView_, videoQuizWindowTitle);
    }
    // For example, if the skip text is the first view absent, the nine lookups before it pass and
    // id holds R.id.video_quiz_skip_tv. The exception message then ends with that ID's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
