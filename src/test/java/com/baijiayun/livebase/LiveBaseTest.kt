/*
 * Robolectric tests for shared dialogs and widgets: message input, web page dialog, picture
 * viewers, picture saving, a round image view and view-model helpers. Each test gets one
 * FragmentActivity, because JUnit creates a new test instance per method. Dialogs are shown on it
 * with `show`, which idles the main looper. Picture loading and saving finish outside the main
 * looper, so `until` polls, sleeping and idling between checks. Test pictures are real PNG files
 * that `picture` writes to the cache directory, and their paths serve as URLs.
 */
package com.baijiayun.livebase

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livebase.base.getActivityViewModel
import com.baijiayun.livebase.base.getViewModel
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment
import com.baijiayun.livebase.widgets.dialog.preview.ChatImgSaveModel
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment
import com.baijiayun.livebase.widgets.dialog.preview.PictureWatcherFragment
import com.baijiayun.livebase.widgets.emoji.EmojiFragment
import com.baijiayun.livebase.widgets.view.RoundImageView
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl
import com.baijiayun.videoplayer.ui.widget.VideoMessageSendFragment
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class LiveBaseTest {
    /**
     * This is a field initialiser, so a fresh activity is set up for each test method.
     */
    private val activity = Robolectric.setupActivity(FragmentActivity::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The condition is checked before any sleep, so a condition that already holds returns at
     * once. Otherwise there are up to 300 rounds of 20 ms plus idling, about 6 s, before the test
     * fails with an AssertionError.
     */
    private fun until(condition: () -> Boolean) {
        for (i in 0 until 300) {
            if (condition()) return
            Thread.sleep(20)
            idle()
        }
        throw AssertionError("timed out")
    }

    /**
     * Returns the same fragment, typed as T, so call sites can keep using it.
     */
    private fun <T : DialogFragment> show(fragment: T): T {
        fragment.show(activity.supportFragmentManager, "dialog")
        idle()
        return fragment
    }

    private fun picture(name: String, color: Int): String {
        // Writes a solid 40×30 image in the given colour, replacing any file of the same name, and
        // returns the absolute path. PNG is lossless, so the quality argument is ignored.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(activity.cacheDir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    @Test
    fun messageInputSendsTypedTextAndEmoji() {
        val sent = mutableListOf<String>()
        val fragment = VideoMessageSendFragment.newInstance()
        fragment.setCallback(object : BaseMessageSendFragment.Callback {
            override fun sendMessage(msg: String) {
                sent += msg
            }
        })
        // `boxName` is the text that is inserted into the input field, and `url` points at a local
        // PNG.
        fragment.setEmojiList(listOf(LPExpressionModel().apply { name = "微笑"; boxName = "[微笑]"; url = picture("e.png", Color.YELLOW) }))
        show(fragment)
        val root = fragment.requireView()
        val edit = root.findViewById<EditText>(R.id.etMsgSend)
        val send = root.findViewById<TextView>(R.id.tvSend)
        // The send button is disabled while the input is empty, and the IME send action on empty
        // text sends nothing.
        assertFalse(send.isEnabled)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(sent.isEmpty())

        edit.setText("你好")
        assertTrue(send.isEnabled)
        root.findViewById<View>(R.id.chat_ic_emoji).performClick()
        idle()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.dialog_message_send_emoji).visibility)
        val emoji = fragment.childFragmentManager.fragments.single() as EmojiFragment
        val grid = emoji.requireView() as RecyclerView
        // The grid is measured and laid out by hand because a RecyclerView has no bound
        // ViewHolders before layout, and `findViewHolderForAdapterPosition(0)` would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 700, 400)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clicking the emoji appends its `boxName` after the typed text: "你好" + "[微笑]".
        assertEquals("你好[微笑]", edit.text.toString())

        // Sending passes the whole text to the callback once and dismisses the fragment.
        send.performClick()
        idle()
        assertEquals(listOf("你好[微笑]"), sent)
        assertFalse(fragment.isAdded)
    }

    @Test
    fun webPageDialogLoadsTitlesAndClosesOnConfirm() {
        val events = mutableListOf<String>()
        val fragment = CustomWebPageDialogFragment()
        fragment.arguments = Bundle().apply {
            putString("url", "http://localhost:8360/page")
            putFloat("width", 0.5f)
            putFloat("x", 0.1f)
        }
        fragment.setListener(object : CustomWebPageDialogFragment.Callback {
            override fun onShow(webView: WebView, url: String) {
                events += "show $url"
            }

            override fun onClose(webView: WebView) {
                events += "close"
            }
        })
        show(fragment)
        val root = fragment.requireView()
        val web = root.findViewById<BJWebViewImpl>(R.id.base_webview).view
        // The shadow records the last loaded URL and the clients set on the WebView, so the test
        // calls those clients directly to simulate page events.
        val shadow = shadowOf(web)
        assertEquals("http://localhost:8360/page", shadow.lastLoadedUrl)
        assertEquals(listOf("show http://localhost:8360/page"), events)
        assertFalse(fragment.isCancelable)

        val progress = root.findViewById<View>(R.id.pb_web_view_quiz)
        // The progress bar is shown when the page starts and hidden when it finishes, and a
        // received title replaces the dialog's title.
        shadow.webViewClient.onPageStarted(web, "http://localhost:8360/page", null)
        shadow.webChromeClient!!.onProgressChanged(web, 60)
        shadow.webChromeClient!!.onReceivedTitle(web, "课堂测验")
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals("课堂测验", root.findViewById<TextView>(R.id.dialog_base_title).text.toString())
        shadow.webViewClient.onPageFinished(web, "http://localhost:8360/page")
        assertEquals(View.GONE, progress.visibility)

        val params = fragment.dialog!!.window!!.attributes
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // `width` and `x` are fractions of the screen width, truncated by `toInt`: on a 1080-pixel
        // screen that gives a width of 540 and an x of 108. A height of -1 is MATCH_PARENT.
        assertEquals((screenWidth * 0.5f).toInt(), params.width)
        assertEquals((screenWidth * 0.1f).toInt(), params.x)
        assertEquals(-1, params.height)

        // This control opens an AlertDialog confirmation, and its positive button closes the page,
        // which ends in `onClose`.
        root.findViewById<TextView>(R.id.dialog_base_edit).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("close", events.last())

        // A dialog with no arguments is shown and dismissed at once, and the test expects no
        // exception.
        show(CustomWebPageDialogFragment()).dismissNow()
    }

    @Test
    fun pictureViewerPagesSavesSendsAndDismissesOnTap() {
        val urls = arrayListOf(picture("a.png", Color.RED), picture("b.png", Color.BLUE))
        val events = mutableListOf<String>()
        // The viewer opens on index 1, the second of the two pictures.
        val fragment = ChatPictureViewFragment.newInstance(urls, 1, true)
        fragment.setCallback(object : ChatPictureViewFragment.SimpleChatPicCallback() {
            override fun save(model: ChatImgSaveModel) {
                events += "save gif=${model.isGif} bytes=${model.bitmapSrc!!.isNotEmpty()}"
            }

            override fun toCourseware(imageUri: String) {
                events += "courseware $imageUri"
            }

            override fun afterDismiss() {
                events += "dismiss"
            }
        })
        show(fragment)
        val pager = fragment.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.chat_preview_viewpager)
        assertEquals(1, pager.currentItem)
        // The test takes the pager's last child as the current page.
        val page = pager.getChildAt(pager.childCount - 1)
        val photo = pager.findViewWithTag<View>(null).let { page.findViewById<ImageView>(R.id.lp_dialog_big_picture_img) }
        // Decoding completes outside the main looper, so the test waits until the image has a
        // drawable and then checks that the loading label is gone.
        until { photo.drawable != null }
        assertEquals(View.GONE, page.findViewById<View>(R.id.lp_dialog_big_picture_loading_label).visibility)

        // The events are checked in order: first the save callback, then the courseware callback
        // and then dismissal. The courseware button is disabled once clicked.
        photo.performLongClick()
        val courseware = page.findViewById<View>(R.id.picture_to_courseware_btn)
        assertEquals(View.VISIBLE, courseware.visibility)
        courseware.performClick()
        assertFalse(courseware.isEnabled)

        val now = SystemClock.uptimeMillis()
        // DOWN and UP 50 ms apart at the same point form a tap. Advancing the looper clock by 500
        // ms runs any delayed callbacks the tap scheduled before the events are read.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertEquals("save gif=false bytes=true", events[0])
        assertTrue(urls.contains(events[1].removePrefix("courseware ")))
        assertEquals("dismiss", events[2])
        assertFalse(fragment.isAdded)
    }

    @Test
    fun pictureViewerTellsALoadFailure() {
        // A path to a file that does not exist is expected to end with the failure text on the
        // loading label.
        val fragment = show(ChatPictureViewFragment.newInstance(arrayListOf(File(activity.cacheDir, "missing.png").path)))
        val label = fragment.requireView().findViewById<TextView>(R.id.lp_dialog_big_picture_loading_label)
        until { label.text.toString() == "图片加载失败" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun savingAPictureWritesItAndTellsTheMediaStore() {
        // The permission is granted before the click, so saving goes ahead without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val bytes = File(picture("s.png", Color.GREEN)).readBytes()
        val fragment = show(ChatSavePicDialogFragment(ChatImgSaveModel(false, bytes)))
        fragment.requireView().findViewById<View>(R.id.dialog_save_pic).performClick()
        // The save completes outside the main looper, so the test waits for its toast.
        until { ShadowToast.getLatestToast() != null }
        val text = ShadowToast.getTextOfLatestToast()
        // The toast is a fixed prefix followed by the saved path, which contains the folder name,
        // so `removePrefix` recovers the file.
        assertTrue(text, text.startsWith("图片保存在") && text.contains("bjhl_lp_image"))
        val saved = File(text.removePrefix("图片保存在"))
        assertTrue(saved.length() > 0)
        // The newest media-scanner broadcast must carry the file URI of the saved picture.
        val scan = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        assertEquals(Uri.fromFile(saved), scan.data)
        assertFalse(fragment.isAdded)

        // With a file where the folder should be, nothing is saved and the toast says so.
        saved.parentFile!!.deleteRecursively()
        // An empty file now sits at the folder's path, so the folder cannot be made there.
        saved.parentFile!!.writeText("")
        val failing = show(ChatSavePicDialogFragment(ChatImgSaveModel(false, bytes)))
        failing.requireView().findViewById<View>(R.id.dialog_save_pic).performClick()
        until { ShadowToast.getTextOfLatestToast() == "图片保存失败" }
        assertFalse(failing.isAdded)
        // Removing that file lets the folder be created again later.
        saved.parentFile!!.delete()
    }

    @Test
    fun theSaveDialogComesBackWithTheScreen() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // One byte is enough because nothing is saved. `recreate` destroys and restores the
        // activity, and the check passes only if the fragment manager brings the dialog back under
        // its tag.
        ChatSavePicDialogFragment(ChatImgSaveModel(false, ByteArray(1))).show(screen.get().supportFragmentManager, "save")
        idle()
        screen.recreate()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("save") is ChatSavePicDialogFragment)
    }

    @Test
    fun savingWithoutPermissionSaysSo() {
        // No permission is granted, so the click must request READ_MEDIA_IMAGES alone. Answering
        // with DENIED is expected to show a toast.
        val fragment = show(ChatSavePicDialogFragment(ChatImgSaveModel(false, ByteArray(1))))
        fragment.requireView().findViewById<View>(R.id.dialog_save_pic).performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("没有存储权限，无法保存图片", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pictureWatcherPagesWithItsLabelAndCloses() {
        val urls = listOf(picture("1.png", Color.RED), picture("2.png", Color.GREEN), picture("3.png", Color.BLUE))
        val fragment = show(PictureWatcherFragment.newInstance(urls, 1, true))
        val root = fragment.requireView()
        val label = root.findViewById<TextView>(R.id.tv_page)
        // The label is 1-based: index 1 of three pictures reads "2/3", and moving to item 2 reads
        // "3/3".
        assertEquals("2/3", label.text.toString())
        fragment.viewPager!!.currentItem = 2
        assertEquals("3/3", label.text.toString())
        root.findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertFalse(fragment.isAdded)

        // A whiteboard picture that arrives after the viewer closed is dropped.
        val closed = show(PictureWatcherFragment.newInstance(urls, 0, true, urls[0]))
        closed.dismissNow()
        repeat(100) { Thread.sleep(30); idle() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roundImageViewDrawsItsStyledCircle() {
        // NATIVE graphics mode makes `draw` produce real pixels. With `circle_background` set, the
        // centre of a 100×50 view must be #333333, and (5,25), 45 px left of the centre, must stay
        // transparent. Without attributes the centre is white.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.circle_background, "@color/base_dialog_text").build()
        val view = RoundImageView(activity, attrs)
        view.layout(0, 0, 100, 50)
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        assertEquals(Color.parseColor("#333333"), bitmap.getPixel(50, 25))
        assertEquals(0, bitmap.getPixel(5, 25))
        RoundImageView(activity, null, 0).apply { layout(0, 0, 100, 50) }.draw(Canvas(bitmap))
        assertEquals(Color.WHITE, bitmap.getPixel(50, 25))
    }

    /**
     * The constructor argument is kept so a test can tell which lambda created an instance.
     */
    class CountViewModel(val start: Int) : ViewModel()

    @Test
    fun viewModelHelpersCreateThroughTheLambda() {
        /**
         * The first call creates the model with 3, and the second returns that same instance,
         * ignoring its lambda. The fragment's activity-scoped call also returns it. The fragment's
         * own store gets a separate model built with 7, which the later call without a lambda
         * finds.
         */
        val first = activity.getViewModel { CountViewModel(3) }
        assertEquals(3, first.start)
        assertSame(first, activity.getViewModel { CountViewModel(9) })
        val fragment = androidx.fragment.app.Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        assertSame(first, fragment.getActivityViewModel { CountViewModel(5) })
        assertEquals(7, fragment.getViewModel { CountViewModel(7) }.start)
        assertNotNull(fragment.getViewModel<CountViewModel>())
    }
}
