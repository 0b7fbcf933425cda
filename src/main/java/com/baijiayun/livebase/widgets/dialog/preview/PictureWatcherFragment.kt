/*
 * Shows chat pictures in a full-screen dialog that pages through URLs with a ViewPager and cannot
 * be closed by tapping outside. newInstance packs the URLs, start index, page-counter flag,
 * optional whiteboard background URL and theme into arguments. onCreate applies the theme, and
 * onViewCreated calls init(view), which copies the arguments into fields, picks a background,
 * attaches PicturePagerAdapter and wires the counter and close button. The adapter inflates one
 * item per page, loads it with Glide and clears that load when the page is destroyed.
 */
package com.baijiayun.livebase.widgets.dialog.preview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.widgets.view.FullWidthImageView

import java.lang.ref.WeakReference

/**
 * Description:聊天图片查看界面
 */
class PictureWatcherFragment : BaseDialogFragment() {
    var viewPager: PreviewViewpager? = null
    /**
     * Index of the page shown first; it also seeds the counter text.
     */
    private var position = 0
    /**
     * Filled from the URLS argument in init; the adapter holds this same list, so its count
     * follows it.
     */
    internal val pictureUrls: ArrayList<String> = ArrayList()
    private var isShowPage = false
    /**
     * Null or empty means no whiteboard background is loaded.
     */
    private var whiteboardUrl: String? = ""
    /**
     * When already set at init it is used directly as the background; otherwise updateWhiteboardBg
     * fills it.
     */
    var defaultBackground: Drawable? = null

    /**
     * Argument keys shared by newInstance and the readers in onCreate and init; each pair must
     * match.
     */
    companion object {
        private const val URLS = "urls"
        private const val POSITION = "position"
        private const val IS_SHOW_PAGE = "is_show_page"
        private const val WHITEBOARD_URL = "whiteboard_url"
        private const val STYLE_RES = "style_res"

        /**
         * @param pictureUrls 图片列表
         * @param position    显示第几张
         */
        fun newInstance(
            pictureUrls: List<String>,
            position: Int,
            isShowPage: Boolean,
            whiteboardUrl: String? = null,
            @StyleRes styleRes: Int = R.style.DialogTheme
        ): PictureWatcherFragment {
            // Example: newInstance(listOf(a, b, c), 1, true) opens on b with the counter "2/3".
            val arguments = Bundle()
            val fragment = PictureWatcherFragment()
            // Bundle needs an ArrayList, so any List is copied into one.
            arguments.putStringArrayList(URLS, ArrayList(pictureUrls))
            arguments.putInt(POSITION, position)
            arguments.putBoolean(IS_SHOW_PAGE, isShowPage)
            // A null here comes back as "" in init through getString's default.
            arguments.putString(WHITEBOARD_URL, whiteboardUrl)
            arguments.putInt(STYLE_RES, styleRes)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_picture_watcher
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to DialogTheme when arguments or the key are missing; setStyle must run
        // before the dialog is built.
        setStyle(
            STYLE_NO_TITLE, arguments?.getInt(
                STYLE_RES, R.style.DialogTheme
            ) ?: R.style.DialogTheme
        )
        //点外面不关闭弹窗
        isCancelable = false
    }

    override fun onDestroy() {
        // Drops the counter listener that init added.
        viewPager?.clearOnPageChangeListeners()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This one-argument init reads arguments and builds the pager; the two-argument override
        // only hides the title bar.
        init(view)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.dimAmount = 0.85f
        windowParams.windowAnimations = R.style.BJYViewBigPicAnim
    }

    /**
     * The view is held weakly, so if it is gone when the bitmap arrives, only defaultBackground is
     * set.
     */
    private fun updateWhiteboardBg(weakReference: WeakReference<View>) {
        Glide.with(requireContext())
            .asBitmap()
            .load(whiteboardUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A toast with the URL appears only when Glide passes no error drawable.
                    if (errorDrawable == null) showToast(whiteboardUrl)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The request may finish after the dialog was closed; nothing is shown then.
                    val bitmapDrawable = BitmapDrawable((context ?: return).resources, resource)
                    // Cached so a later init on this instance uses it without loading again.
                    defaultBackground = bitmapDrawable
                    weakReference.get()?.background = defaultBackground
                }
            })
    }

    fun init(view: View) {
        // Without arguments the list stays empty, position stays 0 and the counter stays hidden.
        arguments?.let { args ->
            args.getStringArrayList(URLS)?.let {
                pictureUrls.addAll(it)
            }
            position = args.getInt(POSITION)
            isShowPage = args.getBoolean(IS_SHOW_PAGE)
            whiteboardUrl = args.getString(WHITEBOARD_URL, "")
        }
        // Order: cached background first, then a whiteboard load, else transparent.
        defaultBackground?.apply {
            view.background = this
        } ?: kotlin.run {
            if (whiteboardUrl.isNullOrEmpty()) {
                //默认不设置背景
                contentBackgroundColor(ContextCompat.getColor(requireContext(), R.color.base_transparent))
            } else {
                updateWhiteboardBg(WeakReference(view))
            }
        }
        val pageView = view.findViewById<TextView>(R.id.tv_page)
        val closeView = view.findViewById<ImageView>(R.id.iv_close)
        viewPager = view.findViewById(R.id.picture_view_page)
        viewPager?.adapter = PicturePagerAdapter(pictureUrls)
        //设置PageView
        if (isShowPage) {
            closeView.visibility = View.VISIBLE
            closeView.setOnClickListener { dismissAllowingStateLoss() }
            pageView.visibility = View.VISIBLE
            // Example: position 0 with three URLs shows "1/3".
            pageView.text = "${position + 1}/${pictureUrls.size}"
            viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // This position is the listener parameter, not the field.
                    pageView.text = "${position + 1}/${pictureUrls.size}"
                }
            })
        } else {
            pageView.visibility = View.GONE
            closeView.visibility = View.GONE
        }
        // Set after the adapter so the start page exists; the counter listener may then refresh
        // the text.
        viewPager?.currentItem = position
    }

    inner class PicturePagerAdapter(private val urls: List<String>) : PagerAdapter() {


        /**
         * Clears the Glide request on the page's image before removing its view.
         */
        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            // The object is the ViewHolder returned by instantiateItem.
            val viewHolder = `object` as ViewHolder
            Glide.with(requireContext()).clear(viewHolder.photoView)
            container.removeView(viewHolder.rootView)
        }

        override fun getCount(): Int {
            return urls.size
        }


        override fun instantiateItem(
            container: ViewGroup,
            position: Int
        ): Any {
            // requireContext throws if the fragment is no longer attached.
            val context = requireContext()

            val viewHolder = ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_picture_watcher, container, false
                )
            )
            // Loads the URL passed through AliCloudImageUtil.getScaledUrl with the screen width
            // and height.
            Glide.with(context)
                .load(
                    AliCloudImageUtil.getScaledUrl(
                        urls[position], "m_mfit",
                        DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context)
                    )
                )
                .into(viewHolder.photoView)
            // Tapping a picture closes the dialog, skipped when no fragment manager is attached.
            viewHolder.photoView.setOnClickListener { if (fragmentManager != null) dismissAllowingStateLoss() }
            container.addView(viewHolder.rootView)
            // The holder, not the view, is the page key; isViewFromObject matches it through
            // rootView.
            return viewHolder
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == (`object` as ViewHolder).rootView
        }
    }

    /**
     * Keeps a page's root view and the image view found in it.
     */
    class ViewHolder(val rootView: View) {
        val photoView: FullWidthImageView = rootView.findViewById(R.id.item_photo_view)
    }

}
