/*
 * Shows the live room's product list in a dialog, with a staff view (on-sale and not-on-sale tabs,
 * a visibility switch and a sort entry) and a viewer view (one list plus a product count).
 * setLiveRoom must be called before the view is created, because onViewCreated, the tab listener
 * and every subscription read liveRoom directly; onAttach fetches the activity-scoped
 * RouterViewModel, which decides the layout and receives the close signal. onViewCreated wires the
 * views, fills the list once and then calls subscribe(), whose streams keep the list, counts and
 * switch in step with the room on the main thread. Every list refresh goes through
 * updateProductList, which also toggles the empty state and asks for more pages while the list
 * does not fill the view. Search, sort and detail pages are shown over the list in a child
 * container or in a web view.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ShopFragment extends BaseDialogFragment {

    private LiveRoom liveRoom;
    private RouterViewModel routerViewModel;

    private ControllerWebView mWebView;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private TextView tvStuCount;
    private TextView tvSort;
    private AppCompatImageView ivSort;
    private AppCompatImageView ivSearch;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyDesc;
    private Button btEmptyRefresh;
    private FrameLayout flContainer;
    private Switch swShowShop;
    private TextView tvShowShop;

    private CompositeDisposable disposables;
    private ProductAdapter productAdapter;
    /**
     * Time of the last page request, shared by the touch listener and the scroll listener so that
     * the two triggers together request at most once per 1000 ms.
     */
    private long lastReqNextPageTime;
    /**
     * Holds the dy of the most recent onScrolled call, not an adapter position; -1 means nothing
     * is stored, and onViewCreated scrolls by this value once and then resets it.
     */
    private int lastRecyclerPos = -1;

    /**
     * Tab 0 shows on-sale products with the explained product first; any other tab shows
     * not-on-sale products. It is registered only in the staff branch and removed in
     * onDestroyView.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            } else {
                updateProductList(liveRoom.getLiveShowVM().getProductsNotSale());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Returns source itself when the explained product has an empty id. Otherwise it builds a new
     * list with the explained product first, marked on shelf, and drops any source entry with the
     * same id. Example: source [A, B, C] with B explained gives [B, A, C]; if X is explained and
     * not in source, the result is [X, A, B, C], one longer than source. setOnShelf changes the
     * model object the view model returned.
     */
    private List<LPLiveProductModel> generateTopExplainModelList(List<LPLiveProductModel> source) {
        if (TextUtils.isEmpty(liveRoom.getLiveShowVM().getExplainProduct().getId())) {
            return source;
        } else {
            LPLiveProductModel explainModel = liveRoom.getLiveShowVM().getExplainProduct();
            explainModel.setOnShelf(true);
            List<LPLiveProductModel> topModelList = new ArrayList<>();
            topModelList.add(explainModel);
            for (LPLiveProductModel model : source) {
                if (Objects.equals(model.getId(), explainModel.getId())) {
                    continue;
                }
                topModelList.add(model);
            }
            return topModelList;
        }
    }

    /**
     * Loads the buy URL into the in-panel web view and shows it; the web view's opt listener set
     * in onViewCreated hides it again.
     */
    private void openProductDetail(String buyUrl) {
        mWebView.resetUrl(buyUrl);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjy_show_fragment_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to the activity, so the same RouterViewModel instance is shared with other users
        // of that activity; getActivity() must not be null at attach time.
        routerViewModel = new ViewModelProvider(getActivity()).get(RouterViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // ADJUST_NOTHING keeps the soft keyboard, for example from the search page, from resizing
        // or panning the dialog window.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabLayout.removeOnTabSelectedListener(listener);
        // Posts true so observers of the shared router view model learn that the shop panel
        // closed; disposing afterwards stops stream callbacks from touching views that are being
        // torn down.
        routerViewModel.getActionCloseShopFragment().setValue(true);
        RxUtils.dispose(disposables);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentBackgroundColor(Color.TRANSPARENT);

        flContainer = view.findViewById(R.id.fragment_replace_container);
        // In live-show mode both the product panel and the overlay container are fixed at 400dp
        // wide and at screen height minus status bar height, pinned to the top and centred between
        // parent start and end. Example: a 2400 px screen with an 80 px status bar gives 2320 px.
        if (routerViewModel.isSupportLiveShow()) {
            View liveShowProductContainer = view.findViewById(R.id.live_show_shop_container);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) liveShowProductContainer.getLayoutParams();
            params.width = UtilsKt.getDp(400);
            params.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
            params.matchConstraintPercentHeight = 1f;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            liveShowProductContainer.setLayoutParams(params);
            liveShowProductContainer.setBackground(new DrawableBuilder().solidColor(ContextCompat.getColor(view.getContext(), R.color.bjy_base_show_window_bg_dark_color)).cornerRadius(UtilsKt.getDp(8)).build());

            ConstraintLayout.LayoutParams flParams = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
            flParams.width = UtilsKt.getDp(400);
            flParams.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
            flParams.matchConstraintPercentHeight = 1f;
            flParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            flParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            flParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            flContainer.setLayoutParams(flParams);
        }

        // The four areas around the panel each dismiss the dialog; allowing state loss avoids an
        // exception if the state has already been saved.
        View topCloseBg = view.findViewById(R.id.live_show_product_close_bg_top);
        topCloseBg.setOnClickListener(v -> dismissAllowingStateLoss());
        View bottomCloseBg = view.findViewById(R.id.live_show_product_close_bg_bottom);
        bottomCloseBg.setOnClickListener(v -> dismissAllowingStateLoss());
        View leftCloseBg = view.findViewById(R.id.live_show_product_close_bg_left);
        leftCloseBg.setOnClickListener(v -> dismissAllowingStateLoss());
        View rightCloseBg = view.findViewById(R.id.live_show_product_close_bg_right);
        rightCloseBg.setOnClickListener(v -> dismissAllowingStateLoss());

        // Adapter callbacks go to the global shop product callback when one is registered. Without
        // it, detail and buy fall back to the in-panel web view with the product's buy URL (only
        // for a non-null product), while shelf and explain events are dropped.
        productAdapter = new ProductAdapter(contextReference, liveRoom, false, new ProductAdapter.ProductCallback() {
            @Override
            public void onBackToShop(@NonNull Fragment fragment) {
                // Removes the search or sort page from the child manager and hides the overlay
                // container to show the list again.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onProductShelfStateChanged(@Nullable LPLiveProductModel product, boolean onShelf) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onProductShelfStateChanged(contextReference, product, onShelf);
                }
            }

            @Override
            public void onOpenProductDetail(@Nullable LPLiveProductModel product) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenProductDetail(contextReference, product);
                } else if (product != null) {
                    openProductDetail(product.getBuyUrl());
                }
            }

            @Override
            public void onOpenBrowserToBuy(@Nullable LPLiveProductModel product) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenBrowserToBuy(contextReference, product);
                } else {
                    if (product != null) {
                        openProductDetail(product.getBuyUrl());
                    }
                }
            }

            @Override
            public void onExplainProduct(@Nullable LPLiveProductModel product) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onExplainProduct(contextReference, product);
                }
            }
        });
        tvStuCount = view.findViewById(R.id.tv_stu_count);
        tabLayout = view.findViewById(R.id.tl_shop);

        mWebView = view.findViewById(R.id.live_show_product_detail_webview);
        mWebView.setOnOptListener(() -> mWebView.setVisibility(View.GONE));

        ivEmptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = view.findViewById(R.id.live_show_product_empty_refresh);

        swShowShop = view.findViewById(R.id.show_shop_sw);
        tvShowShop = view.findViewById(R.id.show_shop_tv);

        ivSort = view.findViewById(R.id.iv_sort);
        tvSort = view.findViewById(R.id.tv_sort);

        ivSearch = view.findViewById(R.id.iv_search);

        // Opens the search page in the overlay container, passing the adapter's callback so
        // actions there follow the same routing; replace keeps at most one child page in the
        // container.
        ivSearch.setOnClickListener(v -> {
            flContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction()
                    .replace(flContainer.getId(), new SearchFragment(productAdapter.getCallback()))
                    .commitAllowingStateLoss();
        });
        // Staff get tabs, the visibility switch and sort; viewers get only the product count, and
        // these are hidden for them.
        if (liveRoom.isTeacherOrAssistant()) {
            tabLayout.setVisibility(View.VISIBLE);
            setTvTeaCount();
            tabLayout.addOnTabSelectedListener(listener);
            // The list is filled explicitly further down as well, so it is populated whatever this
            // selection triggers.
            tabLayout.selectTab(tabLayout.getTabAt(0));

            tvStuCount.setVisibility(View.GONE);
            swShowShop.setVisibility(View.VISIBLE);
            // Saving is disabled so that restored view state cannot override the value taken from
            // the view model below.
            swShowShop.setSaveEnabled(false);
            swShowShop.setShowText(false);
            swShowShop.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked) {
                    tvShowShop.setText(getString(R.string.bjy_base_show_show_shop));
                    tvShowShop.setTextColor(ContextCompat.getColor(getContext(),R.color.base_white));
                } else {
                    tvShowShop.setText(getString(R.string.bjy_base_show_hide_shop));
                    tvShowShop.setTextColor(ContextCompat.getColor(getContext(),R.color.base_assistant_text_color));
                }
                // Writes back only on a real difference, so a change pushed by the visibility
                // stream through setChecked does not echo back to the room.
                if (liveRoom.getLiveShowVM().isProductVisible() != isChecked) {
                    liveRoom.getLiveShowVM().setProductVisible(isChecked);
                }
            });
            // The listener is registered first so that, when this call changes the switch state,
            // the label text and colour follow the initial value.
            swShowShop.setChecked(liveRoom.getLiveShowVM().isProductVisible());
            tvShowShop.setVisibility(View.VISIBLE);

            ivSort.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);
            // Opens the sort page in the overlay container the same way as search, with the shared
            // adapter callback.
            ivSort.setOnClickListener(v -> {
                flContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                        .replace(flContainer.getId(), new SortFragment(productAdapter.getCallback()))
                        .commitAllowingStateLoss();
            });
        } else {
            tabLayout.setVisibility(View.GONE);
            tvStuCount.setVisibility(View.VISIBLE);
            swShowShop.setVisibility(View.GONE);
            tvShowShop.setVisibility(View.GONE);
            ivSort.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        // 触摸时若已到底部，请求下一页
        recyclerView.setOnTouchListener((v, event) -> {
            // canScrollVertically with a positive value checks downward; false means the list is
            // at the bottom or fits entirely. Returning v.onTouchEvent keeps normal scrolling
            // working.
            if (!recyclerView.canScrollVertically(2)) {
                if (System.currentTimeMillis() - lastReqNextPageTime > 1000L) {
                    liveRoom.getLiveShowVM().requestNextPage();
                    lastReqNextPageTime = System.currentTimeMillis();
                }
            }
            return v.onTouchEvent(event);
        });
        // Scrolls by the stored dy once, then clears it so later view creations start from the top
        // unless a new value is stored.
        if (lastRecyclerPos != -1) {
            recyclerView.scrollBy(0, lastRecyclerPos);
            lastRecyclerPos = -1;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set by onScrolled: true when the last movement was downward (dy > 0).
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    // 当不滚动时
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取最后一个完全显示的item position
                        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        // Example: with 10 items, a last fully visible index of 9 and a last
                        // downward scroll, a page is requested if more than 1000 ms have passed.
                        int totalItemCount = manager.getItemCount();

                        // 判断是否滚动到底部，并且是向下滚动
                        if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                            //加载更多功能的代码
                            //由于前面已有Touch，使用lastReqNextPageTime做预防抖动判断
                            if (System.currentTimeMillis() - lastReqNextPageTime > 1000L) {
                                liveRoom.getLiveShowVM().requestNextPage();
                                lastReqNextPageTime = System.currentTimeMillis();
                            }
                        }

                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingToLast = dy > 0;
                // Stores only the last delta, so the restore in onViewCreated moves by that one
                // step.
                lastRecyclerPos = dy;
            }
        });
        // Initial fill: staff see the on-sale list, matching tab 0, plus tab counts; viewers see
        // all sell products with the explained one first and the count from the view model.
        if (liveRoom.isTeacherOrAssistant()) {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            setTvTeaCount();
        } else {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
            setTvStuCount(liveRoom.getLiveShowVM().getProductCount());
        }

        // When the partner config has a custom product name, the empty-state text is built from a
        // fixed prefix and that name instead of the layout's default.
        if (!TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
            tvEmptyDesc.setText("暂无" + liveRoom.getPartnerConfig().productCustomRename);
        }
        subscribe();
    }

    /**
     * Uses the default unit wording when there is no custom name, otherwise appends the custom
     * name after the count; for example 12 products give the fixed prefix, 12, then the unit text.
     */
    private void setTvStuCount(int productCount) {
        if (tvStuCount != null) {
            if (TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
                tvStuCount.setText(new StringBuilder("共").append(productCount).append("件商品"));
            } else {
                tvStuCount.setText(new StringBuilder("共").append(productCount).append("件").append(liveRoom.getPartnerConfig().productCustomRename));
            }
        }
    }

    /**
     * Tab titles come from format strings filled with the current on-sale and not-on-sale list
     * sizes; nothing changes if the layout has fewer than two tabs.
     */
    private void setTvTeaCount() {
        TabLayout.Tab onSaleTab = tabLayout.getTabAt(0);
        TabLayout.Tab notSaleTab = tabLayout.getTabAt(1);
        if (onSaleTab != null && notSaleTab != null) {
            onSaleTab.setText(getString(R.string.bjy_base_show_on_sale, liveRoom.getLiveShowVM().getProductsOnSale().size()));
            notSaleTab.setText(getString(R.string.bjy_base_show_no_shelf, liveRoom.getLiveShowVM().getProductsNotSale().size()));
        }
    }

    private void subscribe() {
        // A new container is made for each view and disposed in onDestroyView, so subscriptions
        // never outlive the view they update.
        disposables = new CompositeDisposable();
        // throttleFirst handles one refresh click and ignores further clicks for the next second.
        disposables.add(RxUtils.clicks(btEmptyRefresh).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(click -> {
            liveRoom.getLiveShowVM().refreshProductList();
        }));
        // Staff ignore the emitted list and re-read the list for the selected tab from the view
        // model, updating the tab counts too; viewers use the emitted list with the explained
        // product on top.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        updateProductList(tabLayout.getSelectedTabPosition() == 0 ? generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()) : liveRoom.getLiveShowVM().getProductsNotSale());
                        setTvTeaCount();
                    } else {
                        updateProductList(generateTopExplainModelList(products));
                    }
                }));
        // Staff recompute both tab counts from list sizes rather than using the emitted count;
        // viewers show the emitted count.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productCount -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        setTvTeaCount();
                    } else {
                        setTvStuCount(productCount);
                    }
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(visible -> {
                    // 老师/助教同步开关状态，学生端在商品被隐藏时关闭弹窗
                    if (liveRoom.isTeacherOrAssistant()) {
                        // setChecked fires the switch listener, which updates the label but skips
                        // writing back because the values already match.
                        swShowShop.setChecked(visible);
                    } else {
                        if (!visible) {
                            dismissAllowingStateLoss();
                        }
                    }
                }));
        // A change of explained product reorders the on-sale list, so it is rebuilt when the
        // on-sale tab is shown or for viewers; staff on the other tab are left as they are.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductExplain()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productExplainModel -> {
                    if (tabLayout.getSelectedTabPosition() == 0 || !liveRoom.isTeacherOrAssistant()) {
                        updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
                    }
                }));
    }

    /**
     * Hands the list to the adapter, then shows either the list or the empty icon, text and
     * refresh button. The posted check runs after layout: if the list cannot scroll down, which
     * includes an empty list, another page is requested at once, without the 1000 ms throttle.
     */
    private void updateProductList(List<LPLiveProductModel> products) {
        productAdapter.setData(products);
        boolean isEmpty = products.size() == 0;
        ivEmptyIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        recyclerView.post(() -> {
            // 列表未填满时继续请求下一页
            if (!recyclerView.canScrollVertically(2)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        // Without a context the screen size cannot be read, so the layout params are left
        // unchanged.
        if (getContext() == null) {
            return;
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Live-show mode uses a full-screen centred window dimmed by 0.3; otherwise the window
        // spans full width and screen height minus status bar, is anchored bottom-end and uses the
        // slide animation style.
        if (routerViewModel.isSupportLiveShow()) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.3f;
        } else {
            int height = DisplayUtils.getScreenHeightPixels(getContext());
            //取得状态栏的高度
            int statusBarHeight = DisplayUtils.getStatusBarHeight((Activity) getContext());
            lp.height = height - statusBarHeight;
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            lp.windowAnimations = R.style.BJYBaseSendMsgDialogAnim;
        }
    }

    /**
     * Must be called before the view is created; onViewCreated and subscribe dereference liveRoom
     * without a null check.
     */
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }
}
