/*
 * Binds R.layout.bjy_pb_menu_item_text, a RelativeLayout root containing one required TextView,
 * menuItemTv. It follows the same path as the other bindings: inflate without attaching,
 * optionally add the root to the parent, then bind. bind throws naming menu_item_tv if that view
 * is absent.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbMenuItemTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView menuItemTv;

  private BjyPbMenuItemTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView menuItemTv) {
    this.rootView = rootView;
    this.menuItemTv = menuItemTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbMenuItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbMenuItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent supplied and attachToParent false, the root only takes layout params from
    // parent, and the caller must add it to that parent.
    View root = inflater.inflate(R.layout.bjy_pb_menu_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbMenuItemTextBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.menu_item_tv;
      TextView menuItemTv = rootView.findViewById(id);
      if (menuItemTv == null) {
        break missingId;
      }

      // Reached only when menu_item_tv was found. A root that is not a RelativeLayout fails this
      // cast with a ClassCastException.
      return new BjyPbMenuItemTextBinding((RelativeLayout) rootView, menuItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
