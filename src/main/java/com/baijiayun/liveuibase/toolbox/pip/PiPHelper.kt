/*
 * Moves a video view out of its layout into a small floating window when the activity stops, and
 * puts it back when the user returns. onStop stores the view and checks for overlay permission.
 * With permission, min records the view's parent, index and layout params as view tags, moves the
 * view into the window's container and shows the window; max reads those tags to put it back. The
 * router view model's isInPiP value guards both directions, so each switch acts once. A one-second
 * timer hides the window's buttons after six idle seconds, and onDestroy stops that timer and
 * closes the window and dialog.
 */
package com.baijiayun.liveuibase.toolbox.pip

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPipBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.FloatingView
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * 画中画管理类
 */
@SuppressLint("ClickableViewAccessibility")
class PiPHelper(private val activity: AppCompatActivity, private val routerViewModel: RouterViewModel) {
    companion object {
        /**
         * Request code used to open the overlay settings screen; onActivityResult ignores results
         * with any other code.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
        const val TAG = "PiPHelper"

        // 自动隐藏控件时间
        const val AUTO_HIDE_TIME = 6L
    }

    private val am: ActivityManager by lazy {
        activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
    private val mmkv: MMKV by lazy {
        MMKV.defaultMMKV()
    }
    private var dialog: AlertDialog? = null
    /**
     * Stays true while the settings screen is open, which makes openOverlayDialog return early;
     * onActivityResult clears it.
     */
    private var isOpenSetting: Boolean = false // 是否前往设置打开后台弹出权限
    /**
     * Kept after a stop so that max restores the same view that min moved; onStop() without
     * arguments creates a default view only while this is still null.
     */
    private var videoView: View? = null // 视频view
    private var floatingView: FloatingView// 创建悬浮容器
    private var binding: BjyBaseLayoutPipBinding // 悬浮窗view
    private var isClearScreen: Boolean = false // 画中画控件是否隐藏
    /**
     * The timer adds one each second in picture-in-picture, and any touch on the window sets it
     * back to 0; reaching AUTO_HIDE_TIME (6) hides the buttons.
     */
    private var noTouchTime: Int = 0 // 无操作时间
    private var disposeOfAutoHide: Disposable? = null // 计时器

    init {
        // The same inflated view serves as the floating window's content and as the root of
        // binding, so the buttons and the video container belong to that window.
        val view = View.inflate(activity, R.layout.bjy_base_layout_pip, null)
        floatingView = FloatingView(activity.applicationContext, view)
        // 设置浮窗背景色以及圆角大小
        floatingView.setBackground(DrawableBuilder()
                .solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                .cornerRadius(10.dp)
                .build())

        // 浮窗圆角
        DisplayUtils.setRoundCorner(floatingView, 10f.dp)
        binding = BjyBaseLayoutPipBinding.bind(view)

        // Playback of stream "-1" is closed unless background audio is on; then the window closes
        // and the view returns as on resume.
        binding.closeIv.setOnClickListener {
            if (!LiveSDK.isAudioBackOpen) {
                routerViewModel.liveRoom.player.playAVClose("-1")
            }
            onResume()
        }

        binding.backIv.setOnClickListener {
            // The task is brought forward through ActivityManager with MOVE_TASK_WITH_HOME, then
            // again through the first AppTask whose id matches this activity's task.
            am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            for (task in am.appTasks) {
                if (task.taskInfo.id == activity.taskId) {
                    task.moveToFront()
                    break
                }
            }
            onResume()
        }

        // 画中画时每秒累计无操作时间，达到时间后隐藏控件
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
                .filter {
                    // Ticks outside picture-in-picture are dropped, so idle time only counts while
                    // the window is in use; the counter is updated on the main thread.
                    routerViewModel.isInPiP().value == true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    noTouchTime++
                    if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                        clearScreen(true)
                    }
                }

        binding.root.setOnTouchListener { v, event ->
            clearScreen(false)
            noTouchTime = 0
            // Returning false leaves the touch unconsumed, so other handlers still receive it.
            false
        }

    }

    private fun clearScreen(clearScreen: Boolean) {
        isClearScreen = clearScreen
        val visibility = if (clearScreen) View.GONE else View.VISIBLE
        binding.closeIv.visibility = visibility
        binding.backIv.visibility = visibility
    }

    /**
     * 创建默认视频view
     */
    private fun createDefaultView(): View {
        val view = LPVideoView(activity)
        view.setAspectRatio(LPConstants.LPAspectRatio.Fit)
        // 浮窗圆角
        DisplayUtils.setRoundCorner(view, 10f.dp)
        return view
    }

    /**
     * 最大化
     */
    private fun max(view: View?) {
        // Only acts while in picture-in-picture, and clears the flag first. The view goes back
        // only if all three tags from min exist with the expected types; otherwise it stays
        // detached.
        if (routerViewModel.isInPiP().value == true && view != null) {
            routerViewModel.isInPiP().value = false
            view.removeViewFromParent()
            val index = view.getTag(R.id.pip_index_of_parent)
            val parent = view.getTag(R.id.pip_parent)
            val params = view.getTag(R.id.pip_child_params)
            if (parent != null && parent is ViewGroup && index is Int && params is ViewGroup.LayoutParams) {
                parent.addView(view, index, params)
            }
        }
    }

    /**
     * 最小化
     */
    private fun min(view: View?) {
        // Acts only when not already in picture-in-picture and sets the flag first, so repeated
        // stops do not move the view twice.
        if (routerViewModel.isInPiP().value != true && view != null) {
            routerViewModel.isInPiP().value = true
            val parent = view.parent as? ViewGroup
            if (parent != null) {
                val indexOfChild = parent.indexOfChild(view)
                // A view that its parent does not list gets no tags, so max cannot put it back
                // later.
                if (indexOfChild != -1) {
                    view.setTag(R.id.pip_index_of_parent, indexOfChild)
                    view.setTag(R.id.pip_parent, parent)
                    view.setTag(R.id.pip_child_params, view.layoutParams)
                    parent.removeView(view)
                }
            }
            // Emptying the container first leaves only one video in the window.
            binding.videoContainer.removeAllViews()
            binding.videoContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // For an LPVideoView, stream "-1" is closed and replayed onto this view so that the
            // video draws inside the window.
            if (videoView is LPVideoView) {
                routerViewModel.liveRoom.player.playAVClose("-1")
                routerViewModel.liveRoom.player.playVideo("-1", videoView!! as LPVideoView)
            }
            showFloatingView()
        }
    }

    /**
     * 打开系统弹窗
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun openOverlayDialog() {
        if (isOpenSetting) {
            return
        }
        // The dialog is built once and reused on later calls.
        if (dialog == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.bjy_base_floating_window_tip))
            builder.setNegativeButton(activity.getString(R.string.bjy_base_open_later)) { dialog, _ ->
                dialog.dismiss()
                // Choosing later stores false under the "pip" key.
                mmkv.encode("pip", false)
                isOpenSetting = false
            }
            builder.setPositiveButton(activity.getString(R.string.bjy_base_open_now)) { dialog, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                    //若未授权则请求权限
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
                    dialog.dismiss()
                    // If no activity can handle the overlay settings intent, false is stored under
                    // "pip" instead of opening settings.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        isOpenSetting = true
                        activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
                    } else {
                        isOpenSetting = false
                        mmkv.encode("pip", false)
                    }
                }
            }
            dialog = builder.create()
        }

        dialog?.show()
    }

    /**
     * 请求授权
     */
    private fun requestDrawOverLays() {
        // Below API 23 no overlay permission is needed, so the view is minimized at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            min(videoView)
        } else {
            openOverlayDialog()
        }
    }


    /**
     * 显示浮窗
     */
    private fun showFloatingView() {
        if (!floatingView.isShown) {
            // The window is 224x126 dp at x = shorter screen side minus 204 dp, y = 0. For
            // example, on a 1080x2340 px screen at 3x density, x = 1080 - 612 = 468 px.
            val width = 224f.dp
            val height = 126f.dp
            floatingView.show(width.toInt(), height.toInt(),
                    min(DisplayUtils.getScreenWidthPixels(activity),
                            DisplayUtils.getScreenHeightPixels(activity)) - 204f.dp.toInt(), 0)
        }
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // The flag is cleared whatever the result; if permission is still missing, a toast
            // tells the user.
            isOpenSetting = false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
                return
            } else {
                Toast.makeText(activity, activity.getString(R.string.bjy_base_floating_window_permission_toast), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun onDestroy() {
        // Closes the window and dialog and disposes the timer; without this the interval keeps
        // running after the activity ends.
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    /**
     * 恢复
     */
    fun onResume() {
        // Dismisses the window before max puts the video back into its original parent.
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    /**
     * 最小化
     */
    fun onStop(view: View) {
        // Replaces the stored view with the given one before the permission check.
        this.videoView = view
        requestDrawOverLays()
    }

    /**
     * 最小化
     */
    fun onStop() {
        // Reuses the last stored view; a default LPVideoView with Fit aspect ratio is created only
        // when none is stored yet.
        if (this.videoView == null) {
            this.videoView = createDefaultView()
        }
        requestDrawOverLays()
    }

}
