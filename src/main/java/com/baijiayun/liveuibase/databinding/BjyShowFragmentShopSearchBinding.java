/*
 * Holds the seven views of the shop search page, rooted in a ConstraintLayout: back and search
 * icons, the query field, the result list with its count, and the empty-state icon and text. bind
 * resolves them by id in declaration order. It either returns the full binding or throws naming
 * the first id it could not find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/** Binding for the shop's search page. */
public final class BjyShowFragmentShopSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSearchBack;

  /**
   * Typed as EditText, so a view with this id of another type fails with ClassCastException in
   * bind rather than here.
   */
  @NonNull
  public final EditText etSearchContent;

  @NonNull
  public final ImageView ivStartSearch;

  @NonNull
  public final RecyclerView recyclerSearchResult;

  @NonNull
  public final TextView tvSearchResultCount;

  @NonNull
  public final ImageView ivSearchEmptyIcon;

  @NonNull
  public final TextView tvSearchEmptyDesc;

  private BjyShowFragmentShopSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSearchBack, @NonNull EditText etSearchContent, @NonNull ImageView ivStartSearch, @NonNull RecyclerView recyclerSearchResult, @NonNull TextView tvSearchResultCount, @NonNull ImageView ivSearchEmptyIcon, @NonNull TextView tvSearchEmptyDesc) {
    this.rootView = rootView;
    this.ivSearchBack = ivSearchBack;
    this.etSearchContent = etSearchContent;
    this.ivStartSearch = ivStartSearch;
    this.recyclerSearchResult = recyclerSearchResult;
    this.tvSearchResultCount = tvSearchResultCount;
    this.ivSearchEmptyIcon = ivSearchEmptyIcon;
    this.tvSearchEmptyDesc = tvSearchEmptyDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowFragmentShopSearchBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw after it still sees the failing id.
    int id;
    missingId: {
      // Every lookup below follows the same pattern: set id, look up, break on null.
      id = R.id.iv_search_back;
      ImageView ivSearchBack = rootView.findViewById(id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.et_search_content;
      EditText etSearchContent = rootView.findViewById(id);
      if (etSearchContent == null) {
        break missingId;
      }

      id = R.id.iv_start_search;
      ImageView ivStartSearch = rootView.findViewById(id);
      if (ivStartSearch == null) {
        break missingId;
      }

      id = R.id.recycler_search_result;
      RecyclerView recyclerSearchResult = rootView.findViewById(id);
      if (recyclerSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_search_result_count;
      TextView tvSearchResultCount = rootView.findViewById(id);
      if (tvSearchResultCount == null) {
        break missingId;
      }

      id = R.id.iv_search_empty_icon;
      ImageView ivSearchEmptyIcon = rootView.findViewById(id);
      if (ivSearchEmptyIcon == null) {
        break missingId;
      }

      // The last lookup; if only this view is missing, the six before it are found and the message
      // names tv_search_empty_desc.
      id = R.id.tv_search_empty_desc;
      TextView tvSearchEmptyDesc = rootView.findViewById(id);
      if (tvSearchEmptyDesc == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout makes this cast throw.
      return new BjyShowFragmentShopSearchBinding((ConstraintLayout) rootView, ivSearchBack, etSearchContent, ivStartSearch, recyclerSearchResult, tvSearchResultCount, ivSearchEmptyIcon, tvSearchEmptyDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view surfaces as a NullPointerException, not as a null field, and the lookup order
    // decides which one is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
