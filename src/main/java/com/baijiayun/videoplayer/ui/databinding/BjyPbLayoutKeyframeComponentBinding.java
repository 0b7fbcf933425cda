/*
 * Binds the four required children of R.layout.bjy_pb_layout_keyframe_component: a Guideline, an
 * ImageView, a RecyclerView and a FrameLayout under a ConstraintLayout root. It uses the same
 * inflate-then-bind path as the controller binding. bind looks the ids up in order and either
 * returns a complete binding or throws, naming the first id it did not find.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbLayoutKeyframeComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bookmarkBenchmark;

  @NonNull
  public final ImageView keyframeBookmark;

  @NonNull
  public final RecyclerView keyframeRecycler;

  @NonNull
  public final FrameLayout keyframeRecyclerContainer;

  private BjyPbLayoutKeyframeComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bookmarkBenchmark, @NonNull ImageView keyframeBookmark,
      @NonNull RecyclerView keyframeRecycler,
      @NonNull FrameLayout keyframeRecyclerContainer) {
    this.rootView = rootView;
    this.bookmarkBenchmark = bookmarkBenchmark;
    this.keyframeBookmark = keyframeBookmark;
    this.keyframeRecycler = keyframeRecycler;
    this.keyframeRecyclerContainer = keyframeRecyclerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutKeyframeComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutKeyframeComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always gets this layout's ConstraintLayout root. Passing
    // true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.bjy_pb_layout_keyframe_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutKeyframeComponentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // findViewById treats a Guideline as an ordinary View, so it is required here just like the
      // visible children. If it is removed from the layout XML, every bind call throws.
      id = R.id.bookmark_benchmark;
      Guideline bookmarkBenchmark = rootView.findViewById(id);
      if (bookmarkBenchmark == null) {
        break missingId;
      }

      id = R.id.keyframe_bookmark;
      ImageView keyframeBookmark = rootView.findViewById(id);
      if (keyframeBookmark == null) {
        break missingId;
      }

      id = R.id.keyframe_recycler;
      RecyclerView keyframeRecycler = rootView.findViewById(id);
      if (keyframeRecycler == null) {
        break missingId;
      }

      id = R.id.keyframe_recycler_container;
      FrameLayout keyframeRecyclerContainer = rootView.findViewById(id);
      if (keyframeRecyclerContainer == null) {
        break missingId;
      }

      // The root cast means the layout's top element must be a ConstraintLayout. Only the four
      // view references are stored; no adapter or other state is set on the RecyclerView in this
      // class.
      return new BjyPbLayoutKeyframeComponentBinding((ConstraintLayout) rootView, bookmarkBenchmark,
          keyframeBookmark, keyframeRecycler, keyframeRecyclerContainer);
    }
    // If bookmark_benchmark is missing, id still holds R.id.bookmark_benchmark at this point, so
    // the message names that entry and no later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
