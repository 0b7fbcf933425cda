/*
 * onCreate builds the user from the intent extras, enters the room through LiveSDK and wraps it in
 * a Router, which child views reach through the RouterListener methods. It attaches the floating
 * chat adapter to its RecyclerView and then subscribes to two room streams on the main thread.
 * Each class-start value is fanned out to the registered IRoomStatusListeners, and each turntable
 * event goes to onTurntable, which creates, spins or closes a TurntableWindow. onDestroy disposes
 * both subscriptions, destroys any open wheel and unsubscribes the chat adapter.
 */
package com.baijiayun.groupclassui

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.groupclassui.chat.FloatChatMessageAdapter
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.global.Router
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.groupclassui.window.IRoomStatusListener
import com.baijiayun.groupclassui.window.toolbox.turntable.TurntableWindow
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.viewmodels.ToolBoxVM
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The group class: enters the room named by the intent, hands its router to the layers, tells them
 * when the class is on, floats the newest chat messages over the class, and shows the lucky wheel
 * when the teacher starts one: the teacher spins it, students see where it stops.
 */
class GroupClassActivity : AppCompatActivity(), RouterListener {
    companion object {
        const val EXTRA_ROOM_ID = "roomId"
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_USER_NAME = "userName"
        const val EXTRA_USER_TYPE = "userType"
    }

    private lateinit var router: Router
    /**
     * Copy-on-write, so listeners can add or remove themselves while a class-start value is being
     * delivered to them.
     */
    private val roomStatusListeners = CopyOnWriteArrayList<IRoomStatusListener>()
    private lateinit var floatChatAdapter: FloatChatMessageAdapter
    private var classStartDisposable: Disposable? = null
    private var turntableDisposable: Disposable? = null
    /**
     * The open wheel. It is non-null from TURNTABLE_START until TURNTABLE_END, which keeps a
     * repeated start from stacking a second wheel.
     */
    private var turntable: TurntableWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing user type falls back to Student; a value that is not an LPUserType name makes
        // valueOf throw.
        val user = LPUserModel(intent.getStringExtra(EXTRA_USER_ID).orEmpty(), intent.getStringExtra(EXTRA_USER_ID).orEmpty(),
                intent.getStringExtra(EXTRA_USER_NAME).orEmpty(), LPConstants.LPUserType.valueOf(intent.getStringExtra(EXTRA_USER_TYPE) ?: "Student"))
        // The router must exist before the adapter and the subscriptions below, which all reach
        // the room through it.
        router = Router(LiveSDK.enterRoom(this, intent.getStringExtra(EXTRA_ROOM_ID).orEmpty(), user))
        setContentView(R.layout.bjy_group_activity_class)
        floatChatAdapter = FloatChatMessageAdapter(this, router)
        findViewById<RecyclerView>(R.id.bjy_group_float_chat).apply {
            layoutManager = LinearLayoutManager(this@GroupClassActivity)
            adapter = floatChatAdapter
        }
        // The adapter starts listening once it is attached; onDestroy pairs this with unSubscribe.
        floatChatAdapter.subscribe()
        classStartDisposable = router.liveRoom.observableOfClassStart
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { active -> roomStatusListeners.forEach { it.onRoomStatusChange(active) } }
        turntableDisposable = router.liveRoom.toolBoxVM.observableOfTurntable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onTurntable(it) }
    }

    private fun onTurntable(event: String) {
        val toolBox = router.liveRoom.toolBoxVM
        // Events other than the start and end constants are spin results for the open wheel to
        // show where it stops. With no wheel open, they are dropped.
        when (event) {
            // A start that comes while a wheel is already shown is ignored.
            ToolBoxVM.TURNTABLE_START -> if (turntable == null) {
                val teacher = router.liveRoom.isTeacherOrAssistant
                turntable = TurntableWindow(this).apply {
                    // The window's content is made when its view is first asked for.
                    findViewById<ViewGroup>(R.id.bjy_group_layer).addView(view, FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                    // Only a teacher or assistant gets a clickable wheel with a close control. A
                    // click sends teacherTurn()'s result to the room.
                    if (teacher) setOnClickListener { toolBox.requestTurntableResult(teacherTurn()) }
                    setClickable(teacher)
                    setCloseEnable(teacher)
                    // Closing only asks the room to end the wheel; the window itself is torn down
                    // when TURNTABLE_END arrives.
                    setCloseListener { toolBox.requestTurntableEnd() }
                }
            }
            ToolBoxVM.TURNTABLE_END -> {
                turntable?.onDestroy()
                // Clearing the field lets the next start create a new wheel.
                turntable = null
            }
            else -> turntable?.studentTurn(event)
        }
    }

    override fun getRouter(): IRouter = router

    override fun addRoomStatusListener(listener: IRoomStatusListener) {
        roomStatusListeners.add(listener)
    }

    override fun removeRoomStatusListener(listener: IRoomStatusListener) {
        roomStatusListeners.remove(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscriptions are disposed so that no room event reaches the views of a destroyed
        // activity.
        classStartDisposable?.dispose()
        turntableDisposable?.dispose()
        turntable?.onDestroy()
        floatChatAdapter.unSubscribe()
    }
}
