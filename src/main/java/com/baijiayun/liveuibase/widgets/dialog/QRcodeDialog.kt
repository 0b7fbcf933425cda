/*
 * Encodes the url argument into a square QR code bitmap and shows it as the dialog's whole
 * content. createQRCode turns ZXing's bit matrix into black and white pixels, one pixel per matrix
 * cell at the requested size.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Shows the `url` argument as a QR code, for a phone to scan (the phone becomes the camera).
 */
class QRcodeDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when no arguments were set; a missing url becomes the empty
        // string.
        val url = requireArguments().getString("url").orEmpty()
        return ImageView(requireContext()).apply {
            setImageBitmap(createQRCode(url, QR_SIZE))
        }
    }

    private fun createQRCode(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Pixels are row-major: index it is column it % size and row it / size, so with size 400,
        // index 401 is column 1, row 1.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        /**
         * Side length in pixels of both the matrix and the bitmap.
         */
        const val QR_SIZE = 400
    }
}
