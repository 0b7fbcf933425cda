/*
 * Groups the callbacks a host app implements for a selling room; each receives a Context from the
 * caller.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;

/** What the host app hears of a live-selling room. */
public interface LPLiveShowRoomListener {
    /**
     * Gift and cash taps carry only the Context.
     */
    interface LPRoomGiftClickListener {
        void onGiftClick(Context context);
    }

    interface LPRoomCashClickListener {
        void onCashClick(Context context);
    }

    interface LPShopProductCallback {
        /**
         * The boolean carries the new shelf state of the product.
         */
        void onProductShelfStateChanged(Context context, LPLiveProductModel product, boolean onShelf);

        void onOpenProductDetail(Context context, LPLiveProductModel product);

        void onOpenBrowserToBuy(Context context, LPLiveProductModel product);

        void onExplainProduct(Context context, LPLiveProductModel product);
    }
}
