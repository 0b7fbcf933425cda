/*
 * An image view that feeds every touch to a GestureDetector. A confirmed single tap goes to the
 * tap listener with its coordinates, and a long press fires the view's own long-click handling.
 */
package com.baijiayun.livebase.widgets.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/** A picture that reports single taps with their place, and long presses as usual. */
public class PhotoView extends AppCompatImageView {
    private OnViewTapListener viewTapListener;
    private final GestureDetector detector;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                // The tap counts as handled only when a listener took it.
                return viewTapListener != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, the first down included, keeps the whole gesture coming
        // here; the base onTouchEvent is never called, so ordinary click listeners do not fire.
        detector.onTouchEvent(event);
        return true;
    }
}
