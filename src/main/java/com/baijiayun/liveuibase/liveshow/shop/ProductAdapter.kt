/*
 * Shows live-show products in a RecyclerView, with four row modes: sort mode, on-shelf and
 * off-shelf rows for a teacher or assistant, and a buy row for everyone else. getItemViewType
 * picks the mode for each row. onCreateViewHolder sets the fixed look for that mode once per
 * holder. onBindViewHolder fills the shared fields and then hands off to the mode's listener
 * binding. Clicks either send requests through liveRoom.liveShowVM and then tell the
 * ProductCallback, or reorder productList in place during sorting. The explain highlight is read
 * from liveShowVM.explainProduct at bind time, so rows only change when a notify call rebinds
 * them.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.toast.ToastCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import java.text.DecimalFormat
import java.util.Collections

/**
 * isSorting is fixed for the life of the adapter; when it is true, every row uses the sort layout
 * whatever the user's role.
 */
class ProductAdapter(val context: Context, val liveRoom: LiveRoom, private val isSorting: Boolean, val callback: ProductCallback) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * The list is held by reference, not copied, so setData, itemMove, topFirst and downLast all
     * act on the caller's own list.
     */
    var productList: List<LPLiveProductModel>? = null
        private set

    /**
     * Binds a teacher's on-shelf row, where the explain button and the shelf button both depend on
     * which product is currently being explained.
     */
    private fun bindOnSale(viewHolder: ViewHolder, product: LPLiveProductModel) {

        viewHolder.tvChangeShelfStateOrTop.run {
            // Enabled when nothing is being explained (empty id) or another product is; for
            // example, if explained id "a" and row id "a", it is disabled and grey, and a row with
            // id "b" stays enabled and white.
            isEnabled = TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) || product.id != liveRoom.liveShowVM.explainProduct.id
            setTextColor(
                ResourcesCompat.getColor(
                    this@ProductAdapter.context.resources,
                    if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
                    && product.id == liveRoom.liveShowVM.explainProduct.id
                    ) R.color.base_assistant_text_color else R.color.base_white, null,
                )
            )
        }

        // The custom product name falls back to "商品" when it is empty, and it is passed into the
        // explain-button string.
        val productLabel = if (TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename)) "商品" else liveRoom.partnerConfig.productCustomRename
        // Only the row of the product being explained shows the cancel text; every other row, and
        // all rows when nothing is explained, shows the explain text.
        if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)) {
            viewHolder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_explain, productLabel)
        } else {
            if (product.id == liveRoom.liveShowVM.explainProduct.id) {
                viewHolder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_cancel_explain)
            } else {
                viewHolder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_explain, productLabel)
            }
        }


        // Takes the product off the shelf; the callback runs right after the request is sent, not
        // after it succeeds.
        viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
            liveRoom.liveShowVM.requestChangeSaleState(product.id, false)
            callback.onProductShelfStateChanged(product, false)
        }

        viewHolder.tvDetailOrDown.setOnClickListener {
            callback.onOpenProductDetail(product)
        }
        // Explaining is blocked with a toast while products are not visible; otherwise the click
        // toggles the explain state for this product.
        viewHolder.tvProductExplain.setOnClickListener {
            if (!liveRoom.liveShowVM.isProductVisible) {
                ToastCompat.showToast(context, context.getString(R.string.bjy_base_show_shop_explain_before), Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
            && TextUtils.equals(product.id, liveRoom.liveShowVM.explainProduct.id)
            ) {
                // An empty id is the request to stop explaining the current product.
                liveRoom.liveShowVM.requestExplainProduct("")
            } else liveRoom.liveShowVM.requestExplainProduct(product.id)
            // Runs for both starting and stopping an explanation.
            callback.onExplainProduct(product)
        }

    }

    /**
     * Listeners read bindingAdapterPosition when clicked, not when bound, so they act on the row's
     * current place after moves; notifyDataSetChanged then rebinds every row so the end rows get
     * their button states again.
     */
    private fun bindSortDrag(viewHolder: ViewHolder) {
        viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
            // Sort mode needs setData to have been given an ArrayList, because the list is changed
            // in place through this cast.
            topFirst(productList as ArrayList, viewHolder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        viewHolder.tvDetailOrDown.setOnClickListener {
            downLast(productList as ArrayList, viewHolder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        when {
            // Checked first because a single row is both first and last, so both buttons turn off;
            // with 3 rows, row 0 can only move down, row 2 only up, and row 1 both ways.
            itemCount == 1 -> {
                viewHolder.tvChangeShelfStateOrTop.isEnabled = false
                viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
                viewHolder.tvDetailOrDown.isEnabled = false
                viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            }
            viewHolder.bindingAdapterPosition == 0 -> {
                viewHolder.tvChangeShelfStateOrTop.isEnabled = false
                viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
                viewHolder.tvDetailOrDown.isEnabled = true
                viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            }
            viewHolder.bindingAdapterPosition == itemCount - 1 -> {
                viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvDetailOrDown.isEnabled = false
                viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            }
            else -> {
                viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvDetailOrDown.isEnabled = true
                viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var ivIcon: ImageView
        lateinit var tvOrder: TextView
        lateinit var tvProductName: TextView
        lateinit var tvBuy: TextView
        lateinit var tvRealPrice: TextView
        lateinit var tvProductPrice: TextView
        lateinit var optContainer: RelativeLayout
        lateinit var tvDetailOrDown: TextView
        lateinit var tvChangeShelfStateOrTop: TextView
        lateinit var tvProductExplain: TextView
        lateinit var tvDragTip: TextView
        lateinit var tvExplainLabel: TextView
        lateinit var explainLayer: View

        init {
            ivIcon = itemView.findViewById(R.id.live_show_product_icon)
            tvOrder = itemView.findViewById(R.id.live_show_product_order)
            tvProductName = itemView.findViewById(R.id.live_show_product_name)
            tvBuy = itemView.findViewById(R.id.live_show_product_buy)
            tvRealPrice = itemView.findViewById(R.id.live_show_product_real_price)
            tvProductPrice = itemView.findViewById(R.id.live_show_product_price)
            // Strikethrough is added to the paint flags, so the original price is drawn crossed out
            // next to the real price.
            tvProductPrice.paint.flags = tvProductPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            optContainer = itemView.findViewById(R.id.live_show_product_opt_container)
            tvDetailOrDown = itemView.findViewById(R.id.live_show_product_check_detail_or_down)
            tvChangeShelfStateOrTop = itemView.findViewById(R.id.live_show_product_change_shelf_state_or_top)
            tvProductExplain = itemView.findViewById(R.id.live_show_product_explain)
            tvDragTip = itemView.findViewById(R.id.tv_drag_tip)
            tvExplainLabel = itemView.findViewById(R.id.live_show_explain_label)
            explainLayer = itemView.findViewById(R.id.live_show_explain_layer)
        }
    }


    /**
     * Moves the item to the front and pushes the earlier items down by one; for example, [A,B,C]
     * at position 2 becomes [C,A,B].
     */
    private fun topFirst(list: ArrayList<LPLiveProductModel>, position: Int) {
        val topItem = list.removeAt(position)
        list.add(0, topItem)
    }

    /**
     * Moves the item to the end and pulls the later items up by one; for example, [A,B,C] at
     * position 0 becomes [B,C,A].
     */
    private fun downLast(list: ArrayList<LPLiveProductModel>, position: Int) {
        val downItem = list.removeAt(position)
        list.add(downItem)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so no bind is asked for until setData supplies a list.
        return if (productList == null) 0 else productList!!.size
    }

    /**
     * Sorting takes priority over role; for a teacher or assistant, isOnShelf true gives ON_SALE,
     * and false or a null item gives NO_SHELF.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isSorting -> SORT_DRAG
            liveRoom.isTeacherOrAssistant -> {
                if (productList?.get(position)?.isOnShelf == true) ON_SALE else NO_SHELF
            }
            else -> ON_SALE_STUDENT
        }
    }

    /**
     * Swaps the two entries in place and reports a move for the animation; both positions must be
     * in range, and a null list does nothing.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        if (productList != null) {
            Collections.swap(productList!!, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Stores the list by reference and rebinds every row.
     */
    fun setData(productList: List<LPLiveProductModel>?) {
        this.productList = productList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The `!!` holds because getItemCount returns 0 for a null list.
        val product = productList!![position]
        viewHolder.tvProductName.text = product.name
        viewHolder.tvOrder.text = initOrder(product.serialNumber)
        // A discount price of zero or less shows the free text; otherwise two decimals go into the
        // price prefix format, so 12.5 becomes "12.50".
        if (product.discountPrice <= 0.0f) {
            viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
        } else {
            viewHolder.tvRealPrice.text = String.format(context.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(product.discountPrice.toDouble()))
        }
        // The original, struck-through price is always shown with two decimals, even when the real
        // price shows as free.
        viewHolder.tvProductPrice.text = String.format(context.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(product.price.toDouble()))
        // Both visibility branches are set because holders are reused, and a recycled row could
        // still carry the highlight from another product.
        if (product.id.equals(liveRoom.liveShowVM.explainProduct.id)) {
            viewHolder.tvExplainLabel.visibility = View.VISIBLE
            viewHolder.explainLayer.visibility = View.VISIBLE
        } else {
            viewHolder.tvExplainLabel.visibility = View.GONE
            viewHolder.explainLayer.visibility = View.GONE
        }

        // The placeholder is shown while the product image loads.
        val options = RequestOptions().placeholder(R.drawable.live_show_ic_empty_sell_list)
        Glide.with(context)
            .asBitmap()
            .load(product.imgUrl)
            .apply(options)
            .into(viewHolder.ivIcon)


        // Each mode binds only its own buttons; the student row binds just the buy button, since
        // its option container stays hidden.
        when (viewHolder.itemViewType) {
            ON_SALE -> {
                bindOnSale(viewHolder, product)
            }
            ON_SALE_STUDENT -> {
                viewHolder.tvBuy.setOnClickListener {
                    callback.onOpenBrowserToBuy(product)
                }
            }
            NO_SHELF -> {
                // Puts the product back on the shelf; as with taking it off, the callback runs
                // right after the request is sent.
                viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
                    liveRoom.liveShowVM.requestChangeSaleState(product.id, true)
                    callback.onProductShelfStateChanged(product, true)
                }
                viewHolder.tvDetailOrDown.setOnClickListener {
                    callback.onOpenProductDetail(product)
                }
            }
            SORT_DRAG -> {
                bindSortDrag(viewHolder)
            }
        }
    }

    /**
     * Negative serial numbers show as "0"; for example, -1 gives "0" and 5 gives "5".
     */
    private fun initOrder(order: Int): String = if (order < 0) "0" else "$order"

    /**
     * Sets the look that depends only on the view type; states that change per product, such as
     * enabled flags and colours, are set again at bind time in bindOnSale and bindSortDrag.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.bjy_base_show_item_product, viewGroup, false)
        val holder = ViewHolder(view)
        when (viewType) {
            ON_SALE -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.VISIBLE
                holder.tvDragTip.visibility = View.GONE
                holder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_turn_to_not_on_sale)
                holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                holder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            ON_SALE_STUDENT -> {
                holder.optContainer.visibility = View.GONE
                holder.tvBuy.visibility = View.VISIBLE
            }
            NO_SHELF -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.GONE
                holder.tvDragTip.visibility = View.GONE
                holder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_turn_to_on_sale)
                holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.bjy_show_bg_enable_on_sale)
                // An off-shelf row's shelf button always starts enabled, unlike an on-shelf row's,
                // whose state bindOnSale decides.
                holder.tvChangeShelfStateOrTop.isEnabled = true
                holder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            SORT_DRAG -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.GONE
                holder.tvDragTip.visibility = View.VISIBLE
                holder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_sort_top)
                holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                holder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_sort_bottom)
            }
        }
        return holder
    }

    /**
     * The adapter calls these hooks after it sends a liveShowVM request, or straight away for
     * opening details and buying.
     */
    interface ProductCallback {
        fun onBackToShop(fragment: Fragment)
        fun onOpenProductDetail(productModel: LPLiveProductModel?)
        fun onProductShelfStateChanged(productModel: LPLiveProductModel?, onShelf: Boolean)
        fun onOpenBrowserToBuy(productModel: LPLiveProductModel?)
        fun onExplainProduct(productModel: LPLiveProductModel?)
    }

    companion object {
        /**
         * These values are matched by getItemViewType, onCreateViewHolder and onBindViewHolder, so
         * all three must agree.
         */
        private const val ON_SALE = 0
        private const val ON_SALE_STUDENT = 1
        private const val NO_SHELF = 2
        private const val SORT_DRAG = 3
    }

}
