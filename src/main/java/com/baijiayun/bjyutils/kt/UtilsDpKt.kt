@file:JvmName("UtilsDpKt")

package com.baijiayun.bjyutils.kt

// getDp(4) as a plain call; its JVM name is taken by Int.getDp() in UtilsExtKt.
fun getDp(value: Int): Int = value.dp
