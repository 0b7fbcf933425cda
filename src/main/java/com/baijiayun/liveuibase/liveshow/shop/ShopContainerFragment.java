/*
 * Fragment whose layout hosts the shop screen: once its view exists, it hands the room's live room
 * to a ShopFragment and shows it through the child fragment manager.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.os.Bundle;
import android.view.View;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BasePadFragment;

import org.jetbrains.annotations.NotNull;

public class ShopContainerFragment extends BasePadFragment {
    private ShopFragment shopFragment;
    @Override
    public int getLayoutId() {
        return R.layout.bjy_base_shop_container_layout;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps one ShopFragment across view recreations while refreshing its live room each time.
        if(shopFragment == null){
            shopFragment = new ShopFragment();
        }

        shopFragment.setLiveRoom(routerViewModel.liveRoom);
        shopFragment.show(getChildFragmentManager(), ShopFragment.class.getSimpleName());
    }
}
