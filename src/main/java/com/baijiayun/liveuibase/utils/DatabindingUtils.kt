/*
 * Data-binding adapters load a URL into an ImageView as a circle-cropped image, with the logo
 * drawable shown when the load fails. They also color a RoundImageView's circle from HSV values
 * that ColorUtil derives from a user number. formatTime renders timestamps as hour:minute through
 * one lazily created SimpleDateFormat shared within the companion.
 */
package com.baijiayun.liveuibase.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.widgets.view.RoundImageView
import com.baijiayun.liveuibase.R

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmStatic

class DatabindingUtils {
    @SuppressLint("ConstantLocale")
    companion object {
        /**
         * The formatter is built on first use with the default locale at that moment and then kept
         * for later calls.
         */
        private val simpleDateFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }

        @JvmStatic
        @BindingAdapter("imageUrl")
        fun loadImg(imageView: ImageView, url: String?) {
            val options = RequestOptions.bitmapTransform(CircleCrop()).error(R.drawable.base_ic_baijiayun_logo)
            // A null url returns before any Glide request, so the view keeps its current image.
            // The error drawable applies only to a request that fails.
            url ?: return
            Glide.with(imageView.context).load(url).apply(options).into(imageView)
        }

        fun formatTime(time: Long):String{
            // The time is taken as epoch milliseconds and shown on a 24-hour clock, for example
            // "14:05".
            return simpleDateFormat.format(time)
        }

        @JvmStatic
        @BindingAdapter("setCircleBackgroundByUserNumber")
        fun setCircleBackgroundByUserNumber(imageView: RoundImageView, userNumber: String) {
            // ColorUtil.getColor supplies the HSV float array that HSVToColor turns into an ARGB
            // int.
            imageView.setCircleBackgroundColor(Color.HSVToColor(ColorUtil.getColor(userNumber)))
        }
    }
}
