@file:JvmName("ResolutionListExt")

package com.baijiayun.liveuibase.utils

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

// Call forms of BaseUtils' helpers whose JVM names are taken in BaseUtilsKt.
val LiveRoom.resolutionList: List<LPConstants.LPResolutionType>
    get() = getResolutionList(this)

fun RouterViewModel.enableVideoPreviewBeforeClass(): Boolean = enableVideoPreviewBeforeClass(this)
