/*
 * Shows an error dialog page whose content comes from an ErrorViewModel shared through the host
 * activity. onViewCreated fetches that model, binds it and the fragment to the layout, stops
 * touches from passing through and applies the theme's window background. The positive and
 * negative actions then act on the host, which must implement AsCameraListener: they re-enter the
 * room, finish the activity or dismiss the dialog, depending on the model's handlerWay.
 */
package com.baijiayun.liveuibase.ascamera.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding

/**
 * desc : 错误弹窗页
 */
class ErrorFragment : Fragment() {

    /**
     * The cast runs on first use, so a host that is not an AsCameraListener fails with
     * ClassCastException only when onPositive reaches the listener.
     */
    private val listener: AsCameraListener by lazy { (activity as AsCameraListener) }
    /**
     * Assigned in onViewCreated, which must run before onPositive reads it.
     */
    private lateinit var errorModel: ErrorViewModel

    /**
     * 处理方式
     */
    enum class ErrorType {
        ERROR_HANDLE_RECONNECT,
        ERROR_HANDLE_REENTER,
        ERROR_HANDLE_NOTHING,
        ERROR_HANDLE_CONFILICT,
        ERROR_HANDLE_FINISH
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.uibase_fragment_error, container, false)
    }

    /**
     * Turns text into a visibility: "" gives GONE, any other text gives VISIBLE.
     */
    fun checkVisibility(content: String): Int {
        return if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }

    /**
     * 取消按钮
     */
    fun onNegative() {
        activity?.finish()
    }

    /**
     * 确定按钮
     */
    fun onPositive() {
        // RECONNECT, REENTER and CONFILICT all call reEnterRoom the same way, with the second
        // argument the negation of listener.isReconnect(). NOTHING falls through to else and only
        // dismisses the dialog.
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT, //重连+首次加入
            ErrorType.ERROR_HANDLE_REENTER -> {
                listener.reEnterRoom(false, !listener.isReconnect())
            }
            ErrorType.ERROR_HANDLE_CONFILICT -> {
                listener.reEnterRoom(false, !listener.isReconnect())
            }
            ErrorType.ERROR_HANDLE_FINISH -> {
                activity?.finish()
            }
            else -> {
                listener.dismissErrorDlg()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the activity as owner, every user of that activity gets the same ErrorViewModel,
        // and the factory runs only when none exists yet. Without an activity the method returns
        // before any binding.
        errorModel = activity?.run {
            ViewModelProvider(this, BaseViewModelFactory { ErrorViewModel() }).get(
                ErrorViewModel::class.java
            )
        } ?: return
        val binding = DataBindingUtil.bind<UibaseFragmentErrorBinding>(view)
        binding?.lifecycleOwner = this
        binding?.errorModel = errorModel
        binding?.errorFragment = this
        // Returning true consumes every touch on the root, so none reaches the views underneath.
        view.setOnTouchListener { _, _ ->
            //防止穿透
            true
        }
        val container = requireView().findViewById<ConstraintLayout>(R.id.base_error_main_container)
        container.run {
            background = ThemeDataUtil.getCommonWindowBg(this@ErrorFragment.context)
        }
    }
}
