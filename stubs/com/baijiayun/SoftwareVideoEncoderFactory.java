/* Stand-in for the renamed WebRTC SoftwareVideoEncoderFactory (outside code): software video encoders. */
package com.baijiayun;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
