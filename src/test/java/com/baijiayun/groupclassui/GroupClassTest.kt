package com.baijiayun.groupclassui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.groupclassui.global.EventKey
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.groupclassui.layer.BaseLayerOfProfessionalClass
import com.baijiayun.groupclassui.window.toolbox.turntable.TurntableWindow
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.liveuibase.widgets.TurntableView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GroupClassTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun enter(type: LPConstants.LPUserType): GroupClassActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupClassActivity::class.java)
                .putExtra(GroupClassActivity.EXTRA_ROOM_ID, "20001")
                .putExtra(GroupClassActivity.EXTRA_USER_ID, "u1")
                .putExtra(GroupClassActivity.EXTRA_USER_NAME, "小明")
                .putExtra(GroupClassActivity.EXTRA_USER_TYPE, type.name)
        return Robolectric.buildActivity(GroupClassActivity::class.java, intent).setup().get().also { idle() }
    }

    /** A layer of the class, as the class's panels subclass it, telling what it heard. */
    class RecordingLayer(context: Context) : BaseLayerOfProfessionalClass(context) {
        val heard = mutableListOf<String>()
        val hasRouter get() = router != null

        override fun onRoomActive() {
            heard += "active"
        }

        override fun onRoomInActive() {
            super.onRoomInActive()
            heard += "inactive"
        }
    }

    @Test
    fun layersGetTheRouterAndTheLatestRoomStatusOnceAttached() {
        val activity = enter(LPConstants.LPUserType.Student)
        val layer = RecordingLayer(activity)
        assertTrue(layer.hasRouter)
        val room = (activity as RouterListener).router.liveRoom
        room.requestClassStart()
        room.requestClassEnd()
        room.requestClassStart()
        idle()
        assertTrue(layer.heard.isEmpty())
        activity.findViewById<ViewGroup>(R.id.bjy_group_layer).addView(layer)
        idle()
        assertEquals(listOf("active"), layer.heard)
        room.requestClassEnd()
        idle()
        assertEquals(listOf("active", "inactive"), layer.heard)

        (layer.parent as ViewGroup).removeView(layer)
        room.requestClassStart()
        idle()
        assertEquals(2, layer.heard.size)
    }

    @Test
    fun floatingChatShowsTheNewestThreeAndOpensTheChatPanel() {
        val activity = enter(LPConstants.LPUserType.Student)
        val router = (activity as RouterListener).router
        val opened = mutableListOf<Any>()
        router.getSubjectByKey(EventKey.DisplayChat).subscribe { opened += it }
        val teacher = LPUserModel("t1", "t1", "王老师", LPConstants.LPUserType.Teacher)
        for (text in listOf("一", "二", "三", "四")) router.liveRoom.chatVM.sendMessage(teacher, LPConstants.MessageType.Text, text)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.bjy_group_float_chat)
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 600, 1000)
        assertEquals(3, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("王老师:二", first.findViewById<TextView>(R.id.float_chat_content_tv).text.toString())
        first.performClick()
        assertEquals(listOf<Any>(true), opened)

        router.liveRoom.chatVM.revokeMessage(router.liveRoom.chatVM.sendMessage(teacher, LPConstants.MessageType.Text, "五").id)
        idle()
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun teacherSpinsTheWheelAndStudentsFollow() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val window = TurntableWindow(activity)
        activity.findViewById<ViewGroup>(R.id.bjy_group_layer).addView(window.view)
        val wheel = window.view.findViewById<TurntableView>(R.id.bjy_group_turntable_view)
        var closed = false
        window.setCloseListener { closed = true }
        window.view.findViewById<View>(R.id.bjy_group_turntable_close).performClick()
        assertTrue(closed)

        val result = window.teacherTurn()
        assertTrue(result in 1..6)
        assertTrue(wheel.isTurning())
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertFalse(wheel.isTurning())

        window.studentTurn("3")
        assertTrue(wheel.isTurning())
        window.setCloseEnable(false)
        assertEquals(View.GONE, window.view.findViewById<View>(R.id.bjy_group_turntable_close).visibility)
        window.setClickable(false)
        assertFalse(wheel.isClickable)
        window.onDestroy()
        assertFalse(wheel.isTurning())
    }
}
