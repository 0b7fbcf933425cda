/*
 * Shows timed quiz questions over a video in a centered dialog and reports each answer to a
 * SubmitClickListener. The host hands the questions to initQuizMap, which sorts them by showTime,
 * and then polls isShowTime with the playback time; that call also sets currentShowModel to the
 * list head, which updateViewBeforeShow and both button handlers read. The confirm button has two
 * stages, told apart by its text: the first grades and commits the adapter's selection and
 * switches to the result pane, and the second calls finish. The nested OptionsAdapter keeps the
 * selection keyed by each option's displayOrder and builds the answer model from it.
 */
package com.baijiayun.videoplayer.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.videoplayer.bean.VideoQuizListModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbDialogVideoQuizBinding
import com.baijiayun.videoplayer.ui.databinding.BjyPbDialogVideoQuizOptionsBinding

@SuppressLint("SetTextI18n")
class VideoQuizDialogFragment(private val submitClickListener: SubmitClickListener) : BaseDialogFragment() {
    /**
     * skip receives an answer whose solution is "-1", and commit receives the graded selection.
     * finish receives the question's backoffTimeIfWrong after a wrong answer on a question that
     * has one, otherwise -1.
     */
    interface SubmitClickListener {
        fun skip(videoQuizAnswerModel: VideoQuizAnswerModel)
        fun commit(videoQuizAnswerModel: VideoQuizAnswerModel)
        fun finish(backoffTimeIfWrong: Int = -1)
    }

    private var binding: BjyPbDialogVideoQuizBinding? = null
    /**
     * Refreshed from the adapter on every confirm click. It keeps its value between the commit
     * click and the finish click, so both updateViewAfterCommit and the finish branch read the
     * committed isRight.
     */
    private var selectAnswerModel: VideoQuizAnswerModel? = null
    /**
     * Pending questions in ascending showTime order. Index 0 is the question in play, and removing
     * it moves the queue to the next question.
     */
    private var sortedModelList: ArrayList<VideoQuizListModel.VideoQuizModel>? = null
    private var optionsAdapter: OptionsAdapter? = null
    /**
     * Set only by isShowTime. While it is null, updateViewBeforeShow draws nothing.
     */
    private var currentShowModel: VideoQuizListModel.VideoQuizModel? = null

    override fun getLayoutId(): Int = R.layout.bjy_pb_dialog_video_quiz

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun isCanceled(): Boolean = false

    /**
     * Binds the content view and wires both buttons, then fills the dialog from the current
     * question. If isShowTime has not set currentShowModel, the dialog opens unfilled.
     */
    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        binding = BjyPbDialogVideoQuizBinding.bind(contentView)
        binding?.also {
            // Skipping sends solution "-1", with the questionId taken from the first option. The
            // list head is dropped before the listener runs, so the next isShowTime call already
            // sees the following question.
            it.videoQuizSkipTv.setOnClickListener { _ ->
                val model = VideoQuizAnswerModel().also { answerModel ->
                    answerModel.videoId = currentShowModel!!.videoId
                    answerModel.questionId = currentShowModel!!.optionList[0].questionId
                    answerModel.solution = "-1"
                }
                sortedModelList?.removeAt(0)
                submitClickListener.skip(model)
            }
            it.videoQuizConfirmTv.setOnClickListener { _ ->
                selectAnswerModel = optionsAdapter?.getSelectedOrders()
                // The commit label means the answer is not sent yet. Any other label, such as the
                // one updateViewAfterCommit sets, means the result pane is showing.
                if (getString(R.string.bjy_player_video_quiz_commit) == it.videoQuizConfirmTv.text) {
                    // getSelectedOrders leaves solution unset when no option is chosen, so the
                    // dialog stays on the question and only shows a toast.
                    if (TextUtils.isEmpty(selectAnswerModel?.solution)) {
                        showToast(getString(R.string.bjy_player_video_quiz_not_select_tip))
                        return@setOnClickListener
                    }
                    selectAnswerModel!!.also { answerModel ->
                        answerModel.videoId = currentShowModel!!.videoId
                    }
                    submitClickListener.commit(selectAnswerModel!!)
                    updateViewAfterCommit()
                } else {
                    // 根据answerModel.getIsRight() 判断答案对错
                    var backOffTime = -1
                    // A wrong answer on a question with a backoff leaves the question at the list
                    // head, so isShowTime can return it again. For example, isRight 0 with
                    // backoffTimeIfWrong 10 calls finish(10) and keeps the list. isRight 1 removes
                    // the head and calls finish(-1).
                    if (selectAnswerModel != null
                        && selectAnswerModel!!.isRight == 0
                        && currentShowModel != null
                        && currentShowModel!!.backoffTimeIfWrong != -1
                    ) {
                        backOffTime = currentShowModel!!.backoffTimeIfWrong
                    } else {
                        sortedModelList?.removeAt(0)
                    }
                    submitClickListener.finish(backOffTime)
                }
            }
            // Lets long analysis text scroll inside its own TextView.
            it.videoQuizResultAnalysisTv.movementMethod = ScrollingMovementMethod.getInstance()
            updateViewBeforeShow()
        }
    }

    /**
     * The cast does not copy, so the caller's list is sorted in place and later shrunk by
     * removeAt. For example, showTimes [30, 10, 20] become [10, 20, 30].
     */
    fun initQuizMap(list: List<VideoQuizListModel.VideoQuizModel>) {
        sortedModelList = list as ArrayList<VideoQuizListModel.VideoQuizModel>
        sortedModelList?.sortBy { it.showTime }
    }

    /**
     * Returns the head's showTime once playback reaches it, and -1 before that or when no
     * questions remain. For example, with a head at 30, currentTime 29 gives -1, while 30 or 45
     * gives 30. currentShowModel is updated even when the result is -1.
     */
    fun isShowTime(currentTime: Int): Int {
        if (sortedModelList == null) {
            return -1
        }
        if (sortedModelList!!.isEmpty()) {
            return -1
        }
        currentShowModel = sortedModelList!![0]
        if (currentTime >= currentShowModel!!.showTime) {
            return currentShowModel!!.showTime
        }
        return -1
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this point every binding?. update in the fragment does nothing.
        binding = null
    }

    /**
     * In portrait, the width is four fifths of the screen, and integer division comes first: 1080
     * gives 864, and 1079 gives 215 * 4 = 860. With no context the width is 0. In landscape the
     * width is a fixed 480dp. Height always wraps the content.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        super.setWindowParams(windowParams)
        windowParams!!.gravity = Gravity.CENTER
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val screenWidth = context?.let { DisplayUtils.getScreenWidthPixels(it) } ?: 0
            windowParams.width = screenWidth / 5 * 4
            windowParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        } else {
            windowParams.width = 480.dp
            windowParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
    }


    /**
     * Switches to the result pane and relabels the confirm button, so its next click takes the
     * finish branch. Skip is hidden because the answer is already sent. A null isRight counts as
     * wrong for the icon and for the analysis choice.
     */
    private fun updateViewAfterCommit() {
        binding?.also {
            it.videoQuizConfirmTv.text = getString(R.string.bjy_player_video_quiz_complete)
            it.videoQuizSkipTv.visibility = View.GONE
            currentShowModel?.also { quizModel ->
                it.videoQuizResultIv.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        if (selectAnswerModel?.isRight == 1)
                            R.drawable.bjy_pb_ic_video_quiz_answer_right
                        else
                            R.drawable.bjy_pb_ic_video_quiz_answer_wrong,
                        requireContext().theme
                    )
                )
                it.videoQuizResultAnalysisTv.visibility =
                    if (quizModel.isShowAnalysis)
                        View.VISIBLE
                    else
                        View.GONE
                if (quizModel.isShowAnalysis) {
                    it.videoQuizResultAnalysisTv.text = getString(
                        R.string.bjy_player_video_quiz_analysis_content,
                        if (selectAnswerModel?.isRight == 1)
                            quizModel.correctAnalysis
                        else
                            quizModel.wrongAnalysis
                    )
                }
                // The backoff tip appears only when the question defines a backoff and the answer
                // is not right. The tip text is filled under the same condition.
                it.videoQuizBackoffTip.visibility =
                    if (quizModel.backoffTimeIfWrong != -1 && selectAnswerModel!!.isRight != 1)
                        View.VISIBLE
                    else
                        View.GONE

                if (quizModel.backoffTimeIfWrong != -1 && selectAnswerModel!!.isRight != 1) {
                    it.videoQuizBackoffTip.text = getString(
                        R.string.bjy_player_video_quiz_backoff_tip,
                        quizModel.backoffTimeIfWrong
                    )
                }
                it.videoQuizResultContainer.visibility = View.VISIBLE
                it.videoQuizContentContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Resets the dialog to the question pane for currentShowModel, so one dialog instance can
     * serve question after question.
     */
    fun updateViewBeforeShow() {
        binding?.also { binding ->
            currentShowModel?.also {
                // Without an illustration the option list may grow to 236dp. With one it is capped
                // at 80dp, which leaves room for the image.
                if (TextUtils.isEmpty(it.illustrationUrl)) {
                    binding.videoQuizIllustrationIv.visibility = View.GONE
                    val constraintLayoutParams = binding.videoQuizOptionsRecycler.layoutParams as ConstraintLayout.LayoutParams
                    constraintLayoutParams.matchConstraintMaxHeight = 236.dp
                    binding.videoQuizOptionsRecycler.layoutParams = constraintLayoutParams
                } else {
                    Glide.with(requireContext()).load(it.illustrationUrl).into(binding.videoQuizIllustrationIv)
                    binding.videoQuizIllustrationIv.visibility = View.VISIBLE
                    val constraintLayoutParams = binding.videoQuizOptionsRecycler.layoutParams as ConstraintLayout.LayoutParams
                    constraintLayoutParams.matchConstraintMaxHeight = 80.dp
                    binding.videoQuizOptionsRecycler.layoutParams = constraintLayoutParams
                }
                // optionType 2 is labelled as multiple choice, and every other value as single
                // choice.
                binding.videoQuizTypeTv.text = if (it.optionType == 2)
                    getString(R.string.bjy_player_video_quiz_option_type_multi)
                else
                    getString(R.string.bjy_player_video_quiz_option_type_single)
                binding.videoQuizTitleTv.text = it.title

                // A reused adapter gets updateOptions, which also clears the previous question's
                // selection so it cannot be graded again.
                optionsAdapter.let { adapter ->
                    val mContext = requireContext()
                    if (adapter == null) {
                        optionsAdapter = OptionsAdapter(mContext, it.optionList, it.optionType)
                    } else {
                        adapter.updateOptions(it.optionList, it.optionType)
                    }
                    binding.videoQuizOptionsRecycler.layoutManager = LinearLayoutManager(mContext)
                    binding.videoQuizOptionsRecycler.adapter = optionsAdapter
                    binding.videoQuizSkipTv.visibility =
                        if (it.hasSkip)
                            View.VISIBLE
                        else
                            View.GONE
                    // Restoring the commit label returns the confirm button to its first stage.
                    binding.videoQuizConfirmTv.text = getString(R.string.bjy_player_video_quiz_commit)
                    binding.videoQuizResultContainer.visibility = View.GONE
                    binding.videoQuizContentContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Renders the options of one question and tracks which ones are picked, keyed by displayOrder
     * rather than by adapter position.
     */
    class OptionsAdapter(
        private val context: Context,
        private var optionList: List<VideoQuizListModel.VideoQuizOptionModel>,
        private var optionType: Int
    ) :
        RecyclerView.Adapter<OptionsAdapter.OptionsViewHolder>() {
        /**
         * true means the option is selected. Entries are seeded false when a row is bound. In
         * single mode a click clears the map first, so at most one entry is true.
         */
        private val displayOrder2SelectStatus = HashMap<Int, Boolean>()
        /**
         * This map is filled only in onBindViewHolder, so options that have never been bound (and
         * so never picked) are left out of the selection; getSelectedOrders counts the right ones
         * over the whole list. updateOptions clears it with the question.
         */
        private val displayOrder2Model = HashMap<Int, VideoQuizListModel.VideoQuizOptionModel>()

        class OptionsViewHolder(val binding: BjyPbDialogVideoQuizOptionsBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
            val binding = BjyPbDialogVideoQuizOptionsBinding.bind(
                LayoutInflater.from(context).inflate(
                    R.layout.bjy_pb_dialog_video_quiz_options,
                    parent,
                    false
                )
            )
            return OptionsViewHolder(binding)
        }

        override fun getItemCount(): Int = optionList.size

        /**
         * The solution is the chosen displayOrders joined by commas, in HashMap iteration order
         * rather than click order. In multi mode, isRight is the product of the chosen options'
         * isRight values, forced to 0 when the number chosen differs from the number of right
         * options. For example, with options 0 and 2 right, choosing 0 and 2 gives 1, while
         * choosing only 0 gives 0. With nothing chosen, isRight is not set.
         */
        fun getSelectedOrders(): VideoQuizAnswerModel {
            val videoQuizAnswerModel = VideoQuizAnswerModel().also {
                it.questionId = optionList[0].questionId
            }
            if (optionType == 2) {
                // 多选
                var isRight = 1
                var selectedNum = 0
                val totalRightNum = optionList.count { it.isRight == 1 }
                for (item in displayOrder2Model) {
                    if (displayOrder2SelectStatus[item.key] == true) {
                        if (selectedNum == 0) {
                            videoQuizAnswerModel.solution = "${item.key}"
                        } else {
                            videoQuizAnswerModel.solution = "${videoQuizAnswerModel.solution},${item.key}"
                        }
                        selectedNum += 1
                        // Any chosen option whose isRight is 0 makes the product 0.
                        isRight *= item.value.isRight
                    }
                }
                if (selectedNum != totalRightNum) {
                    isRight = 0
                }
                if (selectedNum != 0) {
                    videoQuizAnswerModel.isRight = isRight
                }
            } else {
                // 单选
                for (item in displayOrder2SelectStatus) {
                    // Single mode holds at most one true entry, so this loop takes the one chosen
                    // option's correctness and displayOrder.
                    if (item.value) {
                        val optionModel = displayOrder2Model[item.key] ?: continue
                        videoQuizAnswerModel.isRight = optionModel.isRight
                        videoQuizAnswerModel.solution = "${item.key}"
                    }
                }
            }
            return videoQuizAnswerModel
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateOptions(optionList: List<VideoQuizListModel.VideoQuizOptionModel>, optionType: Int) {
            displayOrder2SelectStatus.clear()
            displayOrder2Model.clear()
            this.optionList = optionList
            this.optionType = optionType
            notifyDataSetChanged()
        }

        @SuppressLint("ResourceAsColor", "SetTextI18n", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
            val optionModel = optionList[position]
            val displayOrder = optionModel.displayOrder
            // Records the model here so getSelectedOrders can look it up by displayOrder.
            displayOrder2Model[displayOrder] = optionList[position]
            // On a row's first bind, its option starts unselected.
            if (displayOrder2SelectStatus[displayOrder] == null) {
                displayOrder2SelectStatus[displayOrder] = false
            }
            if (displayOrder2SelectStatus[displayOrder]!!) {
                holder.binding.itemSelectedIv.visibility = View.VISIBLE
                holder.itemView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.live_gray,
                        context.theme
                    )
                )
            } else {
                holder.binding.itemSelectedIv.visibility = View.INVISIBLE
                holder.itemView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.live_transparent,
                        context.theme
                    )
                )
            }
            // In multi mode a click toggles the option. In single mode, clicking the selected
            // option does nothing; otherwise the map is cleared and only this option is set.
            // notifyDataSetChanged rebinds every row, which redraws the check marks and reseeds
            // the cleared entries to false.
            holder.itemView.setOnClickListener {
                if (optionType == 2) {
                    // 多选，可以自由勾
                    displayOrder2SelectStatus[displayOrder] =
                        !displayOrder2SelectStatus[displayOrder]!!
                } else {
                    // 单选只能选一个
                    if (displayOrder2SelectStatus[displayOrder]!!) {
                        return@setOnClickListener
                    }
                    displayOrder2SelectStatus.clear()
                    displayOrder2SelectStatus[displayOrder] = true
                }
                notifyDataSetChanged()
            }
            // Letters come from displayOrder, so 0 shows as A and 1 as B.
            holder.binding.alphabeticOptions.text =
                (displayOrder + 'A'.code).toChar().toString()
            holder.binding.optionsContent.text = optionModel.value
        }
    }
}
