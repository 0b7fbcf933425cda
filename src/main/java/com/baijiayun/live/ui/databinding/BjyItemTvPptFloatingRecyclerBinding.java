/*
 * Binds a list item layout with a LinearLayout root to two text views, one for the user and one
 * for the chat content. inflate builds the item from R.layout.bjy_item_tv_ppt_floating_recycler
 * and passes it to bind. bind requires both ids and throws a NullPointerException naming the first
 * one that is absent.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;

public final class BjyItemTvPptFloatingRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView floatChatContentTv;

  @NonNull
  public final TextView floatChatUserTv;

  private BjyItemTvPptFloatingRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView floatChatContentTv, @NonNull TextView floatChatUserTv) {
    this.rootView = rootView;
    this.floatChatContentTv = floatChatContentTv;
    this.floatChatUserTv = floatChatUserTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyItemTvPptFloatingRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyItemTvPptFloatingRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; it is attached by addView only
    // on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bjy_item_tv_ppt_floating_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyItemTvPptFloatingRecyclerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names the missing view.
    int id;
    // The content text is looked up before the user text, so if both are missing, the message
    // names float_chat_content_tv.
    missingId: {
      id = R.id.float_chat_content_tv;
      TextView floatChatContentTv = (TextView) rootView.findViewById(id);
      if (floatChatContentTv == null) {
        break missingId;
      }

      id = R.id.float_chat_user_tv;
      TextView floatChatUserTv = (TextView) rootView.findViewById(id);
      if (floatChatUserTv == null) {
        break missingId;
      }

      return new BjyItemTvPptFloatingRecyclerBinding((LinearLayout) rootView, floatChatContentTv,
          floatChatUserTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
