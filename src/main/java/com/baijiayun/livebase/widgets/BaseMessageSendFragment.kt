/*
 * Base for a bottom-anchored chat input dialog with a text field, a send button and a toggle
 * between the soft keyboard and an emoji panel hosted as a child fragment. onViewCreated wires the
 * send button, the field and the toggle, then on the next frame opens either the panel or the
 * keyboard, depending on the SHOW_EMOJI argument and on whether subclasses supply any emoji.
 * isShowEmojiPanel is shared by the toggle, the field's focus listener and that startup step, and
 * it decides which icon the toggle shows. Sending goes through a Callback set by the host, and
 * both send paths then dismiss the dialog and clear the field.
 */
package com.baijiayun.livebase.widgets

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baijiayun.bjyutils.keyboard.KeyboardUtils
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.livebase.widgets.emoji.EmojiFragment
import com.baijiayun.livebase.widgets.emoji.EmojiPresenter

/**
 * 聊天输入区域
 */
abstract class BaseMessageSendFragment : BaseDialogFragment() {


    companion object {
        /**
         * Arguments key; when true and the emoji list is non-empty, the dialog opens on the panel
         * instead of the keyboard.
         */
        const val SHOW_EMOJI = "SHOW_EMOJI"
    }

    protected lateinit var ivChatEmoji: ImageView
    /**
     * If a subclass leaves this null, showEmojiFragment and hideEmojiFragment do nothing.
     */
    protected var emojiContainer: FrameLayout? = null
    protected lateinit var tvSend: TextView
    protected lateinit var etMsgSend: EditText
    /**
     * True while the panel is meant to be showing; the toggle flips it and focusing the field
     * resets it.
     */
    private var isShowEmojiPanel = false
    private var emojiFragment: EmojiFragment? = null
    private var callback: Callback? = null
    /**
     * Kept so onDestroyView removes the same watcher instance that was added.
     */
    private var textWatcher: SimpleTextWatcher? = null

    /**
     * Full width, sized to its content, pinned to the bottom edge.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM or Gravity.END
        }
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {}
    abstract fun getTextWatcher(): SimpleTextWatcher

    abstract fun getEmojiList(): List<LPExpressionModel>?
    open fun setEmojiList(list: List<LPExpressionModel>?) {}

    abstract fun getEmojiIcon(): Drawable?
    abstract fun getKeyboardIcon(): Drawable?

    protected open fun initEditText() {
        textWatcher = getTextWatcher()
        etMsgSend.addTextChangedListener(textWatcher)
        // Only the IME send action with non-empty text sends; returning true consumes every editor
        // action, so the IME's default handling never runs.
        etMsgSend.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (etMsgSend.text.toString().isNotEmpty()) {
                    callback?.sendMessage(etMsgSend.text.toString())
                    dismissAllowingStateLoss()
                    etMsgSend.setText("")
                }
            }
            true
        }

        // Tapping into the field while the panel is open closes it and restores the emoji icon,
        // keeping the flag in step with the screen.
        etMsgSend.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && isShowEmojiPanel) {
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
                isShowEmojiPanel = false
            }
        }
    }

    protected open fun initEmojiView() {
        // With the panel open, brings back the keyboard; otherwise hides the keyboard and shows
        // the panel, clearing focus so the next tap on the field fires the focus listener again.
        ivChatEmoji.setOnClickListener {
            if (isShowEmojiPanel) {
                KeyboardUtils.showSoftInput(etMsgSend)
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
            } else {
                KeyboardUtils.hideSoftInput(etMsgSend)
                showEmojiFragment()
                ivChatEmoji.setImageDrawable(getKeyboardIcon())
                etMsgSend.clearFocus()
            }
            isShowEmojiPanel = !isShowEmojiPanel
        }
    }

    protected open fun initSendTextView() {
        // Grey when disabled, blue when enabled; nothing in this class changes the enabled state.
        tvSend.setTextColor(ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(Color.parseColor("#FFDADADA"), Color.parseColor("#FF1A54E5"))
        ))
        tvSend.setOnClickListener {
            // Sends the text as it stands, with no empty check.
            callback?.sendMessage(etMsgSend.text.toString())
            dismissAllowingStateLoss()
            etMsgSend.setText("")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener from the field.
        etMsgSend.removeTextChangedListener(textWatcher)
        textWatcher = null
        callback = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        super.onViewCreated(view, savedInstanceState)
        // Asks for the keyboard as soon as the window appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        hideTitleBar()
        contentBackgroundColor(Color.TRANSPARENT)
        initSendTextView()
        initEditText()
        initEmojiView()

        view.post {
            // Read here, after the shown window has given the field its first focus: the field's
            // focus listener would otherwise close the panel before it opens.
            isShowEmojiPanel = arguments?.getBoolean(SHOW_EMOJI, false)
                    ?: false
            // With SHOW_EMOJI true but no emoji, this falls through to the keyboard branch and the
            // toggle is hidden.
            if (isShowEmojiPanel && !getEmojiList().isNullOrEmpty()) {
                KeyboardUtils.hideSoftInput(etMsgSend)
                showEmojiFragment()
                ivChatEmoji.setImageDrawable(getKeyboardIcon())
                ivChatEmoji.visibility = View.VISIBLE
            } else {
                KeyboardUtils.showSoftInput(etMsgSend)
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
                ivChatEmoji.visibility = if (getEmojiList().isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * The fragment is created once and reused, but its presenter and callback are rebuilt from
     * getEmojiList on each show.
     */
    protected fun showEmojiFragment() {
        if (emojiContainer == null) {
            return
        }
        if (emojiFragment?.isAdded == true) {
            return
        }
        if (emojiFragment == null) emojiFragment = EmojiFragment.newInstance()
        val emojiFragment = emojiFragment ?: return
        emojiFragment.setPresenter(EmojiPresenter(emojiFragment, getEmojiList()))
        emojiFragment.setCallBack {
            // Appends the picked emoji's boxName to the field's text and moves the cursor to the
            // end.
            etMsgSend.setText(etMsgSend.editableText.append(it?.boxName))
            etMsgSend.tag = emojiFragment
            etMsgSend.setSelection(etMsgSend.text.length)
        }
        emojiContainer?.visibility = View.VISIBLE
        val ft = childFragmentManager.beginTransaction()
        // The container needs an id, since add places the fragment into the view with that id.
        ft.add(emojiContainer?.id ?: return, emojiFragment)
        ft.commitAllowingStateLoss()
    }

    /**
     * Hides the container first, then removes the fragment; on API 24 and up the removal commits
     * at once, so a show right after sees isAdded false and adds it again.
     */
    protected fun hideEmojiFragment() {
        if (emojiContainer == null) return
        emojiContainer!!.visibility = View.GONE
        if (emojiFragment == null) return
        val ft = childFragmentManager.beginTransaction()
        ft.remove(emojiFragment!!)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ft.commitNowAllowingStateLoss()
        } else {
            ft.commitAllowingStateLoss()
        }
    }

    interface Callback {
        fun sendMessage(msg: String)
    }

    /**
     * Passing null detaches the host; onDestroyView clears it too.
     */
    fun setCallback(callback: Callback? = null) {
        this.callback = callback
    }
}
