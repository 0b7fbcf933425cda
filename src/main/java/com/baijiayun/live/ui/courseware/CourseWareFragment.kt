/*
 * Supplies the base courseware panel with three things: the live room taken from the activity's
 * router view model, a presenter bound to that room, and a listener that turns the panel's user
 * actions into requests on the room's document and cloud-file view models. Results of those
 * requests reach the panel through the presenter's subscriptions, not through the listener.
 */
package com.baijiayun.live.ui.courseware

import androidx.lifecycle.ViewModelProvider
import com.baijiayun.live.ui.R
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareContract
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareFragment
import com.baijiayun.liveuibase.widgets.courseware.ICourseWareViewListener

/** The live room's courseware manager, on the room of the activity's [RouterViewModel]. */
class CourseWareFragment : BaseCourseWareFragment() {
    /**
     * The room is resolved on first use, so the fragment must be attached to its activity by then,
     * and every later call gets the same room.
     */
    private val room: LiveRoom by lazy { ViewModelProvider(requireActivity())[RouterViewModel::class.java].liveRoom }

    override fun initChildData() {}

    override fun getLiveRoom(): LiveRoom = room

    override fun initPresenter(): BaseCourseWareContract.BaseCourseWarePresenter = CourseWarePresenter(this, room)

    override fun initCourseWareViewListener(): ICourseWareViewListener = object : ICourseWareViewListener {
        override fun requestLoadNextPage(keyword: String) {
            room.docListVM.requestHomeworkAllList(keyword)
        }

        override fun onClose() {
            // Removing the fragment itself closes the panel. Allowing state loss lets the removal
            // go through even after the activity has saved its state.
            parentFragmentManager.beginTransaction().remove(this@CourseWareFragment).commitAllowingStateLoss()
        }

        override fun onUpdateAllowUploadHomework(allow: Boolean) {
            room.docListVM.requestAllowUploadHomework(allow)
        }

        override fun onRemindHomeworkSupport() {
            showToast(getString(R.string.base_course_manage_homework_not_supported))
        }

        override fun onPlayFile(fileId: String) = room.docListVM.requestPlayDoc(fileId)

        // A cloud file is deleted through the cloud-file view model, and any other file through
        // the document list.
        override fun onDeleteFile(fileId: String, cloudFile: Boolean) =
                if (cloudFile) room.cloudFileVM.requestDeleteFile(fileId) else room.docListVM.requestDeleteDocument(fileId)

        override fun onEnterFolder(folder: LPCloudFileModel) = room.cloudFileVM.requestEnterDir(folder)
    }
}
