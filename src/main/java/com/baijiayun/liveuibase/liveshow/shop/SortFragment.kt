package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

/**
 * Sorting the products on sale: rows move by dragging or by their top/bottom buttons, and saving
 * sends the new order to the room.
 */
class SortFragment(private val callback: ProductAdapter.ProductCallback) : BasePadFragment() {

    override fun getLayoutId(): Int = R.layout.bjy_show_fragment_shop_sort

    override fun init(view: View) {
        val liveRoom = routerViewModel.liveRoom
        val products = ArrayList(liveRoom.liveShowVM.productsOnSale)
        val adapter = ProductAdapter(contextReference, liveRoom, true, callback)
        adapter.setData(products)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_sort)
        recyclerView.layoutManager = LinearLayoutWrapManager(contextReference)
        recyclerView.adapter = adapter
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                adapter.itemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(recyclerView)
        view.findViewById<View>(R.id.iv_sort_back).setOnClickListener { callback.onBackToShop(this) }
        view.findViewById<View>(R.id.tv_sort_save).setOnClickListener {
            liveRoom.liveShowVM.requestSortProducts(products)
            callback.onBackToShop(this)
        }
    }
}
