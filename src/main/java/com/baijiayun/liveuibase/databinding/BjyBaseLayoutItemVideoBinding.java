/*
 * Holds the eight views of a video tile's layout under a FrameLayout root. bind looks each one up
 * by id in turn and builds the binding only if all are found. The first missing id ends the search
 * and becomes the message of a NullPointerException.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/** Binding for a speaker's video tile. */
public final class BjyBaseLayoutItemVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemLocalSpeakerAvatarContainer;

  @NonNull
  public final TextView itemLocalSpeakerName;

  @NonNull
  public final TextView itemSpeakSpeakerLoadingTip;

  @NonNull
  public final LinearLayout itemSpeakSpeakerLoadingContainer;

  @NonNull
  public final ImageView itemSpeakSpeakerLoadingImg;

  @NonNull
  public final LinearLayout itemAwardContainer;

  @NonNull
  public final ImageView itemAwardIcon;

  @NonNull
  public final TextView itemAwardCount;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private BjyBaseLayoutItemVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemLocalSpeakerAvatarContainer, @NonNull TextView itemLocalSpeakerName, @NonNull TextView itemSpeakSpeakerLoadingTip, @NonNull LinearLayout itemSpeakSpeakerLoadingContainer, @NonNull ImageView itemSpeakSpeakerLoadingImg, @NonNull LinearLayout itemAwardContainer, @NonNull ImageView itemAwardIcon, @NonNull TextView itemAwardCount) {
    this.rootView = rootView;
    this.itemLocalSpeakerAvatarContainer = itemLocalSpeakerAvatarContainer;
    this.itemLocalSpeakerName = itemLocalSpeakerName;
    this.itemSpeakSpeakerLoadingTip = itemSpeakSpeakerLoadingTip;
    this.itemSpeakSpeakerLoadingContainer = itemSpeakSpeakerLoadingContainer;
    this.itemSpeakSpeakerLoadingImg = itemSpeakSpeakerLoadingImg;
    this.itemAwardContainer = itemAwardContainer;
    this.itemAwardIcon = itemAwardIcon;
    this.itemAwardCount = itemAwardCount;
  }

  /**
   * Returns the very view passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById also matches the root itself, so each view may sit anywhere in the tree, the root
   * included.
   */
  @NonNull
  public static BjyBaseLayoutItemVideoBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id that failed.
    int id;
    // Each failed lookup breaks out of this block to the throw below; when all succeed, the block
    // returns instead of falling through.
    missingId: {
      id = R.id.item_local_speaker_avatar_container;
      FrameLayout itemLocalSpeakerAvatarContainer = rootView.findViewById(id);
      if (itemLocalSpeakerAvatarContainer == null) {
        break missingId;
      }

      id = R.id.item_local_speaker_name;
      TextView itemLocalSpeakerName = rootView.findViewById(id);
      if (itemLocalSpeakerName == null) {
        break missingId;
      }

      // Example: if only this view is missing, the two lookups above succeed, id is left as this
      // id and the exception names it.
      id = R.id.item_speak_speaker_loading_tip;
      TextView itemSpeakSpeakerLoadingTip = rootView.findViewById(id);
      if (itemSpeakSpeakerLoadingTip == null) {
        break missingId;
      }

      id = R.id.item_speak_speaker_loading_container;
      LinearLayout itemSpeakSpeakerLoadingContainer = rootView.findViewById(id);
      if (itemSpeakSpeakerLoadingContainer == null) {
        break missingId;
      }

      id = R.id.item_speak_speaker_loading_img;
      ImageView itemSpeakSpeakerLoadingImg = rootView.findViewById(id);
      if (itemSpeakSpeakerLoadingImg == null) {
        break missingId;
      }

      id = R.id.item_award_container;
      LinearLayout itemAwardContainer = rootView.findViewById(id);
      if (itemAwardContainer == null) {
        break missingId;
      }

      id = R.id.item_award_icon;
      ImageView itemAwardIcon = rootView.findViewById(id);
      if (itemAwardIcon == null) {
        break missingId;
      }

      id = R.id.item_award_count;
      TextView itemAwardCount = rootView.findViewById(id);
      if (itemAwardCount == null) {
        break missingId;
      }

      // Reached only when all eight were found; a root that is not a FrameLayout makes this cast
      // throw ClassCastException.
      return new BjyBaseLayoutItemVideoBinding((FrameLayout) rootView, itemLocalSpeakerAvatarContainer, itemLocalSpeakerName, itemSpeakSpeakerLoadingTip, itemSpeakSpeakerLoadingContainer, itemSpeakSpeakerLoadingImg, itemAwardContainer, itemAwardIcon, itemAwardCount);
    }
    // The name comes in package:type/entry form, as getResourceName gives it.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first gap, so with several views missing only the earliest is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
