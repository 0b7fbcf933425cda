/* Stand-in for the renamed WebRTC VideoDecoderFactory (outside code): makes the engine's video decoders. */
package com.baijiayun;

public interface VideoDecoderFactory {
}
