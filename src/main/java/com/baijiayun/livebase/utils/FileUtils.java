/*
 * Classifies files by the extension after their last dot, matched case-insensitively against fixed
 * lists, to tell images, static documents and animated slides apart. The path checks also require
 * an existing regular file. It also copies files and maps extensions to MIME types.
 */
package com.baijiayun.livebase.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {
    private static final String[] IMAGES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    /**
     * Images also count as static documents, so a picture passes the static check.
     */
    private static final String[] STATIC_DOCUMENTS = {"pdf", "doc", "docx", "xls", "xlsx", "txt", "jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] ANIMATED_DOCUMENTS = {"ppt", "pptx"};

    /** Copies src to dst; false when it could not. */
    public static boolean copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String extension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        // "Report.PDF" gives "pdf". A name with no dot gives an empty extension, which matches no
        // list. "dir.v2/file" gives "v2/file", which also matches none.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        String ext = extension(path);
        for (String e : extensions) if (e.equals(ext)) return true;
        return false;
    }

    public static boolean isImageFile(String path) {
        return hasExtension(path, IMAGES);
    }

    /** An existing file that can be sent as a static document or picture. */
    public static boolean checkStaticFilePathValid(String path) {
        return path != null && new File(path).isFile() && hasExtension(path, STATIC_DOCUMENTS);
    }

    /** An existing file that can be sent as an animated courseware. */
    public static boolean checkAnimFilePathValid(String path) {
        return path != null && new File(path).isFile() && hasExtension(path, ANIMATED_DOCUMENTS);
    }

    public static String getMimeType(String fileName) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(fileName));
        return type == null ? "*/*" : type;
    }
}
