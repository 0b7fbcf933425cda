package com.baijiayun.liveuibase.ppt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The courseware panel: the courseware, a toolbar with the word brush, and the group a text
 * editor is put into when text is typed on the courseware.
 */
open class BasePPTFragment : Fragment() {
    /** The editor of a text typed on the courseware. */
    class TextEditFrameLayout(context: Context) {
        val view: FrameLayout = FrameLayout(context)
        private val editText = EditText(context)

        init {
            view.addView(editText)
        }

        fun setEditText(text: String) {
            editText.setText(text)
        }

        fun getEditText(): String = editText.text.toString()
    }

    lateinit var wordBrushCheckImageView: ImageView
    lateinit var textEditViewGroup: ViewGroup
    lateinit var textEditFrameLayout: TextEditFrameLayout
    lateinit var pptView: PadPPTView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bjy_base_fragment_ppt, container, false)
        pptView = PadPPTView(root.context)
        root.findViewById<FrameLayout>(R.id.bjy_base_ppt_container).addView(pptView)
        wordBrushCheckImageView = root.findViewById(R.id.bjy_base_ppt_word_brush)
        textEditViewGroup = root.findViewById(R.id.bjy_base_ppt_text_edit_container)
        textEditFrameLayout = TextEditFrameLayout(root.context)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(requireActivity())[RouterViewModel::class.java].pptViewData.value = pptView
    }

    /** The text a user typed on the courseware goes to the text tool. */
    fun onTextInput(text: String?) {
        PaintTextObserver(ViewModelProvider(requireActivity())[RouterViewModel::class.java], this).invoke(text)
    }

    /** Marks the tool as the one in use, the others not. */
    fun updateToolbarItemCheck(item: View, checked: Boolean) {
        val toolbar = item.parent as? LinearLayout ?: return
        for (i in 0 until toolbar.childCount) toolbar.getChildAt(i).isSelected = false
        item.isSelected = checked
    }
}
