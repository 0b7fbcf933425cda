package org.jaltavia.webrtc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.baijiayun.Logging;
import com.baijiayun.VideoFrame;

import java.io.ByteArrayOutputStream;

public class BRTCUtils {
    public static boolean hasCameraPermission(Context context) {
        // Runtime permission check; true only if the camera is already granted.
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** The frame as a JPEG of its shown size; the frame's pixels are the engine's to give. */
    public static byte[] videoFrameToJpegByteArray(VideoFrame frame, int quality) {
        // Sized to the width and height after rotation, so a frame rotated 90 degrees gives a
        // bitmap that is taller than it is wide.
        Bitmap bitmap = Bitmap.createBitmap(frame.getRotatedWidth(), frame.getRotatedHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bitmap.compress takes a quality from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Recycled right after compressing; the JPEG bytes are already in the stream.
        bitmap.recycle();
        return out.toByteArray();
    }

    /** Writes the line to the engine's log at the given severity. */
    public static void reportAndLogout(Logging.Severity severity, String tag, String message) {
        Logging.log(severity, tag, message);
    }
}
