/* Stand-in for the renamed WebRTC DefaultVideoEncoderFactory (outside code): hardware encoders with
 * a software fallback. */
package com.baijiayun;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
