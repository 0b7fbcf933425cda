package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

/** Told the size of the first frame shown on a canvas. */
public interface RenderCallback {
    /**
     * The size is in pixels of the frame as it arrived on that canvas.
     */
    void onFrameSize(int width, int height, BRTCAdaptCanvas canvas);
}
