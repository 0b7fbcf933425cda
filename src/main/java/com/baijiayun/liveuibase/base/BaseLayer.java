package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A layer of the live room laid over the others. Subclasses set themselves up in {@link #init()},
 * which every constructor calls, and let go in {@link #onDestroy()}, which the host calls.
 */
public class BaseLayer extends FrameLayout {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseLayer(Context context) {
        super(context);
        // init() runs after BaseLayer's own fields are set, so compositeDisposable is ready for
        // it.
        init();
    }

    public BaseLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * This runs before a subclass's field initializers and constructor body. Fields set here can
     * be overwritten later, and subclass fields read here are not set yet.
     */
    protected void init() {
    }

    protected void onDestroy() {
        // dispose() ends the container for good: anything added to it afterwards is disposed at
        // once.
        compositeDisposable.dispose();
    }
}
