/*
 * Shows a searchable list of live-show products. Each search asks liveRoom.liveShowVM for results
 * for the typed text and renders them through a ProductAdapter, with a result count and an
 * empty-state view. A search runs on the keyboard's search action, on a throttled tap of the
 * search icon, and again with the current text whenever the sell-products stream emits. Only one
 * search subscription is kept at a time, so a newer query cancels the older one before its results
 * can arrive.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import android.view.inputmethod.EditorInfo
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSearchBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * callback handles back navigation to the shop and is also handed to the adapter for product rows.
 */
internal class SearchFragment(val callback: ProductAdapter.ProductCallback) : BasePadFragment() {

    var adapter: ProductAdapter? = null
    var binding: BjyShowFragmentShopSearchBinding? = null
    /**
     * Kept outside compositeDisposable so each new query can cancel just the previous search
     * without touching the other subscriptions.
     */
    private var disposeOfSearchResult: Disposable? = null
    /**
     * Resolved on first access rather than when the fragment is constructed.
     */
    val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    override fun getLayoutId(): Int = R.layout.bjy_show_fragment_shop_search

    override fun init(view: View) {
        super.init(view)
        val binding = BjyShowFragmentShopSearchBinding.bind(view).also { this.binding = it }
        binding.run {
            ivSearchBack.setOnClickListener {
                callback.onBackToShop(this@SearchFragment)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search starts.
            etSearchContent.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch(etSearchContent.text.toString())
                }
                false
            }
            // throttleFirst keeps only the first click in each 500 ms window. For example, taps at
            // 0, 200 and 600 ms start searches only at 0 and 600 ms.
            compositeDisposable.add(
                    RxUtils.clicks(ivStartSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                requestSearch(etSearchContent.text.toString())
                            }
            )
            adapter = ProductAdapter(contextReference, liveRoom, false, callback)
            recyclerSearchResult.layoutManager = LinearLayoutWrapManager(contextReference)
            recyclerSearchResult.adapter = adapter
            // Starting with an empty list shows a count of 0 and the empty-state icon and text
            // before any search has run.
            updateSearchResult(mutableListOf())
        }
    }

    override fun observeActions() {
        // Re-run the current query whenever the product list changes
        compositeDisposable.add(
                liveRoom.liveShowVM
                        .observableOfSellProducts
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            binding?.let {
                                requestSearch(it.etSearchContent.text.toString())
                            }
                        }
        )
        compositeDisposable.add(
                liveRoom.liveShowVM
                        .observableOfProductExplain
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Redraws the current rows without running the query again.
                            adapter?.notifyDataSetChanged()
                        }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This subscription is not in compositeDisposable, so it has to be disposed here
        // explicitly.
        disposeOfSearchResult?.dispose()
        disposeOfSearchResult = null
    }

    private fun requestSearch(key: String) {
        // Cancels any pending search first, so only the latest query's results reach
        // updateSearchResult.
        RxUtils.dispose(disposeOfSearchResult)
        disposeOfSearchResult =
                liveRoom
                        .liveShowVM
                        .getObservableOfSearchResults(key)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            updateSearchResult(it.productModels)
                        }
    }

    private fun updateSearchResult(list: List<LPLiveProductModel>) {
        binding?.run {
            if (list.isEmpty()) {
                tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, 0)
                ivSearchEmptyIcon.visibility = View.VISIBLE
                tvSearchEmptyDesc.visibility = View.VISIBLE
            } else {
                tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, list.size)
                ivSearchEmptyIcon.visibility = View.GONE
                tvSearchEmptyDesc.visibility = View.GONE
            }
            // The adapter gets the list in both branches. For example, 3 products show a count of
            // 3 and hide the empty-state views.
            adapter?.setData(list)
        }
    }
}
