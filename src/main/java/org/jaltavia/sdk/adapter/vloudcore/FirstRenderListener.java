/*
 * Video sink that acts only on the first frame it receives. It takes the frame's rotated size,
 * then on the main thread logs the visible area of the target view, warns when that area is empty,
 * and hands the size and canvas to the callback.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

/**
 * 首帧渲染监听
 */
public class FirstRenderListener implements VideoSink {
    private static final String TAG = "FirstRenderListener";
    private final RenderCallback callback;
    private BRTCAdaptCanvas canvas;
    /**
     * Set after the first frame and never reset, so later frames post nothing and one instance
     * reports at most once.
     */
    private boolean isCalled;
    private Handler mainHandler;

    FirstRenderListener(RenderCallback callback, BRTCAdaptCanvas canvas) {
        this.callback = callback;
        this.canvas = canvas;
        this.isCalled = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // The size is read here so the posted task carries plain ints instead of the frame itself.
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        if (!isCalled && mainHandler != null) {
            mainHandler.post(() -> {
                if (canvas != null) {
                    // Requires the wrapped canvas to be a BRTCVloudCanvas; the cast throws
                    // otherwise.
                    BRTCVloudCanvas vloudCanvas = (BRTCVloudCanvas) canvas.getCanvas();
                    Rect visibleRect = new Rect();
                    vloudCanvas.getView().getGlobalVisibleRect(visibleRect);
                    LogUtil.i(TAG, vloudCanvas.getAttachedName() + " first frame decoded, surface view(" + vloudCanvas.getView().hashCode() + ") visible rect: " + visibleRect);
                    if (visibleRect.isEmpty() || visibleRect.width() == 0 || visibleRect.height() == 0) {
                        LogUtil.w(TAG, "!!! Video frame may be looks black since visible rect is empty");
                    }
                }
                // Called even when canvas is null, in which case the visible-area check is
                // skipped.
                callback.onFrameSize(width, height, canvas);
                // Clearing canvas after the callback drops this sink's reference to it.
                canvas = null;
            });
        }
        isCalled = true;
    }
}
