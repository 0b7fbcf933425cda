package com.baijiayun.livebase.utils;

import android.text.TextUtils;

/** Addresses of images resized by the image server (OSS image processing). */
public class AliCloudImageUtil {
    /**
     * The url asking for the image resized with mode (such as m_mfit) to width by height; local
     * paths and empty urls come back unchanged.
     */
    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) return url;
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
