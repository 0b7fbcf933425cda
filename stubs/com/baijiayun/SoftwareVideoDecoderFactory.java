/* Stand-in for the renamed WebRTC SoftwareVideoDecoderFactory (outside code): software video decoders. */
package com.baijiayun;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
