/*
 * Pre-class preview screen that shows the local camera, with buttons to start the class and to
 * open the beauty and camera settings dialogs. Each button's clicks are throttled to one per
 * second. Every subscription ends when the view is destroyed. Each time the room emits its active
 * users, the camera permission is requested and, once it is granted, the local preview starts on
 * the camera view. That view is shown or hidden by observing the router's shouldAttachVideo value,
 * which the preview start sets to true.
 */
package com.baijiayun.live.ui.preview

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentVideoPreviewBinding
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class VideoPreviewFragment : BasePadFragment() {
    /**
     * This property is only valid between [onViewCreated] and
     * [onDestroyView].
     */
    private var _binding: BjyFragmentVideoPreviewBinding? = null
    private val binding get() = _binding!!
    /**
     * Built lazily on first use and reused for every later opening, so the dialog's state carries
     * over between openings.
     */
    private val settingBeautyDialogFragment: SettingBeautyDialogFragment by lazy {
        SettingBeautyDialogFragment.newInstance()
    }
    private val settingCameraDialogFragment: SettingCameraDialogFragment by lazy {
        SettingCameraDialogFragment.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_video_preview
    }

    companion object {
        fun newInstance(): VideoPreviewFragment {
            val args = Bundle()
            val fragment = VideoPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyFragmentVideoPreviewBinding.bind(view)

        // Consuming every touch keeps touches from reaching views that lie underneath this screen.
        view.setOnTouchListener { _, _ -> true }

        // throttleFirst passes the first tap in each one-second window and drops the rest, so a
        // double tap sends only one class start request.
        RxUtils.clicks(binding.startClassBtn).throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                routerViewModel.liveRoom.requestClassStart()
            }

        RxUtils.clicks(binding.beautyTv).throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                showDialogFragment(settingBeautyDialogFragment)
            }

        RxUtils.clicks(binding.cameraSettingTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                showDialogFragment(settingCameraDialogFragment)
            }

        // Every emission of active users re-requests the camera and restarts the local preview.
        // These subscriptions end with the view, which is what they draw on.
        routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                startLocalPreView()
            }
        // Watched with the view lifecycle owner, so updates stop once the binding has been
        // cleared.
        routerViewModel.shouldAttachVideo.observe(viewLifecycleOwner) {
            binding.cameraView.isVisible = it
        }
        // The beauty entry is made visible here, whatever the layout sets.
        binding.beautyTv.visibility = View.VISIBLE
    }

    /**
     * Requests the camera permission with an explanatory tips view, and the result is delivered as
     * a Boolean.
     */
    private fun startLocalPreView() {
        AppPermissions.newPermissions(activity)
            .request(
                PermissionTipBuilderFactory.createPermissionTipsView(context, Manifest.permission.CAMERA),
                Manifest.permission.CAMERA
            )
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe { granted: Boolean ->
                if (granted) {
                    // Set before the preview starts, so the observer above makes the camera view
                    // visible.
                    routerViewModel.shouldAttachVideo.value = true
                    routerViewModel.liveRoom.recorder.startLocalPreview(binding.cameraView)
                } else {
                    // When permission is refused, shouldAttachVideo is left unchanged and only a
                    // long toast is shown.
                    Toast.makeText(
                        context,
                        context?.resources?.getString(R.string.live_no_camera_mic_permission),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }
}
