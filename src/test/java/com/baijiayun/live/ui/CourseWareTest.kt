/*
 * Robolectric tests for the courseware panel of the live room: document, homework and cloud-file
 * tabs, uploads through the system picker, row actions, search, and the student's homework-only
 * view. open seeds the room through RouterViewModel and then shows the fragment. names measures
 * the list and joins each row's name and state text with "|", so the assertions compare plain
 * strings. upload answers the picker with a file URI, as a user would.
 */
package com.baijiayun.live.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.live.ui.courseware.CourseWareFragment
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPDocModel
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CourseWareTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The partner settings, one document and two homework items are set before the panel appears,
     * so it opens with them.
     */
    private fun open(type: LPConstants.LPUserType): Pair<LiveRoomSingleActivity, CourseWareFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity::class.java)
                .putExtra(LiveRoomSingleActivity.EXTRA_ROOM_ID, "30003")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_NAME, "李四")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_TYPE, type.name)
        val activity = Robolectric.buildActivity(LiveRoomSingleActivity::class.java, intent).setup().get()
        val room = ViewModelProvider(activity)[RouterViewModel::class.java].liveRoom
        room.partnerConfig.enableUseHomeWork = 1
        room.partnerConfig.documentMaxSize = 1
        room.docListVM.addDoc(LPDocModel().apply { docId = "d1"; name = "函数.pptx" })
        room.docListVM.addHomework(LPResHomeworkAllModel.Homework().apply { homeworkId = "h1"; name = "作业一.pdf"; userName = "小明" })
        room.docListVM.addHomework(LPResHomeworkAllModel.Homework().apply { homeworkId = "h2"; name = "作文.docx"; userName = "小红" })
        // Teachers and assistants open the panel through its button. Others get it added into the
        // same container, so the lookup by container id finds it either way.
        if (room.isTeacherOrAssistant) {
            activity.findViewById<View>(R.id.live_room_courseware_tv).performClick()
        } else {
            activity.supportFragmentManager.beginTransaction().add(activity.binding.activityLiveRoomPptManage.id, CourseWareFragment()).commit()
        }
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(activity.binding.activityLiveRoomPptManage.id) as CourseWareFragment
    }

    private fun rows(fragment: CourseWareFragment): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.window_course_ware_file_list_rl)
        // Exact sizes make the recycler bind its rows. Every row must fit in 1200 px, because
        // names reads each position with !! and would throw on an unbound one.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1200)
        return list
    }

    private fun row(fragment: CourseWareFragment, position: Int) = rows(fragment).findViewHolderForAdapterPosition(position)!!.itemView

    private fun names(fragment: CourseWareFragment): List<String> {
        val list = rows(fragment)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.base_course_ware_item_name).text.toString() + "|" + row.findViewById<TextView>(R.id.base_course_ware_item_state).text
        }
    }

    /**
     * A zero-filled file of the given size in the cache directory; only its name and length
     * matter.
     */
    private fun file(name: String, bytes: Int): File =
            File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(bytes)) }

    /** Taps upload (and the kind of document, if asked) and picks the file in the system's picker. */
    private fun upload(activity: LiveRoomSingleActivity, fragment: CourseWareFragment, kind: Int?, file: File) {
        // The permission is granted up front, so it is already held when upload is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        fragment.requireView().findViewById<View>(R.id.window_course_ware_upload).performClick()
        // kind is the view id of a document-kind choice in the latest dialog; null skips that
        // step, as for students.
        if (kind != null) ShadowDialog.getLatestDialog().findViewById<View>(kind).performClick()
        idle()
        // The started-for-result intent is answered with RESULT_OK and the file URI, as the picker
        // would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    @Test
    fun teacherUploadsDocumentsWithinTheRules() {
        val (activity, fragment) = open(LPConstants.LPUserType.Teacher)
        assertEquals(listOf("函数.pptx|"), names(fragment))
        assertEquals("上传课件", fragment.requireView().findViewById<TextView>(R.id.window_course_ware_upload_name).text.toString())
        assertEquals("搜索文件", fragment.requireView().findViewById<EditText>(R.id.window_course_ware_searcher).hint.toString())

        // A pptx through the animated kind is appended, while a pdf through the same kind is
        // refused with a toast.
        upload(activity, fragment, R.id.base_course_ware_upload_anim, file("三角.pptx", 100))
        assertEquals(listOf("函数.pptx|", "三角.pptx|"), names(fragment))

        upload(activity, fragment, R.id.base_course_ware_upload_anim, file("讲义.pdf", 100))
        assertEquals("请上传 ppt 或 pptx 文件", ShadowToast.getTextOfLatestToast())

        // Over the partner's 1 MB the upload stays, marked as refused.
        upload(activity, fragment, R.id.base_course_ware_upload_static, file("大图.png", 2 * 1024 * 1024))
        // 2 × 1024 × 1024 = 2,097,152 bytes exceeds the 1 MB limit. The row stays with a
        // size-limit state and the list grows to three.
        assertTrue(names(fragment).contains("大图.png|文件不能超过 1M"))
        assertEquals(3, names(fragment).size)
        // The refused upload stays on its own tab.
        fragment.requireView().findViewById<View>(R.id.window_course_ware_homework_tab).performClick()
        idle()
        // Only the two seeded homework items show here.
        assertEquals(2, names(fragment).size)
    }

    @Test
    fun rowsOpenDeleteAndEnterFolders() {
        val (activity, fragment) = open(LPConstants.LPUserType.Teacher)
        val room = ViewModelProvider(activity)[RouterViewModel::class.java].liveRoom
        room.docListVM.addDoc(LPDocModel().apply { docId = "d2"; name = "数列.pdf" })
        idle()
        // Clicking row 1 makes its document current, and deleting row 0 removes the first
        // document.
        row(fragment, 1).performClick()
        assertEquals("d2", room.docListVM.currentDocId)
        row(fragment, 0).findViewById<View>(R.id.base_course_ware_item_delete).performClick()
        idle()
        assertEquals(listOf("数列.pdf|"), names(fragment))

        // One folder and one file whose parentId is that folder: the cloud tab lists only the
        // folder, marked as a folder, until it is entered.
        room.cloudFileVM.addFile(LPCloudFileModel().apply { fileId = "f1"; name = "高一"; isDir = true })
        room.cloudFileVM.addFile(LPCloudFileModel().apply { fileId = "f2"; name = "集合.pdf"; parentId = "f1" })
        fragment.requireView().findViewById<View>(R.id.window_course_ware_cloud_files_tab).performClick()
        idle()
        assertEquals(listOf("高一|文件夹"), names(fragment))
        row(fragment, 0).performClick()
        idle()
        assertEquals(listOf("集合.pdf|"), names(fragment))
        // Inside a folder the root breadcrumb shows, and tapping it returns to the top level.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.window_course_ware_record_dir_root).visibility)
        fragment.requireView().findViewById<View>(R.id.window_course_ware_record_dir_root).performClick()
        idle()
        assertEquals(listOf("高一|文件夹"), names(fragment))

        fragment.requireView().findViewById<View>(R.id.window_course_ware_close).performClick()
        idle()
        assertFalse(fragment.isAdded)
    }

    @Test
    fun teacherSearchesHomeworkAndLetsStudentsUpload() {
        val (activity, fragment) = open(LPConstants.LPUserType.Teacher)
        val view = fragment.requireView()
        // With homework marked unsupported, the tab still lists the items after a toast, each
        // shown as a name with its uploader in parentheses.
        ViewModelProvider(activity)[RouterViewModel::class.java].liveRoom.docListVM.setAllDocSupportHomework(false)
        view.findViewById<View>(R.id.window_course_ware_homework_tab).performClick()
        idle()
        assertEquals(activity.getString(R.string.base_course_manage_homework_not_supported), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("作业一.pdf (小明)|", "作文.docx (小红)|"), names(fragment))
        assertEquals("上传作业", view.findViewById<TextView>(R.id.window_course_ware_upload_name).text.toString())
        view.findViewById<View>(R.id.window_course_ware_refresh).performClick()
        idle()
        // After refresh the loading indicator is hidden and both rows remain.
        assertEquals(View.GONE, view.findViewById<View>(R.id.window_course_ware_loading).visibility)
        assertEquals(2, names(fragment).size)

        view.findViewById<EditText>(R.id.window_course_ware_searcher).setText("作文")
        // The search filter runs after a delay, which 600 ms of looper time must cover.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        assertEquals(listOf("作文.docx (小红)|"), names(fragment))

        view.findViewById<View>(R.id.window_course_ware_enable_student_upload_tv).performClick()
        idle()
        val room = ViewModelProvider(activity)[RouterViewModel::class.java].liveRoom
        // Tapping the toggle turns the allow-upload flag off.
        assertFalse(room.docListVM.observableOfAllowUploadHomework.blockingFirst())
    }

    @Test
    fun studentsSeeOnlyHomeworkAndHandItIn() {
        val (activity, fragment) = open(LPConstants.LPUserType.Student)
        val view = fragment.requireView()
        // Students get no tabs, a homework title and the two seeded items.
        assertEquals(View.GONE, view.findViewById<View>(R.id.window_course_ware_tab_container).visibility)
        assertEquals("作业", view.findViewById<TextView>(R.id.base_course_ware_title).text.toString())
        assertEquals(2, names(fragment).size)

        // With no kind dialog, the student's file is appended last with an empty state.
        upload(activity, fragment, null, file("我的作业.pdf", 100))
        assertEquals("我的作业.pdf|", names(fragment).last())

        ViewModelProvider(activity)[RouterViewModel::class.java].liveRoom.docListVM.requestAllowUploadHomework(false)
        idle()
        // Disallowing homework uploads hides the upload button.
        assertEquals(View.GONE, view.findViewById<View>(R.id.window_course_ware_upload).visibility)

        view.findViewById<View>(R.id.window_course_ware_close).performClick()
        idle()
        assertFalse(fragment.isAdded)
    }
}
