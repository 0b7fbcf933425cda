package com.baijiayun.liveuibase.utils

import android.content.Context
import android.view.View
import android.widget.TextView

/** The tip shown above the system's permission request, telling why it is asked. */
object PermissionTipBuilderFactory {
    @JvmStatic
    fun createPermissionTipsView(context: Context?, tip: String): View? =
        context?.let { TextView(it).apply { text = tip; setPadding(32, 24, 32, 24) } }
}
