package org.jaltavia.webrtc.sdk.util;

import android.content.Context;

import java.io.File;

/** The font text logos are drawn with. */
public class FontUtils {
    /**
     * The order is the preference: the first file found wins.
     */
    private static final String[] SYSTEM_FONTS = {"/system/fonts/Roboto-Regular.ttf", "/system/fonts/DroidSans.ttf", "/system/fonts/NotoSansCJK-Regular.ttc"};

    /** The path of a font file the device has, or null when it has none of them. */
    public static String createDefaultFont(Context context) {
        for (String path : SYSTEM_FONTS) {
            if (new File(path).isFile()) return path;
        }
        return null;
    }
}
