/* Stand-in for the renamed WebRTC BuiltinAudioEncoderFactoryFactory (outside code): the handle of the
 * engine's audio encoder factory. */
package com.baijiayun;

public class BuiltinAudioEncoderFactoryFactory {
    public long createNativeAudioEncoderFactory() {
        // Gives an identity hash, not a native factory as WebRTC does.
        return System.identityHashCode(this);
    }
}
