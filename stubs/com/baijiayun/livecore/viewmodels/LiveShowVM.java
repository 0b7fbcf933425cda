/* Stand-in for the live-class core (outside code): live selling. The products, their shelf
 * state, the explained product, the shop's visibility and the like count live in memory as the
 * room's server would keep them; each request changes them and the matching stream tells it.
 * Products come a page (10) at a time. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPLiveProductModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class LiveShowVM {
    private static final int PAGE_SIZE = 10;

    public static class SearchResult {
        public List<LPLiveProductModel> productModels = new ArrayList<>();
    }

    private final List<LPLiveProductModel> products = new ArrayList<>();
    private final PublishSubject<List<LPLiveProductModel>> sellProducts = PublishSubject.create();
    private final PublishSubject<Integer> productCount = PublishSubject.create();
    private final BehaviorSubject<Boolean> productVisible = BehaviorSubject.createDefault(true);
    private final PublishSubject<LPLiveProductModel> productExplain = PublishSubject.create();
    private final PublishSubject<Integer> likeCount = PublishSubject.create();
    private LPLiveProductModel explainProduct = new LPLiveProductModel();
    private int pages = 1;
    private int liveLikeCount;

    /** Puts a product in the shop, as the seller's back office would. */
    public void addProduct(LPLiveProductModel product) {
        products.add(product);
        products.sort(Comparator.comparingInt(LPLiveProductModel::getSerialNumber));
        changed();
    }

    private void changed() {
        sellProducts.onNext(getSellProductsAll());
        productCount.onNext(getProductCount());
    }

    private List<LPLiveProductModel> loaded(boolean onShelf) {
        List<LPLiveProductModel> result = new ArrayList<>();
        for (LPLiveProductModel product : products) {
            if (product.isOnShelf() == onShelf && result.size() < pages * PAGE_SIZE) result.add(product);
        }
        return result;
    }

    public List<LPLiveProductModel> getProductsOnSale() {
        return loaded(true);
    }

    public List<LPLiveProductModel> getProductsNotSale() {
        return loaded(false);
    }

    /** What viewers see: the products on sale while the shop is shown. */
    public List<LPLiveProductModel> getSellProductsAll() {
        return isProductVisible() ? getProductsOnSale() : new ArrayList<>();
    }

    public int getProductCount() {
        int count = 0;
        for (LPLiveProductModel product : products) if (product.isOnShelf()) count++;
        return count;
    }

    public LPLiveProductModel getExplainProduct() {
        return explainProduct;
    }

    public boolean isProductVisible() {
        return productVisible.getValue();
    }

    public void setProductVisible(boolean visible) {
        productVisible.onNext(visible);
        changed();
    }

    public void requestNextPage() {
        if (pages * PAGE_SIZE < products.size()) {
            pages++;
            changed();
        }
    }

    public void refreshProductList() {
        pages = 1;
        changed();
    }

    public void requestChangeSaleState(String productId, boolean onShelf) {
        for (LPLiveProductModel product : products) {
            if (product.getId().equals(productId)) product.setOnShelf(onShelf);
        }
        if (!onShelf && explainProduct.getId().equals(productId)) requestExplainProduct("");
        changed();
    }

    /** Explains the product; an empty id stops explaining. */
    public void requestExplainProduct(String productId) {
        explainProduct = new LPLiveProductModel();
        for (LPLiveProductModel product : products) {
            if (product.getId().equals(productId)) explainProduct = product;
        }
        productExplain.onNext(explainProduct);
    }

    /** Puts the products in the given order: their serial numbers follow it. */
    public void requestSortProducts(List<LPLiveProductModel> sorted) {
        for (int i = 0; i < sorted.size(); i++) sorted.get(i).setSerialNumber(i + 1);
        products.sort(Comparator.comparingInt(LPLiveProductModel::getSerialNumber));
        changed();
    }

    public Observable<List<LPLiveProductModel>> getObservableOfSellProducts() {
        return sellProducts;
    }

    public Observable<Integer> getObservableOfProductCount() {
        return productCount;
    }

    public Observable<Boolean> getObservableOfProductVisible() {
        return productVisible;
    }

    public Observable<LPLiveProductModel> getObservableOfProductExplain() {
        return productExplain;
    }

    /** The products on sale whose name holds the keyword. */
    public Observable<SearchResult> getObservableOfSearchResults(String keyword) {
        SearchResult result = new SearchResult();
        for (LPLiveProductModel product : products) {
            if (product.isOnShelf() && !keyword.isEmpty() && product.getName().contains(keyword)) result.productModels.add(product);
        }
        return Observable.just(result);
    }

    public int getLiveLikeCount() {
        return liveLikeCount;
    }

    public void requestSendLiveLike(int count) {
        liveLikeCount += count;
        likeCount.onNext(liveLikeCount);
    }

    /** The count of others' likes, as another viewer's likes reach the room. */
    public void receiveLiveLikes(int count) {
        liveLikeCount += count;
        likeCount.onNext(liveLikeCount);
    }

    public void requestLiveLikeCount() {
        likeCount.onNext(liveLikeCount);
    }

    public Observable<Integer> getObservableOfLiveLikeCountChange() {
        return likeCount;
    }
}
