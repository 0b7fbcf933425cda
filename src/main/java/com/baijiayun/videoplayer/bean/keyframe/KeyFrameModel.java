/*
 * A serialisable list of key frames; each has a time offset, a description and an image URL.
 */
package com.baijiayun.videoplayer.bean.keyframe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A video's key frames. */
public class KeyFrameModel implements Serializable {
    public List<KeyFrameInfo> list = new ArrayList<>();

    public static class KeyFrameInfo implements KeyFrameBean {
        /** "hh:mm:ss" */
        public String timeOffset;
        /**
         * Starts empty rather than null.
         */
        public String description = "";
        public String imageUrl;
    }
}
