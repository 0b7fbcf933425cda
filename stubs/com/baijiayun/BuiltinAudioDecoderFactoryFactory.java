/* Stand-in for the renamed WebRTC BuiltinAudioDecoderFactoryFactory (outside code): the handle of the
 * engine's audio decoder factory. */
package com.baijiayun;

public class BuiltinAudioDecoderFactoryFactory {
    public long createNativeAudioDecoderFactory() {
        // Gives an identity hash, not a native factory as WebRTC does.
        return System.identityHashCode(this);
    }
}
