/* Stand-in for the native media engine (outside code) behind VloudCustomAudio: the handle of the
 * custom audio. */
package org.jaltavia.webrtc.engine;

import org.jaltavia.webrtc.sdk.VloudCustomAudio;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VloudCustomAudio.class)
public class ShadowVloudCustomAudio {
    @Implementation
    protected static long nativeCreate() {
        return Handles.next();
    }
}
