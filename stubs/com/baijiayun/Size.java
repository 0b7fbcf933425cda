/* Stand-in for the renamed WebRTC Size (outside code). */
package com.baijiayun;

/**
 * Lacks WebRTC's equals and hashCode, so sizes compare by identity.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
