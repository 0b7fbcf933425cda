/* Stand-in for the renamed WebRTC AudioRoutingController (outside code): where sound goes. */
package com.baijiayun.audio;

public class AudioRoutingController {
    public enum AudioRoute {
        Speakerphone, Earpiece, WiredHeadset, Bluetooth
    }
}
