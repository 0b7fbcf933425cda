/*
 * Collects independent top-level helpers: clipboard copy, unit conversion and string parsing
 * extensions, connectivity and foreground checks, short sound playback, emoji and phone-number
 * text handling, view detaching, time formatting and URL launching. No state is shared between
 * them. Each helper reads what it needs from the Context passed in or from system resources. The
 * network checks branch on API 23, using NetworkCapabilities from that level up and the older
 * NetworkInfo below it.
 */
@file:JvmName("UtilsKt")

package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.baijiayun.bjyutils.reactivex.RxUtils

import io.reactivex.Observable
import io.reactivex.Observer

import java.util.regex.Pattern

/**
 * Returns false instead of throwing if the service lookup, the cast or setting the clip throws.
 */
fun copy(context: Context, copyStr: String): Boolean {
    return try {
        context.getSystemService(Context.CLIPBOARD_SERVICE).let {
            val clipboardManager = it as ClipboardManager
            val mClipData = ClipData.newPlainText("Label", copyStr)
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(mClipData)
            true
        }
    } catch (e: Exception) {
        false
    }
}

fun Fragment.canShowDialog(): Boolean {
    val hostActivity = activity
    // A null host means the fragment is not attached. Finishing or destroyed activities also count
    // as unable to show a dialog.
    return hostActivity != null && !hostActivity.isFinishing && !hostActivity.isDestroyed
}

val Int.dp: Int
    get() {
        // Uses the system display metrics rather than an activity's, and truncates the result. At
        // density 2.75, 3.dp gives 8.25, which becomes 8.
        return TypedValue
                .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, this.toFloat()
                        , Resources.getSystem().displayMetrics
                ).toInt()
    }

val Float.two: Float
    get() {
        // Truncates toward zero to two decimals instead of rounding. For example, 1.239f becomes
        // 123 / 100f = 1.23.
        return ((this * 100).toInt() / 100f)
    }

val Float.dp: Float
    get() {
        return TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this
                        , Resources.getSystem().displayMetrics)
    }

val String.int: Int
    get() = if (TextUtils.isEmpty(this)) 0 else this.toInt()

val String.long: Long
    get() = if (TextUtils.isEmpty(this)) 0L else this.toLong()

/**
 * 点赞数转换为带单位的简写
 */
fun convertLikeCount(likeCount: Int): String {
    // All thresholds are strict, so exactly 10000 stays "10000". Traced values: 23456 becomes
    // "2.35w", 123456 becomes "12.3w", and 2345678 becomes "234w" through integer division.
    var count = likeCount.toString()
    if (likeCount > 1000000000) {
        count = "${likeCount / 100000000}\u4ebf"
    } else if (likeCount > 100000000) {
        count = String.format("%.1f", likeCount * 1.0f / 100000000) + "\u4ebf"
    } else if (likeCount > 10000000) {
        count = String.format("%.1f", likeCount * 1.0f / 10000000) + "kw"
    } else if (likeCount > 1000000) {
        count = "${likeCount / 10000}w"
    } else if (likeCount > 100000) {
        count = String.format("%.1f", likeCount * 1.0f / 10000) + "w"
    } else if (likeCount > 10000) {
        count = String.format("%.2f", likeCount * 1.0f / 10000) + "w"
    }
    return count
}

/**
 * 判断app是否在前台
 */
fun isAppForeground(context: Context?): Boolean {
    val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val result = manager?.runningAppProcesses
    if (result == null || result.size == 0)
        return false
    // Returns true only when some running process named after this package reports foreground
    // importance.
    for (info in result) {
        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && info.processName == context?.packageName) {
            return true
        }
    }
    return false
}

/**
 * 判断是否有网络可用
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // When there is no active network or no capabilities, run is skipped and the function
        // falls through to the final false.
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
            return hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
            ) || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
    } else {
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
    return false
}

/**
 * @return 当前使用的是否是wifi
 */
fun isWifiConnected(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
            return hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
    } else {
        val networkInfo = connectivityManager.activeNetworkInfo
        // Both checks must pass. A null networkInfo makes the first comparison false.
        return networkInfo?.isConnected == true && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }
    return false
}

/**
 * @return 当前使用的是否是移动数据
 */
fun isMobileData(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
            return hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
    } else {
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo?.isConnected == true && networkInfo.type == ConnectivityManager.TYPE_MOBILE
    }
    return false
}

fun playAudio(context: Context, resId: Int): SoundPool {
    val am: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // The volume is the music stream's current level as a fraction of its maximum. For example, 7
    // of 15 gives about 0.47, which is used for both channels.
    val curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    // The pool holds one stream. It is returned and never released here, so releasing it is up to
    // the caller.
    val soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    val loadId = soundPool.load(context, resId, 1)

    // Playback has to wait until loading completes. The listener ignores the status and plays
    // loadId once.
    soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
        soundPool.play(loadId, curVolume, curVolume, 0, 0, 1.0f)
    }
    return soundPool
}

fun isFocus(context: Context?): Boolean {
    // An activity in multi-window mode counts as not focused even when it is in the foreground.
    // Below API 24, only the foreground check applies.
    return if (context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.isInMultiWindowMode) {
        false
    } else isAppForeground(context)
}

fun deleteLastChar(editText: EditText) {
    val selectionStart = editText.selectionStart
    // Removes the character before the cursor. At position 0, or at -1 when there is no selection,
    // nothing happens.
    if (selectionStart > 0) {
        editText.text.delete(selectionStart - 1, selectionStart)
    }
}

fun <V> isEmptySet(sourceSet: Set<V>?) = sourceSet == null || sourceSet.isEmpty()

fun <V> isEmptyList(sourceList: List<V>?): Boolean = sourceList == null || sourceList.isEmpty()

fun isBluetoothEnable(context: Context): Boolean {
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val bluetoothAdapter = bluetoothManager.adapter
    return bluetoothAdapter != null && bluetoothAdapter.isEnabled
}

fun isOnlyEmojis(source: String): Boolean {
    // Also true for empty input, because filterEmoji returns an empty source unchanged.
    return filterEmoji(source, "").isNullOrEmpty()
}

fun filterEmoji(source: String, replacement: String?): String {
    if (source.isNullOrBlank()) return source
    // The class covers the UTF-16 surrogate range, so it replaces each surrogate char of any
    // character outside the Basic Multilingual Plane, not only emoji.
    val regex = Regex("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]")
    // Throws if replacement is null and source is not blank.
    return regex.replace(source, replacement!!)
}

fun checkMainThread(observer: Observer<*>): Boolean {
    // Off the main thread, the error is sent to the observer and false is returned so the caller
    // can skip further setup.
    return if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onError(
                IllegalStateException(
                        "Expected to be called on the main thread but was " + Thread.currentThread().name
                )
        )
        false
    } else {
        true
    }
}

/**
 * 屏幕是否横屏
 */
fun isOrientationLandscape(context: Context): Boolean {
    return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun removeViewFromParent(view: View?) {
    // The run block executes even for a null view. The ViewGroup check then filters out both null
    // and non-ViewGroup parents.
    view?.parent.run {
        if (this is ViewGroup) {
            this.removeView(view)
        }
    }
}

/**
 * 获取父view
 */
fun getParentViewGroup(view: View?): ViewGroup? {
    return if (view?.parent == null || view.parent !is ViewGroup) {
        null
    } else view.parent as ViewGroup
}

fun View.clicks(): Observable<Int> {
    return RxUtils.clicks(this)
}

/**
 * 用*号代替，手机号中间4位
 */
fun getEncodePhoneNumber(originName: String?): String {
    if (originName == null) {
        return ""
    }
    return if (isMobileNumber(originName)) {
        // Keeps the first 3 and last 4 digits of an 11-digit number, so 12345678901 becomes
        // 123****8901. Landline forms pass isMobileNumber but do not match this regex, so they are
        // returned unchanged.
        originName.replace("^(\\d{3})\\d{4}(\\d{4})$".toRegex(), "$1****$2")
    } else {
        originName
    }
}

/**
 * 验证是否为11位手机号码或固定电话号码
 */
fun isMobileNumber(mobiles: String?): Boolean {
    // Accepts 11 plain digits. It also accepts a 7 or 8 digit number with an optional 3 or 4 digit
    // area prefix and an optional 1 to 4 digit extension, with the parts joined by hyphens.
    val p = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
    val m = mobiles?.let { p.matcher(it) }
    return m != null && m.matches()
}

/**
 * 获取格式化时间
 */
fun getFormatterTime(timeSeconds: Int): String {
    // Hours do not wrap at 24. For example, 90061 seconds gives 25:01:01.
    val hour = String.format("%02d", timeSeconds / 3600)
    val minute = String.format("%02d", timeSeconds / 60 % 60)
    val second = String.format("%02d", timeSeconds % 60)
    return "$hour:$minute:$second"
}

/**
 * 打开网页
 */
fun startActivityByUrl(context: Context?, rawUrl: String) {
    var url = rawUrl
    if (context == null || TextUtils.isEmpty(url)) {
        return
    }
    if (!url.startsWith("http://") && !url.startsWith("https://") && !TextUtils.isEmpty(
                    url
            )
    ) {
        url = "http://$url"
    }

    // A missing handler activity or any other launch exception is caught and printed, not
    // propagated.
    try {
        val uri = Uri.parse(url)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun getTotalMemory(context: Context): Long {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    am.getMemoryInfo(mi)
    // Total device RAM in bytes, as filled in by getMemoryInfo.
    return mi.totalMem
}
