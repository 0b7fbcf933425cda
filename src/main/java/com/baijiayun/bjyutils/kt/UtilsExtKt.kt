@file:JvmName("UtilsExtKt")

package com.baijiayun.bjyutils.kt

import android.content.Context
import android.view.View

// The other call forms of UtilsKt's helpers; they live here because their JVM names are taken in
// UtilsKt.

fun Int.getDp(): Int = dp

/**
 * A property form as well, so Kotlin callers can write 4.getDp without parentheses.
 */
val Int.getDp: Int
    get() = dp

fun View?.removeViewFromParent() = removeViewFromParent(this)

fun Context.isBluetoothEnable(): Boolean = isBluetoothEnable(this)
