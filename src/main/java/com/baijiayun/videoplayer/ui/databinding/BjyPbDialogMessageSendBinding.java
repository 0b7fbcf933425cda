/*
 * Wraps the message-send dialog layout, whose root is a LinearLayout. The layout holds an emoji
 * icon, a frame for the emoji panel, the text input and the send label. inflate builds the tree
 * and bind looks up the four children by ID. bind returns a binding only when all four are present
 * and otherwise throws, naming the first missing view.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbDialogMessageSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatImageView, so a view with this ID of another class fails at assignment
   * inside bind.
   */
  @NonNull
  public final AppCompatImageView chatIcEmoji;

  @NonNull
  public final FrameLayout dialogMessageSendEmoji;

  /**
   * Bound as an EditText, which gives callers the input's editing API without a cast.
   */
  @NonNull
  public final EditText etMsgSend;

  @NonNull
  public final TextView tvSend;

  private BjyPbDialogMessageSendBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView chatIcEmoji, @NonNull FrameLayout dialogMessageSendEmoji,
      @NonNull EditText etMsgSend, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.chatIcEmoji = chatIcEmoji;
    this.dialogMessageSendEmoji = dialogMessageSendEmoji;
    this.etMsgSend = etMsgSend;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbDialogMessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the dialog's root; attaching, when
    // requested, happens just below.
    View root = inflater.inflate(R.layout.bjy_pb_dialog_message_send, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbDialogMessageSendBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order emoji icon, emoji frame, input, send label. The first null breaks
    // out with id still set to that view's ID.
    missingId: {
      id = R.id.chat_ic_emoji;
      AppCompatImageView chatIcEmoji = rootView.findViewById(id);
      if (chatIcEmoji == null) {
        break missingId;
      }

      id = R.id.dialog_message_send_emoji;
      FrameLayout dialogMessageSendEmoji = rootView.findViewById(id);
      if (dialogMessageSendEmoji == null) {
        break missingId;
      }

      id = R.id.etMsgSend;
      EditText etMsgSend = rootView.findViewById(id);
      if (etMsgSend == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings, this one casts the root to LinearLayout, and
      // throws ClassCastException if the root is of another class.
      return new BjyPbDialogMessageSendBinding((LinearLayout) rootView, chatIcEmoji,
          dialogMessageSendEmoji, etMsgSend, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
