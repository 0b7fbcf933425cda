/*
 * Robolectric tests for the group-class screen: layers receiving the router and room status, the
 * floating chat list, and the turntable as teacher and as student. enter launches
 * GroupClassActivity with room, user and role extras. Each test then drives the live room through
 * the activity's router and drains the main looper before asserting, because the screen's
 * reactions wait in its queue.
 */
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
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.liveuibase.widgets.TurntableView
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GroupClassTest {
    /**
     * Runs every task queued on the paused main looper.
     */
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
        /**
         * True straight after construction, before the layer is attached to any parent.
         */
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
        // Start, end, start happen before attaching, so the detached layer hears nothing. On
        // attaching it gets only the latest status, once, not a replay of all three.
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
        // Once removed, the layer no longer receives status changes.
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
        // Four messages are sent, but the list keeps the newest three, so row 0 holds the second,
        // shown as sender name, colon and text. A click on that row must emit true on DisplayChat.
        for (text in listOf("一", "二", "三", "四")) router.liveRoom.chatVM.sendMessage(teacher, LPConstants.MessageType.Text, text)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.bjy_group_float_chat)
        // The list is measured and laid out by hand so view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 600, 1000)
        assertEquals(3, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("王老师:二", first.findViewById<TextView>(R.id.float_chat_content_tv).text.toString())
        first.performClick()
        assertEquals(listOf<Any>(true), opened)

        // The rows showed messages two to four, then three to five after this send. Revoking the
        // fifth leaves two, so the list does not refill from older messages.
        router.liveRoom.chatVM.revokeMessage(router.liveRoom.chatVM.sendMessage(teacher, LPConstants.MessageType.Text, "五").id)
        idle()
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun teacherSpinsTheWheelAndStudentsFollow() {
        val teacher = enter(LPConstants.LPUserType.Teacher)
        val teacherBox = teacher.router.liveRoom.toolBoxVM
        teacherBox.requestTurntableStart()
        idle()
        val wheel = teacher.findViewById<TurntableView>(R.id.bjy_group_turntable_view)
        wheel.performClick()
        assertTrue(wheel.isTurning())
        // Advancing the paused clock four seconds runs the spin's delayed work to its end.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertFalse(wheel.isTurning())
        teacher.findViewById<View>(R.id.bjy_group_turntable_close).performClick()
        idle()
        assertEquals(null, teacher.findViewById<View>(R.id.bjy_group_turntable_view))

        val student = enter(LPConstants.LPUserType.Student)
        val box = student.router.liveRoom.toolBoxVM
        box.requestTurntableStart()
        idle()
        val seen = student.findViewById<TurntableView>(R.id.bjy_group_turntable_view)
        // The student's wheel cannot be clicked and has no close button; it turns only on a result
        // from the room.
        assertFalse(seen.isClickable)
        assertEquals(View.GONE, student.findViewById<View>(R.id.bjy_group_turntable_close).visibility)
        box.requestTurntableResult(3)
        // runOneTask runs just the next queued task, so the wheel is caught mid-turn.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(seen.isTurning())
        box.requestTurntableEnd()
        idle()
        assertEquals(null, student.findViewById<View>(R.id.bjy_group_turntable_view))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun wheelSectorsAndItsStopPointAreToldApart() {
        val activity = enter(LPConstants.LPUserType.Student)
        activity.router.liveRoom.toolBoxVM.requestTurntableStart()
        idle()
        val wheel = activity.findViewById<TurntableView>(R.id.bjy_group_turntable_view)
        // The wheel is laid out by hand at 300×300, centred at (150, 150).
        wheel.layout(0, 0, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        wheel.draw(Canvas(bitmap))
        // The middles of the first two sectors, inside their numbers, and the pointer at the top.
        val first = bitmap.getPixel(150 + 30, 150 - 52)
        // Both probes lie about 60 px from the centre. The offset (30, −52) is about 30° right of
        // straight up and (60, 0) is 90°, so they fall in different sectors. The pointer probe
        // sits 6 px below the top edge on the centre line.
        val second = bitmap.getPixel(150 + 60, 150)
        assertTrue(first != second)
        assertEquals(Color.parseColor("#F44336"), bitmap.getPixel(150, 6))
    }
}
