package com.baijiayun.livebase.widgets.dialog.preview

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.FileUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

class ChatSavePicDialogFragment constructor(private val chatImgSaveModel: ChatImgSaveModel) : BaseDialogFragment() {
    private var savePictureDisposable: Disposable? = null

    /** For the fragment manager, which makes the dialog again when the screen is recreated. */
    constructor() : this(ChatImgSaveModel(false, null))

    private fun saveImageToGallery(chatImgSaveModel: ChatImgSaveModel) {
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) android.Manifest.permission.READ_MEDIA_IMAGES else android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        RxUtils.dispose(savePictureDisposable)
        savePictureDisposable = AppPermissions.newPermissions(activity)
            .request(permission)
            .filter { isGranted: Boolean? ->
                if (isGranted == true) return@filter true
                showToast(getString(R.string.live_no_write_permission))
                false
            }
            .observeOn(Schedulers.io())
            .map { _: Boolean ->
                val baseDir = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ), "bjhl_lp_image"
                )
                if (!baseDir.exists()) {
                    baseDir.mkdir()
                }
                val fileName = System.currentTimeMillis()
                    .toString() + (if (chatImgSaveModel.isGif) ".gif" else ".jpg")
                val baseFile = File(baseDir, fileName)
                if (chatImgSaveModel.isGif) {
                    val file = activity?.let {
                        Glide.with(it).downloadOnly().load(chatImgSaveModel.gifSrc).submit().get()
                    }
                    // A picture that could not be written is a failure, not a saved one.
                    if (file == null || !FileUtils.copy(file, baseFile)) throw IOException("not saved: $baseFile")
                } else {
                    try {
                        val bitmap = BitmapFactory.decodeByteArray(
                            chatImgSaveModel.bitmapSrc,
                            0,
                            chatImgSaveModel.bitmapSrc?.size ?: 0
                        )
                        val fos = FileOutputStream(baseFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        throw e
                    }
                }
                // 其次把文件插入到系统图库
                try {
                    MediaStore.Images.Media.insertImage(
                        activity?.contentResolver, baseFile.absolutePath, fileName, null
                    )
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                // 通知图库更新
                activity?.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(baseFile)
                    )
                )
                baseFile
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                dismissAllowingStateLoss()
            }
            .subscribe({ baseFile: File ->
                showToast("图片保存在" + baseFile.absolutePath)
                RxUtils.dispose(savePictureDisposable)
            }, {
                it.printStackTrace()
                showToast("图片保存失败")
            })
    }

    override fun getContentBackgroundColor(): Int {
        return ContextCompat.getColor(contextReference, R.color.base_transparent)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_dialog_chat_save_pic
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        `$`.id(R.id.dialog_save_pic).clicked { saveImageToGallery(chatImgSaveModel) }
        `$`.id(R.id.dialog_save_pic_cancel).clicked { dismissAllowingStateLoss() }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtils.dispose(savePictureDisposable)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        val screenWidth = DisplayUtils.getScreenWidthPixels(contextReference)
        val screenHeight = DisplayUtils.getScreenHeightPixels(contextReference)
        windowParams.width = Math.min(screenHeight, screenWidth)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        windowParams.x = 0
        windowParams.y = 0
        windowParams.windowAnimations = R.style.BJYLiveBaseSendMsgDialogAnim
    }


}
