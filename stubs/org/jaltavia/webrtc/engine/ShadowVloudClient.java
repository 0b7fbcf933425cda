/*
 * Stand-in for the native media engine (outside code) behind VloudClient: it hands out the handles
 * of a client and its observers. Robolectric, the host, runs it in place of the native methods
 * (robolectric.properties registers it); every other native call of the engine does nothing.
 */
package org.jaltavia.webrtc.engine;

import org.jaltavia.webrtc.sdk.NativeObserverHold;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudStreamObserver;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VloudClient.class)
public class ShadowVloudClient {
    /** The client's handle comes last, after its observers'. */
    @Implementation
    protected static NativeObserverHold nativeCreate(String appName, VloudClientObserver observer) {
        return new NativeObserverHold(new Long[]{Handles.next(), Handles.next()});
    }

    @Implementation
    protected static long nativeCreateUnionStreamObserver(VloudStreamObserver observer) {
        return Handles.next();
    }
}
