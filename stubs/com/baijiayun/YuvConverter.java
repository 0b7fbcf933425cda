/* Stand-in for the renamed WebRTC YuvConverter (outside code): turns texture frames into I420; no
 * GL is used. */
package com.baijiayun;

public class YuvConverter {
}
