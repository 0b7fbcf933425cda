/* Stand-in for the renamed WebRTC DefaultVideoDecoderFactory (outside code): hardware decoders with
 * a software fallback; the media SDK adds a pixel limit and a cap on hardware decoders per codec. */
package com.baijiayun;

import java.util.HashMap;
import java.util.Map;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    private final int pixelLimit;
    private final Map<String, Integer> hardwareLimits = new HashMap<>();

    public DefaultVideoDecoderFactory(EglBase.Context eglContext, int pixelLimit) {
        this.pixelLimit = pixelLimit;
    }

    public void setMaxHardwareDecoderLimit(String codecName, int limit) {
        hardwareLimits.put(codecName, limit);
    }

    @Override
    public String toString() {
        return "pixelLimit=" + pixelLimit + " hardwareLimits=" + hardwareLimits;
    }
}
