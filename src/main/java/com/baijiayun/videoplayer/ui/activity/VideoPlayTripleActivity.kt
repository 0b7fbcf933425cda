/*
 * Hosts the playback screen. onCreate starts a timeline player, subscribes a view model for sign
 * points, and adds the key-frame and controller components to the left container. It also ties
 * quizzes and class events to the player's time ticks, and on a fresh start adds the outline and
 * comment fragments. Every network subscription goes into requests, which onDestroy disposes
 * before the player is released. Album navigation restarts this activity with a new video id and
 * index instead of switching the player in place.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.player.TimelineVideoPlayer
import com.baijiayun.playback.util.PBUtils
import com.baijiayun.videoplayer.CachedEvent
import com.baijiayun.videoplayer.QuizEventCache
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.AlbumItemData
import com.baijiayun.videoplayer.ui.bean.SignModel
import com.baijiayun.videoplayer.ui.component.ControllerComponent
import com.baijiayun.videoplayer.ui.component.KeyFrameComponent
import com.baijiayun.videoplayer.ui.databinding.BjyPbAcitivityVideoPlayTripleBinding
import com.baijiayun.videoplayer.ui.playback.ppt.PPTOutlineFragment
import com.baijiayun.videoplayer.ui.videoplayer.CommentFragment
import com.baijiayun.videoplayer.ui.videoplayer.CommentPresenter
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel
import com.baijiayun.videoplayer.ui.widget.CustomerGiftView
import com.baijiayun.videoplayer.ui.widget.SignDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoAlbumDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoQuizDialogFragment
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

/**
 * The playback screen: the player with its components over the video (controls, key frames, the
 * gift of a class event, the quiz), the outline panel and the comment panel below it, and the
 * sign-in card when playback reaches a sign point.
 * Extras: "video_id", "token" (the viewer's login token), "duration" (seconds), "sign_seconds"
 * (an int array of sign points), "album" (an ArrayList of AlbumItemData) and "album_index" (the
 * album's item that plays).
 */
class VideoPlayTripleActivity : AppCompatActivity(), PBRoomRouterListener {
    private lateinit var binding: BjyPbAcitivityVideoPlayTripleBinding
    private lateinit var player: TimelineVideoPlayer
    private val requests = CompositeDisposable()
    /**
     * Filled by loadClassEvents, then sliced on every tick and every seek.
     */
    private val classEvents = QuizEventCache()
    // The second of the last tick; events after it come with the next one, those at 0:00 too.
    private var eventTime = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BjyPbAcitivityVideoPlayTripleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras fall back to fixed values instead of failing.
        val videoId = intent.getStringExtra("video_id") ?: "1"
        val token = intent.getStringExtra("token") ?: "viewer"
        val loader = PlayerDataLoader(PBUtils.getUAString(this))

        // The duration is 600 seconds when the extra is absent.
        player = TimelineVideoPlayer(intent.getIntExtra("duration", 600))
        player.load(loader, videoId, token)
        val viewModel = ViewModelProvider(this, BaseViewModelFactory { VideoPlayViewModel() })[VideoPlayViewModel::class.java]
        val signs = ArrayList<SignModel>()
        // Each second in the array becomes one SignModel; with no array, the list stays empty.
        intent.getIntArrayExtra("sign_seconds")?.forEach { second -> signs.add(SignModel().apply { seconds = second }) }
        viewModel.subscribe(player, true, signs)
        viewModel.showSignDialog.observe(this) {
            // The tag check keeps a second sign card from opening over one already shown.
            if (supportFragmentManager.findFragmentByTag("sign") == null) SignDialogFragment().show(supportFragmentManager, "sign")
        }

        binding.leftContainer.setPlayer(player)
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val keyFrames = KeyFrameComponent(this, landscape)
        binding.leftContainer.addComponent(keyFrames)
        requests.add(loader.getKeyFrames(videoId, token).subscribe({
            // On success the loaded model is broadcast to the container's components as a custom
            // event; on failure the key-frame view is hidden.
            binding.leftContainer.dispatchCustomEvent(-80040, Bundle().apply { putSerializable("key_frame_model", it) })
        }, { keyFrames.view.visibility = View.GONE }))
        val controller = ControllerComponent(this, player)
        binding.leftContainer.addComponent(controller)
        wireController(controller, keyFrames, landscape)
        startQuiz(loader, videoId, token)
        startClassEvents(loader, videoId)
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            val comments = CommentFragment.newInstance()
            comments.setPresenter(CommentPresenter(comments, videoId, token))
            supportFragmentManager.beginTransaction()
                .add(binding.rightTopContainer.id, PPTOutlineFragment.newInstance(false))
                .add(binding.rightBottomContainer.id, comments)
                .commit()
        }
        binding.switchIv.setOnClickListener { toggleOutline() }
        // Playback starts at once; quizzes and gifts then come through the tick listeners added
        // above.
        player.play()
    }

    private fun toggleOutline() {
        // Both the switch icon and the controller's outline button call this to flip the outline
        // panel.
        binding.rightTopContainer.visibility = if (binding.rightTopContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun wireController(controller: ControllerComponent, keyFrames: KeyFrameComponent, landscape: Boolean) {
        val controls = controller.binding
        controls.coverPlayerControllerImageViewBackIcon.setOnClickListener { finish() }
        controls.coverPlayerControllerRoomOutline.setOnClickListener { toggleOutline() }
        // The key-frame panel shows only in landscape.
        controls.coverPlayerControllerFrame.visibility = if (landscape) View.VISIBLE else View.GONE
        controls.coverPlayerControllerFrame.setOnClickListener {
            // Asks the key-frame component to show when its view is hidden, and to hide when it is
            // shown.
            keyFrames.onComponentEvent(-80034, Bundle().apply { putBoolean("bool_data", keyFrames.view.visibility != View.VISIBLE) })
        }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val album = intent.getSerializableExtra("album") as ArrayList<AlbumItemData>?
        val index = intent.getIntExtra("album_index", 0)
        for (view in listOf(controls.coverPlayerControllerAlbum, controls.coverPlayerControllerImageViewPlayPrevious, controls.coverPlayerControllerImageViewPlayNext)) {
            // Without an album extra, the album, previous and next buttons stay hidden and get no
            // click handlers.
            view.visibility = if (album == null) View.GONE else View.VISIBLE
        }
        if (album == null) return
        controls.coverPlayerControllerAlbum.setOnClickListener {
            val dialog = VideoAlbumDialogFragment(album, true)
            dialog.setOnAlbumItemClickListener(object : VideoAlbumDialogFragment.OnAlbumItemClickListener {
                override fun onAlbumItemClick(position: Int) = playAlbumItem(album, position)
            })
            dialog.showNow(supportFragmentManager, "album")
            // showNow adds the dialog at once, so updateList runs on a dialog that is already
            // attached.
            dialog.updateList(index)
        }
        // The bounds checks stop at the ends: index 0 has no previous item, and index size-1 has
        // no next item.
        controls.coverPlayerControllerImageViewPlayPrevious.setOnClickListener { if (index > 0) playAlbumItem(album, index - 1) }
        controls.coverPlayerControllerImageViewPlayNext.setOnClickListener { if (index < album.size - 1) playAlbumItem(album, index + 1) }
    }

    /** The album's item plays on this screen anew, with its outline and comments; an expired one does not. */
    private fun playAlbumItem(album: ArrayList<AlbumItemData>, position: Int) {
        // An expired item only shows a toast, and the screen stays on the current video.
        if (album[position].isExpired == 1) return Toast.makeText(this, R.string.bjy_pb_is_expired, Toast.LENGTH_SHORT).show()
        // Copying the current intent carries every other extra over; only the video id and the
        // album index change.
        startActivity(Intent(intent).putExtra("video_id", album[position].videoId.toString()).putExtra("album_index", position))
        finish()
    }

    /** The video's quizzes show at their second; answers go to the server, a wrong one may go back. */
    private fun startQuiz(loader: PlayerDataLoader, videoId: String, token: String) {
        // lateinit lets close and save refer to the dialog before it exists, because the dialog's
        // own listener needs them.
        lateinit var quiz: VideoQuizDialogFragment
        fun close(backoffTime: Int) {
            quiz.dismissAllowingStateLoss()
            // Goes back backoffTime seconds from the current position, so at 120 with 15 it seeks
            // to 105. Zero or a negative value means no seek.
            if (backoffTime > 0) player.seek(player.currentPosition - backoffTime)
            player.play()
        }
        fun save(answer: VideoQuizAnswerModel) {
            // A failed save shows the error on the quiz; a successful one does nothing.
            requests.add(loader.saveVideoQuizAnswer(token, answer).subscribe({ }, { quiz.showToast(it.message) }))
        }
        quiz = VideoQuizDialogFragment(object : VideoQuizDialogFragment.SubmitClickListener {
            override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) {
                save(videoQuizAnswerModel)
                // -1 skips the seek, so a skipped quiz resumes play where it paused.
                close(-1)
            }

            // Commit only saves the answer; the dialog stays open until finish passes the backoff.
            override fun commit(videoQuizAnswerModel: VideoQuizAnswerModel) = save(videoQuizAnswerModel)

            override fun finish(backoffTimeIfWrong: Int) = close(backoffTimeIfWrong)
        })
        // Errors are dropped, so a failed load never reaches initQuizMap.
        requests.add(loader.getVideoQuizList(videoId, token).subscribe({ quiz.initQuizMap(it.list) }, { }))
        player.addOnPlayingTimeChangeListener { currentTime, _ ->
            if (!quiz.isAdded && quiz.isShowTime(currentTime) >= 0) {
                // Playback pauses while the quiz is up, and close resumes it.
                player.pause()
                quiz.show(supportFragmentManager, "quiz")
            }
        }
    }

    /** The class's events as playback moves on; a gift broadcast shows its sender over the video. */
    private fun startClassEvents(loader: PlayerDataLoader, videoId: String) {
        // Events are loaded into classEvents; load errors are dropped.
        requests.add(loader.loadClassEvents(videoId, classEvents).subscribe({ }, { }))
        player.addOnPlayingTimeChangeListener { currentTime, _ ->
            showGift(classEvents.slice(eventTime, currentTime, false))
            eventTime = currentTime
        }
        player.addOnSeekCompleteListener { _, toTime ->
            classEvents.slice(0, toTime, true)
            // The next tick then continues from the seek target.
            eventTime = toTime
        }
    }

    private fun showGift(events: List<CachedEvent>) {
        // Only the latest gift broadcast in the slice is shown; earlier ones in the same tick are
        // skipped.
        val gift = events.lastOrNull { it.type == "live_gift_broadcast" } ?: return
        val giftView = findViewById<CustomerGiftView>(R.id.gift_view)
        // A missing name shows as empty text.
        giftView.setUserName(gift.data.get("name")?.asString ?: "")
        giftView.startAnim()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending requests are disposed first, so their callbacks cannot act on the player after
        // it is released.
        requests.dispose()
        player.release()
    }
}
