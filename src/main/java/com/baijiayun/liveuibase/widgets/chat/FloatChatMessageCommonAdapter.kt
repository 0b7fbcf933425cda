/*
 * Keeps a bounded, time-limited list of live-room chat messages and shows them in a RecyclerView
 * as text rows or image rows. subscribe() starts three listeners on the chat view model. Received
 * messages that pass the subclass filter are appended, revoked messages are removed by id, and a
 * once-a-second ticker drops messages older than setDisplayTime() milliseconds. Each change is
 * followed by notifyDataSetChanged(). Subclasses supply the capacity, view holders, background and
 * display time, and unSubscribe() stops every listener and empties the list. Text rows join an
 * optional coloured sender name with reward wording or emoji-substituted content, while image rows
 * load local uploads or remote URLs through Glide.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.LimitedQueue
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.courseware.models.UploadingImageModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * 聊天消息adapter
 *
 */
abstract class FloatChatMessageCommonAdapter(val context: Context, protected val liveRoom: LiveRoom) : RecyclerView.Adapter<FloatChatMessageCommonAdapter.BaseViewHolder>() {
    /**
     * View type codes returned by getItemViewType and mapped back to holder factories in
     * onCreateViewHolder.
     */
    private val MESSAGE_TYPE_TEXT = 0
    private val MESSAGE_TYPE_IMAGE = 1

    private var disposableOfReceiveMessage: Disposable? = null
    private var disposableOfMessageList: Disposable? = null
    private var disposableOfInterval: Disposable? = null
    private var disposableOfMsgRevoke: Disposable? = null
    /**
     * Being lazy, the queue calls maxChatCount() on first use, not while the base class is being
     * constructed, and passes that value to LimitedQueue as its capacity.
     */
    private val messageModels by lazy { LimitedQueue<IMessageModel>(maxChatCount()) }
    /**
     * Maps a bracketed token such as "[name]" or "[key]" to an expression image URL, so both
     * spellings of one expression resolve to the same image in replaceWithEmoji.
     */
    private val expressions = HashMap<String, String>()

    init {
        liveRoom.expressions.forEach {
            expressions.put("[${it.name}]", it.url)
            expressions.put("[${it.key}]", it.url)
            expressions.put("[${it.name}]", it.url)
        }
    }

    abstract fun maxChatCount(): Int

    open fun setItemViewClickListener(itemView: View) {

    }

    abstract fun createTextViewHolder(parent: ViewGroup): TextViewHolder

    abstract fun createImageViewHolder(parent: ViewGroup): ImageViewHolder

    /**
     * Return true to keep an incoming message and show it; false discards it before it reaches the
     * list.
     */
    abstract fun filterWhenMsgAdd(message: IMessageModel): Boolean

    /**
     * Called on every bind, and the result is assigned as the background of that row's
     * realItemView.
     */
    abstract fun setItemBackground(): Drawable?

    abstract fun setDisplayTime(): Int

    /**
     * 是否需要将[IMessageModel.from] 中的name字段拼接到TextView中
     */
    abstract fun shouldNameAppendToTextContent(): Boolean


    /**
     * Runs last in onBindViewHolder, after the default avatar, name and content are set, so
     * subclasses can override them.
     */
    open fun doOnBind(holder: BaseViewHolder, messageModel: IMessageModel) {

    }

    /**
     * Cash rewards read "prefix ￥price suffix" with the "￥" and price in bold. With a 2-char
     * prefix and price "10", the bold range 3..6 covers "￥10". Gift rewards bold the gift name and
     * draw the suffix characters as the gift image.
     */
    private fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val rewardGiftPrefix = context.resources.getString(R.string.bjy_base_floating_chat_reward_gift_prefix)
        val rewardCashPrefix = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_prefix)
        val rewardCashSuffix = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_suffix)
        if (TextUtils.isEmpty(message.data.giftName)) {
            builder.append(rewardCashPrefix)
                    .append(" ")
                    .append("￥")
                    .append(message.data.price)
                    .append(" ")
                    .append(rewardCashSuffix)
            builder.setSpan(StyleSpan(Typeface.BOLD), rewardCashPrefix.length + 1, rewardCashPrefix.length + message.data.price.length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            builder.append(rewardGiftPrefix)
                    .append(message.data.giftName)
            builder.setSpan(StyleSpan(Typeface.BOLD), rewardGiftPrefix.length, rewardGiftPrefix.length + message.data.giftName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.append(" ")
                    .append(rewardCashSuffix)
            val drawable = URLImageParser(textView, textView.textSize).getDrawable(message.data.giftImg)
            // The image span covers the suffix text after the space that follows the gift name, so
            // those characters are replaced on screen by the gift image.
            builder.setSpan(CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), rewardGiftPrefix.length + message.data.giftName.length + 1, rewardGiftPrefix.length + message.data.giftName.length + rewardCashSuffix.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.removeSpan(rewardCashSuffix)
        }
        return builder
    }

    /**
     * Finds bracket tokens made of ASCII letters, digits or CJK characters and covers each known
     * token with its expression image. For "hi[smile]", the span runs over indices 2..9. Unknown
     * tokens stay as plain text.
     */
    private fun replaceWithEmoji(content: String, textView: TextView): SpannableStringBuilder {
        val pattern = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]+]")
        val matcher = pattern.matcher(content)
        val builder = SpannableStringBuilder(content)
        while (matcher.find()) {
            val expressionKey = matcher.group()
            if (expressions.containsKey(expressionKey)) {
                val drawable = URLImageParser(textView, textView.textSize).getDrawable(expressions[expressionKey])
                builder.setSpan(CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                builder.removeSpan(expressionKey)
            }
        }
        return builder
    }

    override fun getItemCount(): Int {
        return messageModels.size
    }

    /**
     * Only Image messages get the image layout; every other type, Reward included, renders as
     * text.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messageModels[position].messageType == LPConstants.MessageType.Image) MESSAGE_TYPE_IMAGE else MESSAGE_TYPE_TEXT
    }

    /**
     * Safe to call again: it first disposes every listener and clears the list, then subscribes
     * afresh.
     */
    fun subscribe() {
        // 必须先全部取消订阅，在重新订阅，否则会出现一个对象重复订阅的问题
        unSubscribe()
        disposableOfReceiveMessage = liveRoom.chatVM.observableOfReceiveMessage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Overwrites the message timestamp with the local receipt time, so the display
                    // timeout counts from arrival and not from the sender's clock.
                    it.timestamp.time = System.currentTimeMillis()
                    if (this@FloatChatMessageCommonAdapter.filterWhenMsgAdd(it)) {
                        messageModels.add(it)
                        notifyDataSetChanged()
                    }

                }

        // Removes the first message whose id matches the revoked id and stops scanning via
        // return@run. needNotify ends up false exactly when something was removed, and only then
        // is the list refreshed.
        disposableOfMsgRevoke = liveRoom.chatVM.observableOfMsgRevoke
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { msgRevoke ->
                    var needNotify = true
                    run {
                        messageModels.forEach {
                            if (msgRevoke.messageId == it.id) {
                                messageModels.remove(it)
                                needNotify = false
                                return@run
                            }
                        }
                    }
                    if (!needNotify) notifyDataSetChanged()
                }

        // Int.MAX_VALUE means messages never expire, so no ticker is started.
        if (setDisplayTime() < Int.MAX_VALUE) {
            disposableOfInterval = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // Skips ticks while the list is empty, so idle seconds do no work.
                        messageModels.size > 0
                    }
                    .subscribe {
                        var needNotify = false
                        // drop every message whose display time has run out
                        val iterator = messageModels.iterator()
                        while (iterator.hasNext()) {
                            // With a display time of 5000 and a message stamped at t, the first
                            // tick at or after t+5000 removes it, so it stays visible for roughly
                            // 5 to 6 seconds.
                            if (System.currentTimeMillis() - iterator.next().timestamp.time >= setDisplayTime()) {
                                iterator.remove()
                                needNotify = true
                            }
                        }
                        if (needNotify) notifyDataSetChanged()
                    }
        }

    }

    /**
     * Disposes all listeners and empties the list, which leaves a later subscribe() starting with
     * no messages.
     */
    fun unSubscribe() {
        RxUtils.dispose(disposableOfReceiveMessage)
        RxUtils.dispose(disposableOfMessageList)
        RxUtils.dispose(disposableOfInterval)
        RxUtils.dispose(disposableOfMsgRevoke)
        messageModels.clear()
        disposableOfMessageList = null
    }

    /**
     * Sets the row background, avatar, name and click listener first, then fills content by holder
     * kind, and finally hands off to doOnBind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val messageModel = messageModels[position]
        holder.realItemView.background = setItemBackground()
        // The avatar is loaded only when the holder has an avatar view and the sender has an
        // avatar URL.
        if (holder.avatarIv != null && messageModel.from.avatar != null) {
            Glide.with(context).load(messageModel.from.avatar).into(holder.avatarIv!!)
        }
        if (holder.userNameTv != null) {
            holder.userNameTv!!.text = "${messageModel.from.name}:"
        }
        setItemViewClickListener(holder.realItemView)
        if (holder is TextViewHolder) {
            val builder = SpannableStringBuilder()
            // The colour span covers the name plus its colon; for name "Amy", the coloured range
            // is 0..4.
            if (shouldNameAppendToTextContent()) {
                builder
                        .append(messageModel.from.name).append(":")
                builder.setSpan(ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)), 0, messageModel.from.name.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (messageModel.messageType == LPConstants.MessageType.Reward) {
                builder.append(getRewardText(messageModel, holder.contentTv))
            } else {
                val content = messageModel.content
                builder.append(replaceWithEmoji(content, holder.contentTv))
            }
            holder.contentTv.text = builder

        } else {
            holder as ImageViewHolder

            // A local upload is decoded with inJustDecodeBounds to read only its pixel size.
            // ChatImageUtil.calculateImageSize then adjusts that size against the 100dp/50dp
            // limits, and the result sets Glide's override size.
            if (messageModel is UploadingImageModel) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(messageModel.url, options)
                val imageSize = intArrayOf(options.outWidth, options.outHeight)
                ChatImageUtil.calculateImageSize(imageSize, 100.dp, 50.dp)
                Glide.with(context).load(messageModel.url)
                        .apply(RequestOptions().override(imageSize[0], imageSize[1]).transform(RoundedCorners(10.dp)))
                        .into(holder.contentIv)
            } else {

                // GIFs are loaded as animations with resource disk caching. Other images request a
                // 300x300 "m_mfit" scaled URL and get rounded corners.
                if (messageModel.url.endsWith(".gif")) {
                    Glide.with(context).asGif().apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(messageModel.url).into(holder.contentIv)
                } else {
                    Glide.with(context).asBitmap().apply(RequestOptions().transform(RoundedCorners(10.dp))).load(AliCloudImageUtil.getScaledUrl(messageModel.url, "m_mfit", 300, 300)).into(holder.contentIv)
                }
            }

        }
        doOnBind(holder, messageModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than text, meaning MESSAGE_TYPE_IMAGE, gets an image holder.
        return if (viewType == MESSAGE_TYPE_TEXT) {
            createTextViewHolder(parent)
        } else {
            createImageViewHolder(parent)
        }
    }

    /**
     * Subclasses attach optional avatar and name views. realItemView defaults to itemView and
     * receives the background and click listener, so a subclass can point it at an inner view.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var avatarIv: ImageView? = null
        var userNameTv: TextView? = null
        var realItemView: View = itemView

        fun setAvatarImageView(imageView: ImageView) {
            avatarIv = imageView
        }

        fun setUserNameTextView(textView: TextView) {
            userNameTv = textView
        }

        fun setItemView(view: View) {
            realItemView = view
        }
    }

    abstract class TextViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Must be set through setContentTextView before the first bind, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var contentTv: TextView

        fun setContentTextView(textView: TextView) {
            contentTv = textView

        }
    }

    abstract class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Must be set through setContentImageView before the first bind, since onBindViewHolder
         * loads every image into it.
         */
        lateinit var contentIv: ImageView

        fun setContentImageView(imageView: ImageView) {
            contentIv = imageView
        }
    }

}
