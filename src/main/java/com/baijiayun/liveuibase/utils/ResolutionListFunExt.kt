@file:JvmName("ResolutionListFunExt")

package com.baijiayun.liveuibase.utils

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom

// liveRoom.getResolutionList(); its JVM name is taken in BaseUtilsKt and ResolutionListExt.
fun LiveRoom.getResolutionList(): List<LPConstants.LPResolutionType> = getResolutionList(this)
