package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tool window of the class. Its content is made by {@link #onCreateView(Context)} when the window
 * is first shown through {@link #getView()}; touches reach the content only while
 * {@link #allowTouch} is set.
 */
public abstract class BaseWindow {
    protected final Context context;
    protected boolean allowTouch;
    private FrameLayout view;

    public BaseWindow(Context context) {
        this.context = context;
    }

    protected abstract View onCreateView(Context context);

    public View getView() {
        // The content is made once. Later calls give back the same frame.
        if (view == null) {
            view = new FrameLayout(context) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    // Returning true takes every touch away from the content. The frame does not
                    // consume the touches itself, so they pass up to its parent.
                    return !allowTouch;
                }
            };
            view.addView(onCreateView(context));
        }
        return view;
    }

    public void onDestroy() {
        // This only detaches the frame. It is kept, so getView() after this gives the same frame
        // without making the content again.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
