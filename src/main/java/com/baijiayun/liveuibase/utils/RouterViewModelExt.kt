@file:JvmName("RouterViewModelExt")

package com.baijiayun.liveuibase.utils

import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

// The property form of getRouterViewModel(), whose JVM name is taken in ExtensionKt.
val BaseDialogFragment.routerViewModel: RouterViewModel?
    get() = getRouterViewModel()
