package org.jaltavia.sdk.adapter;

import android.os.Bundle;

/** The caller's handler of the adapter layer's events, told on the main thread. */
public interface MainThreadProxyEventHandler {
    /**
     * Every call arrives on the main thread, so handlers may touch views directly.
     */
    void onError(int code, String message, Bundle extra);

    void onScreenCaptureStarted();

    void onScreenCaptureStoped(int reason);
}
