/* Stand-in for the renamed WebRTC SurfaceViewRenderer (outside code): a plain SurfaceView that
 * records how it is asked to show video and counts the frames it is given; nothing is drawn. */
package com.baijiayun;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Records the display settings and counts frames without drawing any; init here takes only the
 * events, unlike WebRTC's, which also needs an EGL context.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private boolean mirror;
    private boolean mirrorVertically;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private int framesRendered;
    private int lastWidth;
    private int lastHeight;
    private String resourceName = "";

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(RendererCommon.RendererEvents events) {
        this.events = events;
        initialized = true;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirrorVertically(boolean mirrorVertically) {
        this.mirrorVertically = mirrorVertically;
    }

    public boolean isMirrorVertically() {
        return mirrorVertically;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public int getFramesRendered() {
        return framesRendered;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) return;
        framesRendered++;
        if (events == null) return;
        if (framesRendered == 1) events.onFirstFrameRendered();
        if (frame.getRotatedWidth() != lastWidth || frame.getRotatedHeight() != lastHeight) {
            lastWidth = frame.getRotatedWidth();
            lastHeight = frame.getRotatedHeight();
            events.onFrameResolutionChanged(lastWidth, lastHeight, frame.getRotation());
        }
    }

    /** The media SDK's name of what it shows. */
    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public EglRenderer.EglRenderState getRenderState() {
        EglRenderer.EglRenderState state = new EglRenderer.EglRenderState();
        state.setFramesRendered(framesRendered);
        return state;
    }

    @Override
    public boolean isPreview() {
        return false;
    }
}
