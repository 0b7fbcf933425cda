package org.jaltavia.webrtc.sdk;

import android.content.Context;

import com.baijiayun.RendererCommon;
import com.baijiayun.SurfaceViewRenderer;

/** The engine's video view: a renderer named after the stream it shows, local preview or not. */
public class VloudViewRenderer extends SurfaceViewRenderer {
    private String name;
    /**
     * False unless setIsPreview says otherwise.
     */
    private boolean isPreview;

    public VloudViewRenderer(Context context) {
        super(context);
    }

    public void init(RendererCommon.RendererEvents events, String name) {
        // The name is stored before the renderer is initialised, so it is already set when init
        // runs.
        this.name = name;
        init(events);
    }

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public boolean isPreview() {
        return isPreview;
    }

    public String getName() {
        return name;
    }
}
