/*
 * Wraps one quiz option row. The row holds an option letter text, an ImageFilterView drawn behind
 * that letter, an icon for the selected state and the option's content text. inflate builds the
 * row and passes its root to bind, which finds the four views by ID in order. bind returns a
 * binding only when all four are present and otherwise throws with the missing view's name.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbDialogVideoQuizOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alphabeticOptions;

  /**
   * Typed as ImageFilterView rather than ImageView, so methods specific to that class can be
   * called without a cast. A view with this ID of another class fails at assignment in bind.
   */
  @NonNull
  public final ImageFilterView alphabeticOptionsBackground;

  @NonNull
  public final ImageView itemSelectedIv;

  @NonNull
  public final TextView optionsContent;

  /**
   * Private; instances come only from bind, once every child has been found.
   */
  private BjyPbDialogVideoQuizOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alphabeticOptions,
      @NonNull ImageFilterView alphabeticOptionsBackground, @NonNull ImageView itemSelectedIv,
      @NonNull TextView optionsContent) {
    this.rootView = rootView;
    this.alphabeticOptions = alphabeticOptions;
    this.alphabeticOptionsBackground = alphabeticOptionsBackground;
    this.itemSelectedIv = itemSelectedIv;
    this.optionsContent = optionsContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbDialogVideoQuizOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbDialogVideoQuizOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false gives the row layout params sized for that
    // container while still returning the row root itself.
    View root = inflater.inflate(R.layout.bjy_pb_dialog_video_quiz_options, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbDialogVideoQuizOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Order is letter, letter background, selected icon, content. For example, a row missing only
    // the content text breaks after three successful lookups, with id set to R.id.options_content.
    missingId: {
      id = R.id.alphabetic_options;
      TextView alphabeticOptions = rootView.findViewById(id);
      if (alphabeticOptions == null) {
        break missingId;
      }

      id = R.id.alphabetic_options_background;
      ImageFilterView alphabeticOptionsBackground = rootView.findViewById(id);
      if (alphabeticOptionsBackground == null) {
        break missingId;
      }

      id = R.id.item_selected_iv;
      ImageView itemSelectedIv = rootView.findViewById(id);
      if (itemSelectedIv == null) {
        break missingId;
      }

      id = R.id.options_content;
      TextView optionsContent = rootView.findViewById(id);
      if (optionsContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BjyPbDialogVideoQuizOptionsBinding((ConstraintLayout) rootView, alphabeticOptions,
          alphabeticOptionsBackground, itemSelectedIv, optionsContent);
    }
    // The ID left in id by the break becomes a resource name, so the message points to the exact
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
