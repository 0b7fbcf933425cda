package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCVideoView;

/** The canvas a stream is drawn on, as the adapter layer hands it around. */
public class BRTCAdaptCanvas {
    /**
     * Fixed at construction; the adapter layer passes the view around, not copies of it.
     */
    private final BRTCVideoView canvas;

    public BRTCAdaptCanvas(BRTCVideoView canvas) {
        this.canvas = canvas;
    }

    public BRTCVideoView getCanvas() {
        return canvas;
    }
}
