/*
 * Robolectric tests of VideoPlayTripleActivity playing video 7 against PlaybackServer, an
 * in-process server started on a free port before each test, whose base URL is handed over in the
 * playback.api system property. Each test seeds it with the video item, comments, key frames,
 * quizzes or events it needs, then opens the screen with token me, duration 100 and optional
 * sign-point seconds. Playback time follows the main looper's clock, so idleFor() advances the
 * video, while server replies arrive on other threads, so until() and settle() alternate real
 * sleeps with idling.
 */
package com.baijiayun.videoplayer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.bean.VideoItem
import com.baijiayun.videoplayer.bean.VideoQuizListModel
import com.baijiayun.livebase.widgets.emoji.EmojiFragment
import com.baijiayun.videoplayer.ui.widget.CustomerGiftView
import com.google.gson.JsonObject
import android.graphics.Bitmap
import android.graphics.Canvas
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.bean.AlbumItemData
import com.baijiayun.videoplayer.ui.widget.VideoAlbumDialogFragment
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.activity.VideoPlayTripleActivity
import com.baijiayun.videoplayer.ui.listener.CallbackManager
import com.baijiayun.videoplayer.ui.videoplayer.CommentFragment
import com.baijiayun.videoplayer.ui.widget.SignDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoMessageSendFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import playbackserver.PlaybackServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackScreenTest {
    /**
     * Created in start() and stopped in stop(), so each test talks to its own server.
     */
    private lateinit var server: PlaybackServer

    @Before
    fun start() {
        // Port 0 lets the server take any free port, so baseUrl() is read after construction. The
        // default video 7 has outline entries at 60, 0 and 30 seconds named by list index; the
        // outline test expects them ordered by time, so the 0-second entry, second in this list,
        // is row 0.
        server = PlaybackServer(0)
        System.setProperty("playback.api", server.baseUrl())
        server.putVideo("7", VideoItem().apply {
            tripartiteScreen = TripartiteScreen().apply {
                for ((i, time) in listOf(60, 0, 30).withIndex()) {
                    txt.content.add(TripartiteScreen.ContentBean().also { it.time = time; it.outline = "第${i}节"; it.page = i })
                }
            }
        })
    }

    @After
    fun stop() {
        // Clearing the property keeps one test's server address from reaching the next test.
        System.clearProperty("playback.api")
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks the condition before each wait, up to 300 rounds of 20 ms real sleep plus idling,
     * about six seconds, then fails with an AssertionError; a condition that is already true
     * returns at once.
     */
    private fun until(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            Thread.sleep(20)
            idle()
        }
        throw AssertionError("timed out")
    }

    /**
     * Posts a comment for video 7 directly through PlayerDataLoader with the given token and waits
     * until the call reports true; a false result leaves done unset and ends in the timeout.
     */
    private fun post(token: String, text: String) {
        var done = false
        PlayerDataLoader("test").postComment("Bearer $token", "7", text, null).subscribe { done = it }
        until { done }
    }

    /**
     * signSeconds travels as an int array extra; with no arguments the array is empty.
     */
    private fun intent(vararg signSeconds: Int) = Intent(RuntimeEnvironment.getApplication(), VideoPlayTripleActivity::class.java)
        .putExtra("video_id", "7").putExtra("token", "me").putExtra("duration", 100).putExtra("sign_seconds", signSeconds)

    private fun open(vararg signSeconds: Int): VideoPlayTripleActivity = open(intent(*signSeconds))

    private fun open(intent: Intent): VideoPlayTripleActivity =
        Robolectric.buildActivity(VideoPlayTripleActivity::class.java, intent).setup().get()

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets the screen's requests to the server stand-in come back. */
    private fun settle() = repeat(25) { Thread.sleep(20); idle() }

    /**
     * Forces a 720 by 1200 layout so holders exist for the visible rows; it is called again before
     * each lookup so rows reflect the latest adapter data.
     */
    private fun RecyclerView.layoutNow(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1200)
        return this
    }

    /**
     * Lays the list out and returns the TextView with this id inside the row at position; a row
     * outside the laid-out area makes the !! throw.
     */
    private fun row(list: RecyclerView, position: Int, id: Int): TextView =
        list.layoutNow().findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    /**
     * The outline row whose time has been reached is selected: at the start row 0, the 0-second
     * entry, and after 31 seconds row 1, the 30-second entry. Tapping row 2 selects it without
     * waiting for playback to get there.
     */
    @Test
    fun outlineFollowsPlaybackAndSeeksOnTap() {
        val activity = open()
        val outline = activity.findViewById<RecyclerView>(R.id.recycler_view)
        until { outline.adapter!!.itemCount == 3 }
        assertEquals("第1节", row(outline, 0, R.id.content_tv).text.toString())
        assertTrue(row(outline, 0, R.id.content_tv).isSelected)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(row(outline, 1, R.id.content_tv).isSelected)
        assertFalse(row(outline, 0, R.id.content_tv).isSelected)

        outline.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        val player = activity.findViewById<View>(R.id.left_container)
        assertTrue(row(outline, 2, R.id.content_tv).isSelected)
        val component = (player as android.view.ViewGroup).getChildAt(0)
        assertEquals(View.GONE, component.visibility)
    }

    /**
     * Sign points at 3, 18 and 33 seconds. At 5 seconds the non-cancelable card tagged sign is up;
     * its button reports 3 to the listener and closes the card.
     */
    @Test
    fun signPointPausesAndTheCardResumes() {
        val signed = mutableListOf<Int>()
        CallbackManager.getInstance().setSignConfigListener { signed.add(it.seconds) }
        val activity = open(3, 18, 33)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val card = activity.supportFragmentManager.findFragmentByTag("sign") as SignDialogFragment
        assertFalse(card.isCancelable)
        val view = card.requireView()
        assertEquals("签到", view.findViewById<TextView>(R.id.title_tv).text.toString())
        view.findViewById<View>(R.id.btn_tv).performClick()
        idle()
        assertEquals(listOf(3), signed)
        assertFalse(card.isAdded)

        // A seek past two sign points stops at the earlier one.
        val seekBar = activity.findViewById<SeekBar>(R.id.cover_player_controller_seek_bar)
        // Progress 50 on a 100-second video aims at 50 seconds, beyond both 18 and 33, and the
        // time lands on 18.
        seekBar.progress = 50
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals("00:00:18", activity.findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time).text.toString())
        // The listener is cleared so later tests that sign do not add to this test's list.
        CallbackManager.getInstance().setSignConfigListener(null)
    }

    /**
     * Twelve comments by another user fill more than one page: the first load shows 10, newest
     * first, with no delete icon on others' rows, and loading more brings the remaining 2.
     */
    @Test
    fun commentsListPostLikeDeleteAndPage() {
        for (i in 1..12) post("other", "评论$i")
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.comment_recycler)
        until { list.adapter!!.itemCount == 10 }
        // Rows read author, a full-width colon, then the text.
        assertEquals("other：评论12", row(list, 0, R.id.item_comment_content_tv).text.toString())
        assertEquals(View.GONE, list.layoutNow().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_comment_delete_iv).visibility)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(refresh.autoLoadMore())
        until { list.adapter!!.itemCount == 12 }
        assertFalse(refresh.autoLoadMore())             // the last page was reached

        // The input lives in a VideoMessageSendFragment inside the opened CommentFragment; after
        // sending, the list is back to 10 rows with the own comment on top.
        activity.findViewById<View>(R.id.open_comment_tv).performClick()
        idle()
        val comments = activity.supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
        val input = comments.childFragmentManager.fragments.filterIsInstance<VideoMessageSendFragment>().single()
        input.requireView().findViewById<TextView>(R.id.etMsgSend).text = "我的评论"
        input.requireView().findViewById<View>(R.id.tvSend).performClick()
        until { list.adapter!!.itemCount == 10 && row(list, 0, R.id.item_comment_content_tv).text.endsWith("我的评论") }

        // The like icon turns to the blue drawable once the server has accepted the like.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_comment_like_iv).performClick()
        until { shadowOf(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.ImageView>(R.id.item_comment_like_iv).drawable).createdFromResId == R.drawable.bjy_icon_item_comment_like_blue }

        // The own comment has a delete icon; confirming the platform AlertDialog removes it and
        // the other user's latest comment is on top again.
        list.layoutNow().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_comment_delete_iv).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { row(list, 0, R.id.item_comment_content_tv).text.toString() == "other：评论12" }
        // The row that moved up is liked as itself.
        list.layoutNow().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_comment_like_iv).performClick()
        until { shadowOf(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.ImageView>(R.id.item_comment_like_iv).drawable).createdFromResId == R.drawable.bjy_icon_item_comment_like_blue }
    }

    /**
     * Video 7 is replaced by an item with only a title. Playing shows the pause icon and the time
     * moves one second per looper second; pausing holds it at 2, and seeking to progress 50 jumps
     * to 50.
     */
    @Test
    fun controlsPlayPauseSeekAndChangeTheRate() {
        server.putVideo("7", VideoItem().apply { title = "第7讲" })
        val activity = open()
        val controls = activity.findViewById<View>(R.id.cover_player_controller_top_container).parent as View
        val playState = controls.findViewById<ImageView>(R.id.cover_player_controller_image_view_play_state)
        val current = controls.findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time)
        until { controls.findViewById<TextView>(R.id.cover_player_controller_text_view_video_title).text == "第7讲" }
        assertEquals("00:01:40", controls.findViewById<TextView>(R.id.cover_player_controller_text_view_total_time).text.toString())
        assertEquals(R.drawable.bjy_pb_ic_pause, shadowOf(playState.drawable).createdFromResId)
        idleFor(2)
        assertEquals("00:00:02", current.text.toString())

        playState.performClick()
        assertEquals(R.drawable.bjy_pb_ic_play, shadowOf(playState.drawable).createdFromResId)
        idleFor(3)
        assertEquals("00:00:02", current.text.toString())

        val seekBar = controls.findViewById<SeekBar>(R.id.cover_player_controller_seek_bar)
        seekBar.progress = 50
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals("00:00:50", current.text.toString())

        // Rate entry 4 is 2.0X. After resuming, 2.1 looper seconds at double speed add 4.2
        // seconds, so the time reads 54.
        controls.findViewById<View>(R.id.cover_player_controller_rate).performClick()
        val rates = controls.findViewById<RecyclerView>(R.id.rv_bjplayer)
        assertEquals(View.VISIBLE, (rates.parent as View).visibility)
        val twice = rates.layoutNow().findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals("2.0X", twice.findViewById<TextView>(R.id.menu_item_tv).text.toString())
        twice.performClick()
        assertEquals("2.0X", controls.findViewById<TextView>(R.id.cover_player_controller_rate).text.toString())
        playState.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals("00:00:54", current.text.toString())

        // The outline button hides the right-hand panel; the album button is gone when no album
        // extra is passed, and back finishes the activity.
        val outline = activity.findViewById<View>(R.id.right_top_container)
        controls.findViewById<View>(R.id.cover_player_controller_room_outline).performClick()
        assertEquals(View.GONE, outline.visibility)
        assertEquals(View.GONE, controls.findViewById<View>(R.id.cover_player_controller_album).visibility)
        controls.findViewById<View>(R.id.cover_player_controller_image_view_back_icon).performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * In landscape the key-frame panel is shown once both frames load; tapping the second seeks to
     * its offset of 1:05 within 400 ms, and the frame button toggles the panel.
     */
    @Test
    @Config(qualifiers = "land")
    fun keyFramesShowAndSeek() {
        server.putKeyFrames("7", KeyFrameModel().apply {
            for ((offset, text) in listOf("00:00:10" to "开场", "00:01:05" to "例题")) {
                list.add(KeyFrameModel.KeyFrameInfo().also { it.timeOffset = offset; it.description = text })
            }
        })
        val activity = open()
        val frames = activity.findViewById<RecyclerView>(R.id.keyframe_recycler)
        until { frames.adapter?.itemCount == 2 }
        val panel = activity.findViewById<View>(R.id.keyframe_recycler_container).parent as View
        assertEquals(View.VISIBLE, panel.visibility)
        frames.layoutNow().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("00:01:05", activity.findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time).text.toString())
        activity.findViewById<View>(R.id.cover_player_controller_frame).performClick()
        assertEquals(View.GONE, panel.visibility)
        activity.findViewById<View>(R.id.cover_player_controller_frame).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
    }

    @Test
    fun albumSwitchesTheVideo() {
        // The album holds videos 7 and 8 and the screen starts at index 0, so previous starts
        // nothing. Picking the second entry in the album dialog starts the screen again with
        // video_id 8 and finishes this one.
        val album = arrayListOf(AlbumItemData(1, 1, 0, "", 7, null, "第7讲", 0), AlbumItemData(1, 2, 0, "", 8, null, "第8讲", 0))
        val activity = open(intent().putExtra("album", album))
        activity.findViewById<View>(R.id.cover_player_controller_image_view_play_previous).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.cover_player_controller_album).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("album") as VideoAlbumDialogFragment
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.album_recycler)
        val window = dialog.dialog!!.window!!.decorView
        // The dialog window is measured and laid out at 720 by 640 so the album list gets a height
        // and its holders are bound.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 720, 640)
        assertTrue(list.height > 0)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.album_item_tv)
        // The entry that is not playing uses the main text colour.
        assertEquals(activity.getColor(R.color.base_theme_window_main_text_color_dark), second.currentTextColor)
        (second.parent as View).performClick()
        assertEquals("8", shadowOf(activity).nextStartedActivity.getStringExtra("video_id"))
        assertTrue(activity.isFinishing)

        // A third entry, its last value 1, is added and the screen opens on video 8 at index 1;
        // previous still starts video 7.
        album.add(AlbumItemData(1, 3, 0, "", 9, null, "第9讲", 1))
        val next = open(intent().putExtra("album", album).putExtra("video_id", "8").putExtra("album_index", 1))
        next.findViewById<View>(R.id.cover_player_controller_image_view_play_next).performClick()
        assertEquals("该视频已过期", ShadowToast.getTextOfLatestToast())    // the third is expired: it stays
        assertEquals(null, shadowOf(next).nextStartedActivity)
        next.findViewById<View>(R.id.cover_player_controller_image_view_play_previous).performClick()
        assertEquals("7", shadowOf(next).nextStartedActivity.getStringExtra("video_id"))

        // After recreate() the album dialog opened before is restored under its tag.
        val turned = Robolectric.buildActivity(VideoPlayTripleActivity::class.java, intent().putExtra("album", album)).setup()
        turned.get().findViewById<View>(R.id.cover_player_controller_album).performClick()
        idle()
        turned.recreate()
        assertTrue(turned.get().supportFragmentManager.findFragmentByTag("album") is VideoAlbumDialogFragment)
    }

    /**
     * Builds a quiz for video 7 shown at showTime seconds, with count options in display order 0
     * to count-1, those listed in right marked 1, skipping allowed, and backoff seconds stepped
     * back after a wrong answer.
     */
    private fun quiz(showTime: Int, type: Int, backoff: Int, count: Int, vararg right: Int) = VideoQuizListModel.VideoQuizModel().apply {
        videoId = "7"
        this.showTime = showTime
        optionType = type
        backoffTimeIfWrong = backoff
        hasSkip = true
        title = "第${showTime}秒的题"
        for (i in 0 until count) optionList.add(VideoQuizListModel.VideoQuizOptionModel().also {
            it.questionId = "q$showTime"; it.displayOrder = i; it.value = "选项$i"; it.isRight = if (i in right) 1 else 0
        })
    }

    @Test
    fun quizShowsAtItsTimeIsAnsweredSavedAndBacksOff() {
        // The first quiz is at 2 seconds, type 1, four options with only 3 right, backing off 1
        // second; the second is at 4 seconds, type 2, with 0 and 1 right and backoff -1.
        server.putQuizzes("7", VideoQuizListModel().apply { list.add(quiz(2, 1, 1, 4, 3)); list.add(quiz(4, 2, -1, 2, 0, 1)) })
        val activity = open()
        settle()
        // Idles first, then returns the view of the fragment tagged quiz only while it is added,
        // otherwise null.
        fun dialog(): View? {
            idle()
            return activity.supportFragmentManager.findFragmentByTag("quiz")?.takeIf { it.isAdded }?.requireView()
        }
        // Taps the options in order, then confirm twice, looking the dialog up anew each time so
        // the second tap acts on whatever the first left on screen.
        fun choose(vararg orders: Int) {
            println("DBG choose " + activity.findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time).text + " " + activity.supportFragmentManager.findFragmentByTag("quiz")?.isAdded)
            val options = dialog()!!.findViewById<RecyclerView>(R.id.video_quiz_options_recycler).layoutNow()
            for (order in orders) options.layoutNow().findViewHolderForAdapterPosition(order)!!.itemView.performClick()
            dialog()!!.findViewById<View>(R.id.video_quiz_confirm_tv).performClick()
            dialog()!!.findViewById<View>(R.id.video_quiz_confirm_tv).performClick()
            idle()
        }
        // After 3 looper seconds playback is held at 2 with the first quiz up.
        idleFor(3)
        assertTrue(dialog() != null)
        val current = activity.findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time)
        assertEquals("00:00:02", current.text.toString())
        choose(0)                                       // wrong: back by a second, and asked again
        assertEquals("00:00:01", current.text.toString())
        // One second later playback reaches 2 again and the same quiz returns; skipping it is
        // saved with solution -1.
        idleFor(1)
        dialog()!!.findViewById<View>(R.id.video_quiz_skip_tv).performClick()
        idle()
        idleFor(2)
        choose(0, 1)                                    // both right ones of the multiple choice
        // Three answers are stored for token me, in order: the wrong pick 0, the skip, and the
        // right multiple choice 0,1.
        until { server.answersOf("me").size == 3 }
        assertEquals(listOf("0" to "0", "-1" to "0", "0,1" to "1"), server.answersOf("me").map { it["solution"] to it["is_right"] })
        assertTrue(dialog() == null)
        // With no quiz left, playback runs on from 4 to 5.
        idleFor(1)
        assertEquals("00:00:05", current.text.toString())
    }

    /**
     * The emoji icon appears only once emojis have loaded, so the loop reopens the input until it
     * shows. Picking the first emoji and sending posts a comment ending in its text code; no other
     * comments exist, so the list has one row.
     */
    @Test
    fun emojiPanelOpensAndSends() {
        val activity = open()
        val comments = activity.supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single()
        fun input() = comments.childFragmentManager.fragments.filterIsInstance<VideoMessageSendFragment>().single { it.isAdded }
        until {                                         // the plain input shows the emoji icon once they are loaded
            activity.findViewById<View>(R.id.open_comment_tv).performClick()
            idle()
            input().requireView().findViewById<View>(R.id.chat_ic_emoji).visibility == View.VISIBLE
        }
        activity.findViewById<View>(R.id.open_comment_expression_iv).performClick()
        idle()
        val input = input()
        val view = input.requireView()
        until { view.findViewById<View>(R.id.dialog_message_send_emoji).visibility == View.VISIBLE }
        val emoji = input.childFragmentManager.fragments.filterIsInstance<EmojiFragment>().single().requireView() as RecyclerView
        emoji.layoutNow().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.dialog_message_send_emoji).visibility)
        view.findViewById<View>(R.id.tvSend).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.comment_recycler)
        until { list.adapter!!.itemCount == 1 && row(list, 0, R.id.item_comment_content_tv).text.endsWith("[微笑]") }
    }

    /**
     * A gift event at 5 seconds carries the sender's name. drawnName() draws the gift view onto a
     * 400 by 400 bitmap and returns the first text the shadow canvas recorded.
     */
    @Test
    fun aGiftEventShowsWithItsName() {
        server.putEvent("7", "live_gift_broadcast", 5, JsonObject().apply { addProperty("name", "小明") })
        val activity = open()
        val gift = activity.findViewById<CustomerGiftView>(R.id.gift_view)
        settle()
        fun drawnName(): String {
            val canvas = Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888))
            gift.draw(canvas)
            return shadowOf(canvas).getDrawnTextEvent(0).text
        }
        val current = activity.findViewById<TextView>(R.id.cover_player_controller_text_view_curr_time)
        // Playback is stepped 50 ms at a time: while it reads 4 seconds the gift is hidden and
        // draws no text, and once the clock moves on the name is drawn.
        while (current.text != "00:00:04") shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(View.GONE, gift.visibility)
        assertEquals("", drawnName())
        while (current.text == "00:00:04") shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals("小明", drawnName())                // with the tick of its second
    }

    @Test
    fun aRefusedRequestIsShown() {
        // The token extra is blank and no duration or sign seconds are given; the refused request
        // ends in the not-logged-in toast, awaited with until() because the reply comes from
        // another thread.
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayTripleActivity::class.java).putExtra("video_id", "7").putExtra("token", "")
        Robolectric.buildActivity(VideoPlayTripleActivity::class.java, intent).setup()
        until { ShadowToast.getLatestToast() != null }
        assertEquals("未登录", ShadowToast.getTextOfLatestToast())
    }
}
