package com.baijiayun.liveuibase.utils

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.baijiayun.liveuibase.R

/** The tip shown above the system's permission request, telling why it is asked. */
object PermissionTipBuilderFactory {
    /** The permission's reason in words, white on a dark band so that it reads over the room; none for another permission. */
    @JvmStatic
    fun createPermissionTipsView(context: Context?, permission: String): View? {
        val reason = when (permission) {
            Manifest.permission.CAMERA -> R.string.base_permission_tip_camera
            Manifest.permission.READ_EXTERNAL_STORAGE -> R.string.base_permission_tip_storage
            else -> return null
        }
        return context?.let {
            TextView(it).apply {
                setText(reason)
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#CC000000"))
                setPadding(32, 24, 32, 24)
            }
        }
    }
}
