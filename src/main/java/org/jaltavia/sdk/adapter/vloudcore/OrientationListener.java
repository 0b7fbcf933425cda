/*
 * Receives the video rotation, in 90-degree steps, whenever it is updated.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.BRTCDef;

public interface OrientationListener {
    void onOrientationUpdated(BRTCDef.BRTCVideoRotation rotation);
}
