/*
 * Top-level helpers for the live UI, in three groups. Role and room-type checks on a LiveRoom
 * decide whether roll call, starting class, video preview before class, the bonus-points tab and a
 * Bluetooth permission prompt apply. Resolution helpers build the selectable definitions, capped
 * at the recorder's maximum, as labels or as enum values. File helpers save a chat image to public
 * Pictures storage and open a file through a system chooser. Two mutable top-level properties hold
 * roll-call status and responder records that any caller can read or replace.
 */
package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.baijiayun.bjyutils.kt.isBluetoothEnable
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.FileUtils
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.toolbox.responder.model.ResponderRecordModel
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareFragment
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * A null room gives false. In NewSmallGroup rooms any teacher or assistant may run roll call. In
 * new group live (newGroupLive == 1) with assistant roll call enabled, group teachers and
 * assistants may. Otherwise the room-level teacher-or-assistant check decides.
 */
fun enableRollCall(liveRoom: LiveRoom?) :Boolean{
    if(liveRoom == null) return false
    return if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup) {
        isAdmin(liveRoom)
    }else if(liveRoom.roomInfo.newGroupLive == 1 && liveRoom.toolBoxVM.enableAssistantRollCall()){
       liveRoom.isGroupTeacherOrAssistant
    } else{
        liveRoom.isTeacherOrAssistant
    }
}

/**
 * These are process-wide and tied to no LiveRoom: they start as None and an empty list and keep
 * their values until reassigned.
 */
var rollCallStatus: RollCallStatus = RollCallStatus.None
var responderRecord: List<ResponderRecordModel> = arrayListOf()

/**
 * A teacher may always start class. An assistant may only with classStartEnd admin auth, group 0,
 * and a room that is neither mock live nor push live. A null adminAuth fails the == true test, so
 * it returns false.
 */
fun enableStartClass(liveRoom: LiveRoom) :Boolean {
    if (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
        return true
    } else if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
        if (liveRoom.adminAuth?.classStartEnd == true && liveRoom.currentUser.group == 0 && !liveRoom.roomInfo.isMockLive && !liveRoom.roomInfo.isPushLive) {
            return true
        }
    }
    return false
}

fun enableVideoPreviewBeforeClass(routerViewModel: RouterViewModel) :Boolean {
    // This is true only for a teacher, only before class has started, and only when the partner
    // config enables preview.
    return  !routerViewModel.liveRoom.isClassStarted && routerViewModel.liveRoom.partnerConfig.enableVideoPreviewBeforeClass && routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
}

fun isAdmin(liveRoom: LiveRoom): Boolean {
    return liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
            || liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
}

fun isMainVideoItem(switchable: Switchable?) :Boolean {
    // A null switchable compares null against both enum values, so it yields false.
    return switchable?.switchableType==SwitchableType.PPT||switchable?.switchableType==SwitchableType.MainItem
}

fun showBonusPointsTab(liveRoom: LiveRoom?): Boolean {
    // A null room hides the tab. NewSmallGroup rooms show it unless the room is a study room.
    // Other rooms need newGroupLive 1 or 2, and either a teacher or assistant, or a
    // non-group-admin in the parent room when publishing by users of my group is disabled.
    if(liveRoom == null) return false
    return if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup) {
        !liveRoom.studyRoomVM.isStudyRoom()
    } else {
        (liveRoom.roomInfo.newGroupLive == 1 || liveRoom.roomInfo.newGroupLive == 2) &&
                (liveRoom.isTeacherOrAssistant || (!liveRoom.isGroupTeacherOrAssistant && liveRoom.isParentRoom && !liveRoom.onlineUserVM.enableMyGroupUsersPublish()))
    }
}

fun hasParentView(switchable: Switchable) :Boolean {
    // A switchable with no view counts as having no parent.
    val holderView = switchable.view ?: return false
    return holderView.parent != null
}

fun removeSwitchableFromParent(switchable: Switchable) {
    val holderView = switchable.view ?: return
    val viewParent = holderView.parent ?: return
    (viewParent as ViewGroup).removeView(holderView)
}

fun isGroupAuthInParentRoom(liveRoom: LiveRoom) :Boolean{
    return liveRoom.isGroupTeacherOrAssistant
}

fun getResolutionList(context: Context, liveRoom: LiveRoom): List<String> {
    // The labels go from lowest to highest so that a prefix of the list is every definition up to
    // the recorder's maximum.
    var list: List<String> = mutableListOf(
            context.getString(R.string.bjy_base_setting_definition_low),
            context.getString(R.string.bjy_base_setting_definition_360),
            context.getString(R.string.bjy_base_setting_definition_high),
            context.getString(R.string.bjy_base_setting_definition_super_high),
            context.getString(R.string.bjy_base_setting_definition_720),
            context.getString(R.string.bjy_base_setting_definition_1080)
    )
    // The list is cut to a prefix ending at the maximum. For example, a max of _540 gives
    // subList(0, 4): low, 360, high and super high. Any unlisted maximum, such as LOW, leaves only
    // the low label.
    list = when (liveRoom.recorder.maxVideoDefinition) {
        LPConstants.LPResolutionType._360 -> list.subList(0, 2)
        LPConstants.LPResolutionType.HIGH -> list.subList(0, 3)
        LPConstants.LPResolutionType._540 -> list.subList(0, 4)
        LPConstants.LPResolutionType._720 -> list.subList(0, 5)
        LPConstants.LPResolutionType._1080 -> list
        else -> listOf(context.getString(R.string.bjy_base_setting_definition_low))
    }
    //非新小班课且不支持720p时，过滤掉720p
    if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.NewSmallGroup && !liveRoom.partnerConfig.support720p) {
        val iterator = list.iterator()
        val res: MutableList<String> = mutableListOf()
        while (iterator.hasNext()) {
            val definition = iterator.next()
            if (definition != context.getString(R.string.bjy_base_setting_definition_720)) {
                res.add(definition)
            }
        }
        list = res
    }
    return list
}

fun getResolutionList(liveRoom: LiveRoom): List<LPConstants.LPResolutionType> {
    // The order matches the label list in the Context overload, position by position. Index 3 is
    // _540, which getDefinitionString shows with the super-high label.
    var list: List<LPConstants.LPResolutionType> = mutableListOf(
        LPConstants.LPResolutionType.LOW,
        LPConstants.LPResolutionType._360,
        LPConstants.LPResolutionType.HIGH,
        LPConstants.LPResolutionType._540,
        LPConstants.LPResolutionType._720,
        LPConstants.LPResolutionType._1080
    )
    list = when (liveRoom.recorder.maxVideoDefinition) {
        LPConstants.LPResolutionType._360 -> list.subList(0, 2)
        LPConstants.LPResolutionType.HIGH -> list.subList(0, 3)
        LPConstants.LPResolutionType._540 -> list.subList(0, 4)
        LPConstants.LPResolutionType._720 -> list.subList(0, 5)
        LPConstants.LPResolutionType._1080 -> list
        else -> listOf(LPConstants.LPResolutionType.LOW)
    }
    //非新小班课且不支持720p时，过滤掉720p
    if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.NewSmallGroup && !liveRoom.partnerConfig.support720p) {
        val iterator = list.iterator()
        val res: MutableList<LPConstants.LPResolutionType> = mutableListOf()
        while (iterator.hasNext()) {
            val resolution = iterator.next()
            if (resolution != LPConstants.LPResolutionType._720) {
                res.add(resolution)
            }
        }
        list = res
    }
    return list
}

fun getDefinitionString(
    context: Context,
    definition: LPConstants.LPResolutionType,
): String {
    // _540 maps to the super-high label. LOW and any other value fall back to the low label.
    return when (definition) {
        LPConstants.LPResolutionType.HIGH -> context.getString(R.string.bjy_base_setting_definition_high)
        LPConstants.LPResolutionType._360 -> context.getString(R.string.bjy_base_setting_definition_360)
        LPConstants.LPResolutionType._540 -> context.getString(R.string.bjy_base_setting_definition_super_high)
        LPConstants.LPResolutionType._720 -> context.getString(R.string.bjy_base_setting_definition_720)
        LPConstants.LPResolutionType._1080 -> context.getString(R.string.bjy_base_setting_definition_1080)
        else -> context.getString(R.string.bjy_base_setting_definition_low)
    }
}

fun saveChatImageFile(photoView: BitmapDrawable, fileName: String?): File? {
    // mkdir creates only the last folder, under the public Pictures directory.
    val roomFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bjhl_lp_image")
    if (!roomFolder.exists()) {
        roomFolder.mkdir()
    }
    val file = File(roomFolder, fileName)
    try {
        val outputStream = FileOutputStream(file)
        // The bitmap is written as JPEG at quality 100 whatever name fileName carries. Any
        // IOException while opening or writing returns null instead of the file.
        photoView.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
    return file
}

fun openFileInSystem(context: Context, file: File?) {
    // A null or missing file does nothing, with no error shown.
    if (file != null && file.exists()) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.applicationInfo.processName + ".homeworkProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        // The MIME type comes from the file name, so the extension decides which apps the chooser
        // offers.
        intent.setDataAndType(uri, FileUtils.getMimeType(file.name))
        try {
            // When no app can handle the intent, the exception is caught and printed, and nothing
            // is shown to the user.
            context.startActivity(Intent.createChooser(intent, "选择浏览工具"))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

fun isTeacher(user: IUserModel): Boolean {
    return user.type == LPConstants.LPUserType.Teacher
}

fun isUserAdmin(user: IUserModel): Boolean {
    return user.type == LPConstants.LPUserType.Teacher || user.type == LPConstants.LPUserType.Assistant
}

fun showSystemSettingDialog(activity: Activity?, type: Int) {
    // isFinishing == false also rules out a null activity, because a null result is not equal to
    // false.
    if (activity?.isFinishing == false) {
        ThemeMaterialDialogBuilder(activity)
            .title(activity.getString(R.string.live_sweet_hint))
            .content(activity.mapType2String(type))
            .positiveText(activity.getString(R.string.live_quiz_dialog_confirm))
            .onPositive { materialDialog, _ ->
                materialDialog.dismiss()
            }
            .canceledOnTouchOutside(true)
            .build().show()
    }
}

private fun Context.mapType2String(type: Int): String {
    // Only REQUEST_CODE_PERMISSION_WRITE maps to a message. Any other type leaves the dialog
    // content as an empty string.
    var string = ""
    when (type) {
        // 无写入权限
        BaseCourseWareFragment.REQUEST_CODE_PERMISSION_WRITE -> string = getString(R.string.live_no_write_permission)
    }
    return string
}

fun shouldRequestBluetoothConnectPermission(context :Context,webrtcType :Int): Boolean {
    // This is true only when webrtcType is neither 3 nor 4, the device runs Android 12 (S) or
    // later, and Bluetooth is enabled.
    return (webrtcType != 3 && webrtcType != 4) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context.isBluetoothEnable()
}
