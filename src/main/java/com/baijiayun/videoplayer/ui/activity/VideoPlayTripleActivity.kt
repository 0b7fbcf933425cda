package com.baijiayun.videoplayer.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.player.TimelineVideoPlayer
import com.baijiayun.playback.util.PBUtils
import com.baijiayun.videoplayer.ui.bean.SignModel
import com.baijiayun.videoplayer.ui.component.KeyFrameComponent
import com.baijiayun.videoplayer.ui.databinding.BjyPbAcitivityVideoPlayTripleBinding
import com.baijiayun.videoplayer.ui.playback.ppt.PPTOutlineFragment
import com.baijiayun.videoplayer.ui.videoplayer.CommentFragment
import com.baijiayun.videoplayer.ui.videoplayer.CommentPresenter
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel
import com.baijiayun.videoplayer.ui.widget.SignDialogFragment
import java.util.ArrayList

/**
 * The playback screen: the player with its components over the video, the outline panel and the
 * comment panel below it, and the sign-in card when playback reaches a sign point.
 * Extras: "video_id", "token" (the viewer's login token), "duration" (seconds) and "sign_seconds"
 * (an int array of sign points).
 */
class VideoPlayTripleActivity : AppCompatActivity(), PBRoomRouterListener {
    private lateinit var binding: BjyPbAcitivityVideoPlayTripleBinding
    private lateinit var player: TimelineVideoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BjyPbAcitivityVideoPlayTripleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val videoId = intent.getStringExtra("video_id") ?: "1"
        val token = intent.getStringExtra("token") ?: "viewer"

        player = TimelineVideoPlayer(intent.getIntExtra("duration", 600))
        player.load(PlayerDataLoader(PBUtils.getUAString(this)), videoId, token)
        val viewModel = ViewModelProvider(this, BaseViewModelFactory { VideoPlayViewModel() })[VideoPlayViewModel::class.java]
        val signs = ArrayList<SignModel>()
        intent.getIntArrayExtra("sign_seconds")?.forEach { second -> signs.add(SignModel().apply { seconds = second }) }
        viewModel.subscribe(player, true, signs)
        viewModel.showSignDialog.observe(this) {
            if (supportFragmentManager.findFragmentByTag("sign") == null) SignDialogFragment().show(supportFragmentManager, "sign")
        }

        binding.leftContainer.setPlayer(player)
        binding.leftContainer.addComponent(KeyFrameComponent(this, false))
        if (savedInstanceState == null) {
            val comments = CommentFragment.newInstance()
            comments.setPresenter(CommentPresenter(comments, videoId, token))
            supportFragmentManager.beginTransaction()
                .add(binding.rightTopContainer.id, PPTOutlineFragment.newInstance(false))
                .add(binding.rightBottomContainer.id, comments)
                .commit()
        }
        binding.switchIv.setOnClickListener {
            binding.rightTopContainer.visibility = if (binding.rightTopContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        player.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
