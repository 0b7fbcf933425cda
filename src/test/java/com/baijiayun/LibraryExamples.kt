/*
 * Robolectric tests that drive library APIs on the host and print what they observe instead of
 * asserting. They cover the OkHttp and Retrofit helpers against a MockWebServer, drawable
 * builders, SVGA frame drawing, and the live-base dialog fragments and RoundImageView. JUnit makes
 * a new instance for each test, so each test gets its own activity, and work posted to the main
 * looper runs only when idle drains it.
 */
package com.baijiayun

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import com.tencent.smtt.sdk.WebView
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.baijiayun.bjyutils.drawable.RotateDrawableBuilder
import com.baijiayun.bjyutils.drawable.ScaleDrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.livebase.R
import com.baijiayun.livebase.widgets.dialog.preview.ChatImgSaveModel
import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment
import com.baijiayun.livebase.widgets.dialog.preview.PictureWatcherFragment
import com.baijiayun.livebase.widgets.view.RoundImageView
import com.baijiayun.network.APIService
import com.baijiayun.network.LPGsonConverterFactory
import com.baijiayun.network.OkHttpClientSingleton
import com.baijiayun.network.OkHttpHelper
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.FileOutputStream

/** The README's library examples, run under the host: mvn test -Dtest=LibraryExamples */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryExamples {
    /**
     * setupActivity takes the activity through create, start and resume, so fragments can be shown
     * on its supportFragmentManager at once.
     */
    private val activity = Robolectric.setupActivity(FragmentActivity::class.java)

    /**
     * Runs 20 rounds of a 20 ms sleep followed by draining the main looper, about 400 ms in all,
     * so tasks posted from other threads during the wait also run before the next check.
     */
    private fun idle() {
        for (i in 0 until 20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Writes a 40 by 30 PNG of one solid color into the activity's cache and returns its path,
     * which stands for an image address in the picture tests.
     */
    private fun picture(name: String, color: Int): String {
        val file = File(activity.cacheDir, name)
        FileOutputStream(file).use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return file.path
    }

    @Test
    fun network() {
        val server = MockWebServer()
        // Each answer echoes the method, path, body size and the first 40 characters of the body,
        // so the printout shows what each helper actually sent.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody("${request.method} ${request.path}, ${request.bodySize} bytes: ${request.body.readUtf8().take(40)}")
        })
        server.start()
        val client = OkHttpClientSingleton.getInstance()
        val get = client.newCall(OkHttpHelper.newGetCall(server.url("/hello").toString(), mapOf("name" to "li"))).execute()
        println("GET answer: " + get.body()!!.string())
        val form = OkHttpHelper.createWithFormEncode(mapOf("a" to "1", "b" to "2"))
        println("POST answer: " + client.newCall(OkHttpHelper.newPostCall(server.url("/form").toString(), form)).execute().body()!!.string())

        val api = Retrofit.Builder().baseUrl(server.url("/")).client(client)
            .addConverterFactory(LPGsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(APIService::class.java)
        val file = File.createTempFile("download", ".txt")
        // blockingForEach returns only when the observable completes, so readText below sees the
        // finished download.
        OkHttpHelper.getObservableOfDownloadProgress(api.downloadFile(server.url("/notes.txt").toString()), file)
            .blockingForEach { println("downloaded ${it.bytesWritten}/${it.totalBytes}") }
        println("file: " + file.readText())

        val upload = OkHttpHelper.createProgressRequestBody(mapOf("k" to "v"), "file", file, OkHttpHelper.MEDIA_TYPE_STREAM)
        // The subscription is made before execute, so progress emitted while the body is written
        // gets printed.
        upload.progressObservable.subscribe { println("uploaded ${it.bytesWritten}/${it.totalBytes}") }
        println("upload answer: " + client.newCall(OkHttpHelper.newPostCall(server.url("/up").toString(), upload)).execute().body()!!.string())
        server.shutdown()
    }

    @Test
    fun drawables() {
        val button = Button(activity)
        button.background = StateListDrawableBuilder().pressed(ColorDrawable(Color.RED)).normal(ColorDrawable(Color.GRAY)).build()
        // Changing the pressed state updates the drawable state, so current switches items:
        // pressed prints ffff0000 and normal prints ff888888.
        button.isPressed = true
        println("pressed shows " + Integer.toHexString((button.background.current as ColorDrawable).color))
        button.isPressed = false
        println("normal shows " + Integer.toHexString((button.background.current as ColorDrawable).color))
        button.foreground = RotateDrawableBuilder().drawable(ColorDrawable(Color.BLUE)).toDegrees(90f).build()
        // 10000 is the top Drawable level, at which a RotateDrawable reaches its target of 90
        // degrees.
        button.foreground.level = 10000
        println("rotated by level 10000")
        // After the 200 px layout, a ScaleDrawable at level 2500 with scaleWidth 1 keeps 200 −
        // 200·7500/10000 = 50 px, pinned to the start edge.
        val bar = ScaleDrawableBuilder().drawable(ColorDrawable(Color.GREEN)).scaleWidth(1f).scaleGravity(Gravity.START).level(2500).build()
        button.background = bar
        button.layout(0, 0, 200, 40)
        button.draw(Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)))
        println("scaled bar: ${bar.bounds.width()} wide view, ${(bar as android.graphics.drawable.ScaleDrawable).drawable!!.bounds.width()} px shown")
    }

    @Test
    fun svga() {
        val drawable = SVGADrawable(SVGAVideoEntity(frames = 3))
        drawable.stopped = false
        for (frame in 0 until 3) {
            drawable.frame = frame
            val bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
            drawable.draw(Canvas(bitmap))
            // The array holds 100·60 = 6000 ARGB pixels; a 0 is fully transparent, so the count is
            // the number of pixels the frame drew.
            println("frame $frame drawn: ${IntArray(6000).also { bitmap.getPixels(it, 0, 100, 0, 0, 100, 60) }.count { it != 0 }} px inked")
        }
        drawable.pauseAudio()
        drawable.resumeAudio()
        drawable.stopped = true
        drawable.clear()
        println("stopped: ${drawable.stopped}")
    }

    @Test
    fun liveBaseDialogs() {
        val web = CustomWebPageDialogFragment()
        web.arguments = Bundle().apply { putString("url", "http://localhost:8360/page"); putFloat("width", 0.5f) }
        web.setListener(object : CustomWebPageDialogFragment.Callback {
            override fun onShow(webView: WebView, url: String) = println("web page shown: $url")
            override fun onClose(webView: WebView) {
                println("web page closed")
                web.dismissAllowingStateLoss()
            }
        })
        web.show(activity.supportFragmentManager, "web")
        idle()
        // Clicks the edit control and then the positive button of the latest dialog; the cast
        // fails if that dialog is not an androidx AlertDialog.
        web.requireView().findViewById<android.view.View>(R.id.dialog_base_edit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The onClose callback dismisses the fragment, so this shows whether those clicks led to a
        // close.
        println("web dialog still added: ${web.isAdded}")

        // Granted on the shadow application, so a media permission check during the save flow sees
        // it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val viewer = ChatPictureViewFragment.newInstance(arrayListOf(picture("chat.png", Color.RED)))
        viewer.setCallback(object : ChatPictureViewFragment.SimpleChatPicCallback() {
            // Runs inside the long-press callback: it shows the save dialog, drains the looper so
            // the view exists, then clicks save.
            override fun save(model: ChatImgSaveModel) {
                val save = ChatSavePicDialogFragment(model)
                save.show(activity.supportFragmentManager, "save")
                idle()
                save.requireView().findViewById<android.view.View>(R.id.dialog_save_pic).performClick()
            }
        })
        viewer.show(activity.supportFragmentManager, "viewer")
        idle()
        viewer.requireView().findViewById<android.view.View>(R.id.lp_dialog_big_picture_img).performLongClick()
        idle()
        // Prints the latest toast's text, or null if none was shown.
        println("save: " + ShadowToast.getTextOfLatestToast())

        val urls = listOf(picture("1.png", Color.RED), picture("2.png", Color.GREEN), picture("3.png", Color.BLUE))
        val watcher = PictureWatcherFragment.newInstance(urls, 0, true)
        watcher.show(activity.supportFragmentManager, "watcher")
        idle()
        for (page in 0 until 3) {
            // Each page is selected in turn, and its label is read straight after.
            watcher.viewPager!!.currentItem = page
            println("watcher shows " + watcher.requireView().findViewById<android.widget.TextView>(R.id.tv_page).text)
        }

        val round = RoundImageView(activity)
        round.layout(0, 0, 100, 50)
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        round.draw(Canvas(bitmap))
        println("round view: centre ${Integer.toHexString(bitmap.getPixel(50, 25))}, corner ${Integer.toHexString(bitmap.getPixel(2, 2))}")
    }
}
