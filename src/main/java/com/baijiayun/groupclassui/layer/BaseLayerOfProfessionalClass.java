/*
 * Base view layer that follows the room status: on init it takes the router from a hosting context
 * that implements RouterListener and registers itself, and it unregisters when detached. Status
 * changes arriving before attach are held and replayed on attach, so subclasses never receive them
 * earlier.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.window.IRoomStatusListener;
import com.baijiayun.liveuibase.base.BaseLayer;

public class BaseLayerOfProfessionalClass extends BaseLayer implements IRoomStatusListener {
    protected IRouter router;
    private boolean isRoomActive;
    private boolean isLayerInit;
    /**
     * Set when a status arrives before attach; isRoomActive then keeps the latest value, so only
     * the last of several early changes is replayed.
     */
    private boolean laterCallback;

    public BaseLayerOfProfessionalClass(@NonNull Context context) {
        super(context);
    }

    public BaseLayerOfProfessionalClass(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayerOfProfessionalClass(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseLayerOfProfessionalClass(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();
        Context context = this.getContext();
        // When the context is not a RouterListener, router stays null and no room status is
        // delivered.
        if (context instanceof RouterListener) {
            router = ((RouterListener) context).getRouter();
            ((RouterListener) context).addRoomStatusListener(this);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isLayerInit = true;
        // 挂载前收到的房间状态在此补发
        if (laterCallback) {
            onRoomStatusChange(isRoomActive);
            laterCallback = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A subclass that must keep the router after destroy overrides isDestroyRouter to return
        // false.
        if (isDestroyRouter()) {
            router = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getContext() != null && getContext() instanceof RouterListener) {
            ((RouterListener) getContext()).removeRoomStatusListener(this);
        }
    }

    protected boolean isDestroyRouter() {
        return true;
    }

    @Override
    public boolean onRoomStatusChange(boolean isRoomActive) {
        // Returns true when handled now and false when deferred; e.g. an inactive status before
        // attach returns false, and onRoomInActive then runs on attach.
        if (isLayerInit) {
            if (isRoomActive) {
                onRoomActive();
            } else {
                onRoomInActive();
            }
        } else {
            laterCallback = true;
        }
        this.isRoomActive = isRoomActive;
        return isLayerInit;
    }

    protected void onRoomActive() {
    }

    protected void onRoomInActive() {
        // An inactive room drops every subscription in compositeDisposable, so an override that
        // skips super keeps them alive.
        compositeDisposable.clear();
    }

}
