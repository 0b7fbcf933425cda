/*
 * Robolectric tests that drive the playback widgets on one FragmentActivity and check what a user
 * would see. The widgets covered are the key-frame list inside a playback container bound to a
 * TimelineVideoPlayer, the PPT outline adapter, the quiz dialog and its options adapter, the album
 * dialog, the gift view and the quiz event cache. Each test builds its widgets from hand-filled
 * models and fires clicks or custom events. It then advances the paused main looper with idleFor
 * or idle so posted tasks and timers run, and asserts visibility, texts, selection and the
 * listener calls recorded in lists.
 */
package com.baijiayun.videoplayer

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.playback.player.TimelineVideoPlayer
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.bean.VideoQuizListModel
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.AlbumItemData
import com.baijiayun.videoplayer.ui.component.KeyFrameComponent
import com.baijiayun.videoplayer.ui.playback.ppt.PPTOutlineAdapter
import com.baijiayun.videoplayer.ui.widget.BJYPlaybackContainer
import com.baijiayun.videoplayer.ui.widget.CustomerGiftView
import com.baijiayun.videoplayer.ui.widget.VideoAlbumDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoQuizDialogFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackWidgetsTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private val activity = Robolectric.setupActivity(FragmentActivity::class.java)

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due in that
     * span; the playback progress, delayed seek and gift animation checks depend on it.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Measures and lays the list out at exactly 600 by 1200 px so the adapter binds holders for
     * the rows that fit; without this an unlaid list has no holders and the !! throws, and it also
     * throws for a position that does not fit in 1200 px.
     */
    private fun RecyclerView.item(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 600, 1200)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun keyFramesListHighlightAndSeek() {
        val player = TimelineVideoPlayer(600)
        val seeks = mutableListOf<Int>()
        // Records the target of each completed seek, so the final check sees both the test's own
        // seek and any seek a row click causes.
        player.addOnSeekCompleteListener { _, to -> seeks.add(to) }
        val container = BJYPlaybackContainer(activity, null)
        container.setPlayer(player)
        val component = KeyFrameComponent(activity, true)
        container.addComponent(component)
        activity.setContentView(container)
        val model = KeyFrameModel()
        // The offsets read as hours:minutes:seconds, so the rows start at 10, 65 and 120 s; the
        // click on row 0 later seeks to 10, which bears this out.
        for ((time, text) in listOf("00:00:10" to "开场", "00:01:05" to "第一题", "00:02:00" to "总结")) {
            model.list.add(KeyFrameModel.KeyFrameInfo().apply { timeOffset = time; description = text })
        }
        // The component reacts to this event code with a Bundle holding the model under
        // "key_frame_model": it becomes visible and fills its list in model order.
        container.dispatchCustomEvent(-80040, Bundle().apply { putSerializable("key_frame_model", model) })
        assertEquals(View.VISIBLE, component.view.visibility)
        val list = component.view.findViewById<RecyclerView>(R.id.keyframe_recycler)
        assertEquals("第一题", list.item(1).findViewById<TextView>(R.id.key_frame_name_tv).text.toString())
        assertTrue(!list.item(0).isSelected)

        // Seeking to 70 and playing for a second puts the position after row 1's 65 s and before
        // row 2's 120 s, so row 1 is the one highlighted.
        player.seek(70)
        player.play()
        idleFor(1000)
        assertTrue(list.item(1).isSelected)
        // Two rows are clicked back to back, yet only one seek follows the test's own seek to 70:
        // row 0's, to 10, within 400 ms; the click on row 2 adds nothing to the list.
        list.item(2).performClick()
        list.item(0).performClick()
        idleFor(400)
        assertEquals(listOf(70, 10), seeks)

        // A model whose list is null hides the component again, and a component built with false
        // starts out hidden.
        container.dispatchCustomEvent(-80040, Bundle().apply { putSerializable("key_frame_model", KeyFrameModel().apply { this.list = null }) })
        assertEquals(View.GONE, component.view.visibility)
        assertEquals(View.GONE, KeyFrameComponent(activity, false).view.visibility)
    }

    @Test
    fun longKeyFrameDescriptionsCollapseWithinTheirOwnRow() {
        val container = BJYPlaybackContainer(activity, null)
        container.setPlayer(TimelineVideoPlayer(600))
        val component = KeyFrameComponent(activity, true)
        container.addComponent(component)
        activity.setContentView(container)
        val model = KeyFrameModel()
        // Three-line descriptions: row 0 and row 1 share their first two lines, but only row 0 has
        // a long third line; row 2 has a short first line.
        for (text in listOf("第一行很长很长很长\n二\n三三三三三三三三三三三三三三三", "第一行很长很长很长\n二\n三", "短\n二\n三")) {
            model.list.add(KeyFrameModel.KeyFrameInfo().apply { timeOffset = "00:00:10"; description = text })
        }
        container.dispatchCustomEvent(-80040, Bundle().apply { putSerializable("key_frame_model", model) })
        val list = component.view.findViewById<RecyclerView>(R.id.keyframe_recycler)
        fun name(position: Int) = list.item(position).findViewById<TextView>(R.id.key_frame_name_tv)
        // Laying the list out and idling 100 ms lets the rows' posted collapse work run before
        // their texts are read.
        list.item(0)
        idleFor(100)
        // Row 0 keeps its first two lines and cuts its third line to 7 of its 15 characters, while
        // row 1 stays whole, so each row is judged by its own text.
        assertEquals("第一行很长很长很长\n二\n三三三三三三三", name(0).text.toString())
        assertEquals("第一行很长很长很长\n二\n三", name(1).text.toString())
        // A click toggles the row open and a second click folds it again, back to the same
        // collapsed text.
        name(0).performClick()
        name(0).performClick()
        assertEquals("第一行很长很长很长\n二\n三三三三三三三", name(0).text.toString())
    }

    @Test
    fun outlineMarkFollowsAReplacedOutline() {
        // Builds an outline screen with one content entry per given time, in the order given.
        fun screen(vararg times: Int) = TripartiteScreen().apply { times.forEach { t -> txt.content.add(TripartiteScreen.ContentBean().also { it.time = t }) } }
        val outline = PPTOutlineAdapter()
        outline.setData(screen(0, 30, 60))
        // The mark is set on the three-entry outline, and then the data is replaced by a two-entry
        // one.
        outline.setChecked(70)
        val shorter = screen(0, 30)
        outline.setData(shorter)
        // 40 lies between the entries at 30 and 60, so the mark lands on the replaced list's entry
        // at 30 (index 1) and the entry at 0 stays unmarked.
        outline.setChecked(40)
        assertTrue(shorter.txt.content[1].isChecked)
        assertFalse(shorter.txt.content[0].isChecked)
    }

    /**
     * Each vararg flag becomes one option whose displayOrder is its index, so quiz(50, 2, 1, 0, 1)
     * has options 0 to 2 with orders 0 and 2 right; 20 is the backoff reported on a wrong answer.
     */
    private fun quiz(showTime: Int, type: Int, vararg right: Int) = VideoQuizListModel.VideoQuizModel().apply {
        videoId = "v1"
        this.showTime = showTime
        optionType = type
        title = "题目$showTime"
        hasSkip = true
        isShowAnalysis = true
        correctAnalysis = "答对了"
        wrongAnalysis = "再想想"
        backoffTimeIfWrong = 20
        for ((order, isRight) in right.withIndex()) {
            optionList.add(VideoQuizListModel.VideoQuizOptionModel().also { it.questionId = "q$showTime"; it.displayOrder = order; it.isRight = isRight; it.value = "选项$order" })
        }
    }

    @Test
    fun quizShowsCommitsAndFinishesWithBackoff() {
        val events = mutableListOf<String>()
        val dialog = VideoQuizDialogFragment(object : VideoQuizDialogFragment.SubmitClickListener {
            override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) { events.add("skip ${videoQuizAnswerModel.questionId} ${videoQuizAnswerModel.solution}") }
            override fun commit(videoQuizAnswerModel: VideoQuizAnswerModel) { events.add("commit ${videoQuizAnswerModel.solution} right=${videoQuizAnswerModel.isRight}") }
            override fun finish(backoffTimeIfWrong: Int) { events.add("finish $backoffTimeIfWrong") }
        })
        // The quizzes are given out of time order. At 5 none is due yet (-1), and at 12 the quiz
        // at 10 is.
        dialog.initQuizMap(arrayListOf(quiz(50, 2, 1, 0, 1), quiz(10, 1, 0, 1)))
        assertEquals(-1, dialog.isShowTime(5))
        assertEquals(10, dialog.isShowTime(12))
        dialog.show(activity.supportFragmentManager, "quiz")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        val options = root.findViewById<RecyclerView>(R.id.video_quiz_options_recycler)
        val confirm = root.findViewById<TextView>(R.id.video_quiz_confirm_tv)
        assertEquals("单选题", root.findViewById<TextView>(R.id.video_quiz_type_tv).text.toString())
        // Confirm with nothing chosen only shows a toast; the event list shows that no commit is
        // sent.
        confirm.performClick()
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast())
        // Option 0 is wrong for the quiz at 10, so the commit reports right=0, and the
        // wrong-answer analysis and backoff tip appear.
        options.item(0).performClick()
        confirm.performClick()
        assertEquals("解析：再想想", root.findViewById<TextView>(R.id.video_quiz_result_analysis_tv).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.video_quiz_backoff_tip).visibility)
        // The second confirm press finishes with backoff 20, and the quiz at 10 is still due at 12
        // afterwards.
        confirm.performClick()
        assertEquals(10, dialog.isShowTime(12))

        // This refills the view for the current quiz; option 1 is right, so it commits right=1 and
        // then finishes with -1, and the quiz at 10 stops being due.
        dialog.updateViewBeforeShow()
        options.item(1).performClick()
        confirm.performClick()
        confirm.performClick()
        assertEquals(50, dialog.isShowTime(60))
        // Type 2 shows the multiple-choice label. Choosing orders 0 and 2 commits the solution
        // "0,2", the exact set of right options, so the backoff tip stays hidden.
        dialog.updateViewBeforeShow()
        assertEquals("多选题", root.findViewById<TextView>(R.id.video_quiz_type_tv).text.toString())
        options.item(0).performClick()
        options.item(2).performClick()
        confirm.performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.video_quiz_backoff_tip).visibility)
        root.findViewById<View>(R.id.video_quiz_skip_tv).visibility.let { assertEquals(View.GONE, it) }
        confirm.performClick()
        // With both quizzes finished, nothing is due even at 100.
        assertEquals(-1, dialog.isShowTime(100))
        assertEquals(listOf("commit 0 right=0", "finish 20", "commit 1 right=1", "finish -1", "commit 0,2 right=1", "finish -1"), events)
    }

    @Test
    fun aMultipleChoiceCountsRightOptionsThatWereNeverShown() {
        // Only position 0 is bound and clicked, although both options are right; the adapter
        // answers with solution "0" and isRight 0, judging it against the full option list.
        val adapter = VideoQuizDialogFragment.OptionsAdapter(activity, quiz(30, 2, 1, 1).optionList, 2)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertEquals("0", adapter.getSelectedOrders().solution)
        assertEquals(0, adapter.getSelectedOrders().isRight)
    }

    @Test
    fun quizSkipDropsIt() {
        val skipped = mutableListOf<String>()
        val dialog = VideoQuizDialogFragment(object : VideoQuizDialogFragment.SubmitClickListener {
            override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) { skipped.add("${videoQuizAnswerModel.videoId} ${videoQuizAnswerModel.solution}") }
            override fun commit(videoQuizAnswerModel: VideoQuizAnswerModel) {}
            override fun finish(backoffTimeIfWrong: Int) {}
        })
        dialog.initQuizMap(arrayListOf(quiz(10, 1, 1, 0)))
        // This call makes the quiz at 10 the current one before the dialog shows it.
        dialog.isShowTime(10)
        dialog.show(activity.supportFragmentManager, "quiz")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<View>(R.id.video_quiz_skip_tv).performClick()
        // A skip reports the video id and -1 as the solution, and the skipped quiz is no longer
        // due at 20.
        assertEquals(listOf("v1 -1"), skipped)
        assertEquals(-1, dialog.isShowTime(20))
    }

    @Test
    fun albumMarksTheCurrentAndRefusesExpired() {
        // The last argument is 1 only for the second item, the one the dialog refuses.
        val items = listOf(
            AlbumItemData(1, 1, 1, "t", 11, null, "第一讲", 0),
            AlbumItemData(1, 2, 1, "t", 12, null, "第二讲", 1),
            AlbumItemData(1, 3, 1, "t", 13, null, "第三讲", 0))
        val picked = mutableListOf<Int>()
        val dialog = VideoAlbumDialogFragment(items, false)
        dialog.setOnAlbumItemClickListener(object : VideoAlbumDialogFragment.OnAlbumItemClickListener {
            override fun onAlbumItemClick(position: Int) { picked.add(position) }
        })
        dialog.show(activity.supportFragmentManager, "album")
        shadowOf(Looper.getMainLooper()).idle()
        // Marks row 0 as the current video.
        dialog.updateList(0)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.album_recycler)
        assertEquals("视频列表", dialog.requireView().findViewById<TextView>(com.baijiayun.livebase.R.id.dialog_base_title).text.toString())
        assertEquals(View.VISIBLE, list.item(0).findViewById<View>(R.id.album_selected_icon_iv).visibility)
        // Clicking the second item shows the expired toast and reaches no listener; clicking the
        // third item passes 2 and moves the mark from row 0 to row 2.
        list.item(1).performClick()
        assertEquals("该视频已过期", ShadowToast.getTextOfLatestToast())
        list.item(2).performClick()
        assertEquals(listOf(2), picked)
        assertEquals(View.VISIBLE, list.item(2).findViewById<View>(R.id.album_selected_icon_iv).visibility)
        assertEquals(View.GONE, list.item(0).findViewById<View>(R.id.album_selected_icon_iv).visibility)
    }

    @Test
    fun giftShowsThenHidesEachTime() {
        val gift = CustomerGiftView(activity)
        activity.setContentView(gift)
        // Run twice so the second startAnim is checked after the first run has ended: each run
        // shows the view, then within 3 s hides it with scaleX back at 0.
        repeat(2) {
            gift.startAnim()
            assertEquals(View.VISIBLE, gift.visibility)
            idleFor(3000)
            assertEquals(View.GONE, gift.visibility)
            assertEquals(0f, gift.scaleX, 0.01f)
        }
    }

    /**
     * Feeds one event with a JSON payload carrying its second and returns whether the cache took
     * it.
     */
    private fun event(cache: QuizEventCache, name: String, second: Int) =
        cache.doSelector(name, second, JsonObject().apply { addProperty("at", second) })

    @Test
    fun quizEventsSliceOnAndAfterASeek() {
        val cache = QuizEventCache()
        // The five quiz, answer and gift names are accepted at seconds 5, 6, 7, 9 and 12; "chat"
        // is refused.
        assertTrue(event(cache, "quiz_start", 5))
        assertTrue(event(cache, "live_gift_broadcast", 6))
        assertTrue(event(cache, "answer_start", 7))
        assertTrue(event(cache, "answer_end", 9))
        assertTrue(event(cache, "quiz_end", 12))
        assertTrue(!event(cache, "chat", 8))
        // A slice covers (begin, end]: the event at its end second comes with it, not with the next.
        assertEquals(listOf("quiz_start", "live_gift_broadcast"), cache.slice(0, 6, false).map { it.type })
        // Seconds 7 and 9 fall in (6, 10]. In the seek slice below, quiz_start at 5 drops out
        // because the begin second is excluded.
        assertEquals(listOf("answer_start", "answer_end"), cache.slice(6, 10, false).map { it.type })
        // After a seek the last answer and quiz events come after the others.
        assertEquals(listOf("live_gift_broadcast", "answer_end", "quiz_end"), cache.slice(5, 20, true).map { it.type })
        // After clear, the earlier events are gone and new ones are accepted and sliced from
        // scratch.
        cache.clear()
        event(cache, "quiz_start", 1)
        assertEquals(listOf("quiz_start"), cache.slice(0, 3, false).map { it.type })
    }
}
