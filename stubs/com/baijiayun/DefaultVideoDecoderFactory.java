/* Stand-in for the renamed WebRTC DefaultVideoDecoderFactory (outside code): hardware decoders with
 * a software fallback; the media SDK adds a pixel limit and a cap on hardware decoders per codec,
 * which have nothing to cap here. */
package com.baijiayun;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext, int pixelLimit) {
    }

    public void setMaxHardwareDecoderLimit(String codecName, int limit) {
    }
}
