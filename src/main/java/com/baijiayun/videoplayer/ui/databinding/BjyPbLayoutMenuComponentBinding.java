/*
 * Binds R.layout.bjy_pb_layout_menu_component. Its FrameLayout root is itself exposed as
 * bjplayerRvFl, and it must contain a RecyclerView under R.id.rv_bjplayer. Only that one id is
 * looked up, so it is the only name the exception can carry.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbLayoutMenuComponentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bjplayerRvFl;

  @NonNull
  public final RecyclerView rvBjplayer;

  private BjyPbLayoutMenuComponentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bjplayerRvFl, @NonNull RecyclerView rvBjplayer) {
    this.rootView = rootView;
    this.bjplayerRvFl = bjplayerRvFl;
    this.rvBjplayer = rvBjplayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutMenuComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_pb_layout_menu_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutMenuComponentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // No lookup is done for this field: the root view is cast directly, so bjplayerRvFl and
      // getRoot return the same object. A root that is not a FrameLayout fails here with a
      // ClassCastException before rv_bjplayer is searched.
      FrameLayout bjplayerRvFl = (FrameLayout) rootView;

      id = R.id.rv_bjplayer;
      RecyclerView rvBjplayer = rootView.findViewById(id);
      if (rvBjplayer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bjplayerRvFl, and both refer to a
      // single view.
      return new BjyPbLayoutMenuComponentBinding((FrameLayout) rootView, bjplayerRvFl, rvBjplayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
