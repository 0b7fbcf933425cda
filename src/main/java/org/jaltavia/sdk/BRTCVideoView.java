package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view that shows one video stream. The subclass builds its view in {@link #init()}, which the
 * constructor calls once the main-thread handler exists; the settings below are applied to it.
 */
public abstract class BRTCVideoView {
    protected View view;
    protected final Handler mainHandler;
    /**
     * Held weakly so the view does not keep its context alive; get() may return null.
     */
    protected final WeakReference<Context> mContext;
    protected String attachedName;
    /**
     * Starts as Fit until a subclass applies another mode.
     */
    protected BRTCDef.BRTCVideoFillMode renderMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit;
    protected int renderRotation;
    protected boolean enableVideoColored;

    /**
     * init() runs inside this constructor, before any subclass field initializer, so it may use
     * only the fields set here.
     */
    protected BRTCVideoView(Context context) {
        mContext = new WeakReference<>(context);
        mainHandler = new Handler(Looper.getMainLooper());
        init();
    }

    /**
     * Must assign view; getView returns whatever init left there.
     */
    protected abstract void init();

    protected abstract void videoColoredEnableUpdate();

    public abstract void setMirror(boolean horizontalMirror, boolean verticalMirror);

    public abstract void setRenderMode(BRTCDef.BRTCVideoFillMode mode);

    public abstract void setRenderRotation(int rotation);

    public abstract void setZOrderMediaOverlay(boolean isMediaOverlay);

    public View getView() {
        return view;
    }

    public String getAttachedName() {
        return attachedName;
    }
}
