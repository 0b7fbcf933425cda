package com.baijiayun.videoplayer.ui.videoplayer

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseFragment
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbItemCommentBinding
import com.baijiayun.videoplayer.ui.widget.VideoMessageSendFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

class CommentFragment : BaseFragment(), CommentContract.View {
    private var messageSendFragment: VideoMessageSendFragment? = null
    private var presenter: CommentContract.Presenter? = null
    private var commentAdapter: CommentAdapter? = null

    private fun closeExistSameDialog(dialogFragment: DialogFragment) {
        val fragment = childFragmentManager.findFragmentByTag(dialogFragment.javaClass.simpleName)
        if (fragment is DialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }

    private fun showDialogFragment(dialogFragment: DialogFragment): Boolean {
        closeExistSameDialog(dialogFragment)
        return try {
            dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
            childFragmentManager.executePendingTransactions()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_pb_fragment_comment
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        val presenter = presenter
        if (presenter != null) {
            commentAdapter = CommentAdapter(context, presenter)
            `$`.id(R.id.comment_recycler).view().run {
                this as RecyclerView
                layoutManager = LinearLayoutManager(context)
                adapter = commentAdapter

            }
        }
        updateView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messageSendFragment?.dismissAllowingStateLoss()
        messageSendFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        `$`.id(R.id.open_comment_tv).clicked {
            if (presenter == null) return@clicked

            messageSendFragment = VideoMessageSendFragment.newInstance()

            messageSendFragment?.run {
                setCallback(object : BaseMessageSendFragment.Callback {
                    override fun sendMessage(msg: String) {
                        this@CommentFragment.presenter?.sendComment(msg)
                    }
                })
                setEmojiList(this@CommentFragment.presenter?.expressions)
                showDialogFragment(this)
            }
        }

        `$`.id(R.id.open_comment_expression_iv).clicked {
            if (presenter == null) return@clicked

            messageSendFragment = VideoMessageSendFragment.newInstance(true)

            messageSendFragment?.run {
                setCallback(object : BaseMessageSendFragment.Callback {
                    override fun sendMessage(msg: String) {
                        this@CommentFragment.presenter?.sendComment(msg)
                    }
                })
                setEmojiList(this@CommentFragment.presenter?.expressions)
                showDialogFragment(this)
            }
        }


        val refreshLayout = `$`.id(R.id.refreshLayout).view() as RefreshLayout
        refreshLayout.apply {
            setOnRefreshListener{
                setNoMoreData(false)
                presenter?.refreshComments()
                finishRefresh()
            }

            setOnLoadMoreListener{
                presenter?.loadMoreComments()
                finishLoadMore()
                if (presenter?.hasMore() == false) {
                    setNoMoreData(true)
                }
            }
        }
    }

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun updateDelete(position: Int) {
        commentAdapter?.notifyItemRemoved(position)
    }

    override fun updateLike(position: Int) {
        commentAdapter?.notifyItemChanged(position)
    }

    override fun updateList() {
        val presenter = this.presenter
        if (presenter != null) {
            if (presenter.comments.size == 0) {
                `$`.id(R.id.comment_recycler).visibility(View.GONE)
                `$`.id(R.id.comment_empty_iv).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_tv).visibility(View.VISIBLE)
            } else {
                `$`.id(R.id.comment_recycler).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_iv).visibility(View.GONE)
                `$`.id(R.id.comment_empty_tv).visibility(View.GONE)
            }
            commentAdapter?.notifyDataSetChanged()
        }
    }

    override fun updateView() {
        val refreshLayout = `$`.id(R.id.refreshLayout).view() as RefreshLayout
        refreshLayout.setNoMoreData(presenter?.hasMore() == false)
    }

    override fun setPresenter(presenter: CommentContract.Presenter) {
        setBasePresenter(presenter)
        this.presenter = presenter
    }

    private class CommentAdapter(val context: Context?, val presenter: CommentContract.Presenter) :
        RecyclerView.Adapter<CommentAdapter.ViewHolder>() {

        data class ViewHolder(
            val binding: BjyPbItemCommentBinding
        ) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int {
            return presenter.comments.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val commentItem = presenter.comments[position]
            holder.binding.run {
                if (TextUtils.isEmpty(commentItem.avatar)) {
                    itemCommentAvatarIv.setImageResource(R.drawable.bjy_icon_item_comment_default_avatar)
                } else {
                    Glide.with(itemCommentAvatarIv.context)
                        .load(commentItem.avatar)
                        .into(itemCommentAvatarIv)
                }

                val ssb = SpannableStringBuilder()
                if (position == 0 && commentItem.isTop) {
                    val drawable =
                        ContextCompat.getDrawable(itemCommentContentTv.context, R.drawable.bjy_icon_item_comment_top)
                    drawable?.run {
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                        ssb.append("top ")
                        ssb.setSpan(ImageSpan(this, ImageSpan.ALIGN_BOTTOM), 0, ssb.length - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                var startPos = ssb.length
                ssb.append(commentItem.name).append("：")
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF1E5EFF")),
                    startPos,
                    ssb.length,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                ssb.append(commentItem.comment)
                itemCommentContentTv.text = ssb
                itemCommentTimeTv.text = commentItem.updateTime

                if (commentItem.isLike) {
                    itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like_blue)
                } else {
                    itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like)
                }

                // The row's current position: a removal above it moves it without a rebind.
                itemCommentLikeIv.setOnClickListener {
                    presenter.likeComment(commentItem.id, !commentItem.isLike, holder.bindingAdapterPosition)
                }

                itemCommentDeleteIv.setOnClickListener {
                    showDeleteTipDialog(commentItem.id, holder.bindingAdapterPosition)
                }
                itemCommentDeleteIv.visibility = if (commentItem.currentUserComment) View.VISIBLE else View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                BjyPbItemCommentBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.bjy_pb_item_comment,
                        parent,
                        false
                    )
                )
            )
        }

        private fun showDeleteTipDialog(commentId: String, position: Int) {
            context?.run {
                AlertDialog.Builder(this).apply {
                    setTitle("确定删除吗？")
                    setCancelable(true)
                    setPositiveButton("确定") { dialog, _ ->
                        presenter.deleteComment(commentId, position)
                        dialog.dismiss()
                    }
                    setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    create().run {
                        show()
                        // Button colors use the adapter's context, not the dialog's
                        getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                            ContextCompat.getColor(
                                this@CommentAdapter.context,
                                R.color.pb_live_red
                            )
                        )
                        getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                            ContextCompat.getColor(
                                this@CommentAdapter.context,
                                R.color.pb_live_red
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(): CommentFragment {
            return CommentFragment()
        }
    }
}
