/*
 * Shows the PPT outline as a list whose checked row follows playback and whose taps seek the
 * player. The VideoPlayViewModel is scoped to the host activity, so its screen and play-time data
 * are shared with other users of that activity. Each new screen goes to the adapter's setData and
 * each play time to setChecked, and a tapped row calls seek with that row's time. The IS_OUTLINE
 * argument chooses a text-only list (true) or rows with page thumbnails (false).
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptOutlineBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel

class PPTOutlineFragment : Fragment() {
    companion object {

        const val IS_OUTLINE = "is_outline"
        fun newInstance(isOutline: Boolean): PPTOutlineFragment {
            val bundle = Bundle()
            bundle.putBoolean(IS_OUTLINE, isOutline)
            val fragment = PPTOutlineFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: BjyPbFragmentPptOutlineBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding: BjyPbFragmentPptOutlineBinding get() = _binding!!
    /**
     * Created lazily, so the activity is only read on first use; activity!! throws if the fragment
     * is detached.
     */
    private val viewModel: VideoPlayViewModel by lazy {
        ViewModelProvider(this.activity!!, BaseViewModelFactory { VideoPlayViewModel() })[VideoPlayViewModel::class.java]
    }
    private var adapter: PPTOutlineAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            layoutInflater.inflate(R.layout.bjy_pb_fragment_ppt_outline, container, false)
        _binding = BjyPbFragmentPptOutlineBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view tree is not kept alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as not outline, so thumbnails are shown.
        val hasImg = arguments?.getBoolean(IS_OUTLINE,false) != true
        adapter = PPTOutlineAdapter(hasImg)
        adapter?.listener = {
            viewModel.seek(it)
        }
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(view.context)
        binding.recyclerView.addItemDecoration(ListSpacingDecoration(12.getDp))
        binding.recyclerView.adapter = adapter
        // Both observers follow viewLifecycleOwner, so they stop when the view is destroyed. Null
        // values are skipped.
        viewModel.tripartiteScreenLiveData.observe(viewLifecycleOwner) {
            it?.let {
                adapter?.setData(it)
            }
        }
        viewModel.playingTimeLiveData.observe(viewLifecycleOwner) {
            it?.let {
                // The play time is converted to Int before it is matched against entry times.
                adapter?.setChecked(it.toInt())
            }
        }
    }
}
