/* Stand-in for the renamed WebRTC CameraEnumerationAndroid (outside code): capture formats and the
 * choice of the nearest supported size. */
package com.baijiayun;

import java.util.List;

public class CameraEnumerationAndroid {
    public static class CaptureFormat {
        public static class FramerateRange {
            public int min;
            public int max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }
        }

        public final int width;
        public final int height;
        public final FramerateRange framerate;

        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.framerate = new FramerateRange(minFramerate, maxFramerate);
        }
    }

    /** The size whose width and height differ least, in sum, from those asked for. */
    public static Size getClosestSupportedSize(List<Size> sizes, int width, int height) {
        Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Size size : sizes) {
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        // An empty list gives null here, where WebRTC throws NoSuchElementException.
        return best;
    }
}
