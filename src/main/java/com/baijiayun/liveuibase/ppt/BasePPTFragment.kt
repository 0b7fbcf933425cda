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
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.ppt.popupwindow.DrawGraphPopupWindow
import com.baijiayun.liveuibase.ppt.popupwindow.DrawWidthPopupWindow
import com.baijiayun.liveuibase.ppt.popupwindow.DrawWordPopupWindow
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

/**
 * The courseware panel: the courseware, a toolbar for staff (brush, shapes, word brush and clear
 * all, each opening its settings), and the group a text editor is put into when text is typed on
 * the courseware. The chosen tool and its shape, colour, width and text size go to the courseware.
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

    private var remindClearAll = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val router = ViewModelProvider(requireActivity())[RouterViewModel::class.java]
        router.pptViewData.value = pptView
        view.findViewById<View>(R.id.bjy_base_ppt_toolbar).visibility = if (router.liveRoom.isTeacherOrAssistant) View.VISIBLE else View.GONE
        val brushWindow by lazy { DrawWidthPopupWindow(false, requireContext(), router) }
        val graphWindow by lazy { DrawGraphPopupWindow(requireContext(), router) }
        val wordWindow by lazy { DrawWordPopupWindow(requireContext(), router) }
        fun tool(id: Int, src: BaseUIConstant.SelectSrc, shape: LPConstants.ShapeType, window: () -> BaseDrawSettingWindow) =
                view.findViewById<View>(id).setOnClickListener {
                    router.actionNavigateToPPTDrawing.value = ShapeChangeData(src, LPConstants.PPTEditMode.ShapeMode, shape)
                    updateToolbarItemCheck(it, true)
                    window().show(it)
                }
        tool(R.id.bjy_base_ppt_brush, BaseUIConstant.SelectSrc.Brush, LPConstants.ShapeType.Doodle) { brushWindow }
        tool(R.id.bjy_base_ppt_graph, BaseUIConstant.SelectSrc.Graph, LPConstants.ShapeType.Rect) { graphWindow }
        tool(R.id.bjy_base_ppt_word_brush, BaseUIConstant.SelectSrc.Text, LPConstants.ShapeType.Text) { wordWindow }
        view.findViewById<View>(R.id.bjy_base_ppt_clear).setOnClickListener {
            if (!remindClearAll) {
                pptView.eraseAllShapes()
                return@setOnClickListener
            }
            RemindDialog(object : RemindDialog.RemindClickListener {
                override fun check(isChecked: Boolean) {
                    remindClearAll = !isChecked
                }

                override fun eraseAll() = pptView.eraseAllShapes()
            }).show(childFragmentManager, "remind")
        }
        router.actionNavigateToPPTDrawing.observe(viewLifecycleOwner) {
            pptView.setPPTEditMode(it.editMode)
            pptView.setCustomShapeType(it.shapeType)
        }
        router.drawGraphChange.observe(viewLifecycleOwner) { it?.let { pptView.setCustomShapeType(it.shapeType) } }
        router.drawColorChange.observe(viewLifecycleOwner) { it?.let { pptView.setPaintColor(it.color) } }
        router.drawWidthChange.observe(viewLifecycleOwner) { pptView.setShapeStrokeWidth(it.width) }
        router.drawTextSizeChange.observe(viewLifecycleOwner) { pptView.setPaintTextSize(it) }
        pptView.setOnTextInputListener { onTextInput(it) }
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
