/* Stand-in for the renamed WebRTC VideoEncoderFactory (outside code): makes the engine's video encoders. */
package com.baijiayun;

public interface VideoEncoderFactory {
}
