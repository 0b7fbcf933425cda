package com.baijiayun.liveuibase.panel

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem
import com.baijiayun.liveuibase.speaklist.SwitchableType

/**
 * The main video place: it shows the item put in it, and a placeholder saying the presenter left
 * when the item leaves.
 */
abstract class BaseMainVideoFragment : BasePadFragment() {
    lateinit var videoContainer: ViewGroup
    lateinit var placeholderItem: PlaceholderItem

    /** Stands in the main video place while nobody is there. */
    inner class PlaceholderItem(private val view: View) : BaseSwitchItem(routerViewModel) {
        override fun getIdentity(): String = "placeholder"
        override fun isPlaceholderItem(): Boolean = true
        override fun getView(): View = view
        override fun getSwitchableType(): SwitchableType = SwitchableType.MainItem
        override fun showOptionDialog() {}
        override fun replaceVideoSync(switchable: com.baijiayun.liveuibase.speaklist.Switchable) {
            (view.parent as? ViewGroup)?.removeView(view)
            videoContainer.addView(view)
            status = switchable.switchableStatus
        }
    }

    override fun getLayoutId(): Int = R.layout.bjy_base_fragment_main_video

    override fun init(view: View) {
        videoContainer = view.findViewById(R.id.bjy_base_main_video_container)
        placeholderItem = PlaceholderItem(TextView(view.context).apply {
            setText(R.string.live_presenter_leave)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        })
    }

    /** Puts the item's view into the main video place, in the placeholder's stead. */
    fun addSwitchable(item: BaseSwitchItem) {
        val view = item.view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        videoContainer.removeView(placeholderItem.view)
        videoContainer.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        item.switchToMainScreen()
    }

    abstract fun removeSwitchable(switchable: com.baijiayun.liveuibase.speaklist.Switchable)

    /** Shows that the presenter left. */
    fun showPresenterLeave() {
        placeholderItem.view.visibility = View.VISIBLE
    }
}
