/*
 * Shows chat images full screen in a dimmed dialog with a pager, starting at the "pos" argument.
 * Each page loads its URL with Glide, animated for URLs ending in .gif and screen-scaled
 * otherwise, then hides its loading label or shows a failure text. A tap dismisses the dialog and
 * calls afterDismiss. A long press turns the shown image into a ChatImgSaveModel for save. The
 * courseware button, shown only when isTeacherOrAssistant is true, calls toCourseware and then
 * stays disabled for two seconds. The callback is optional and is cleared in onDestroy.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.AliCloudImageUtil;
import com.baijiayun.livebase.widgets.view.photoview.PhotoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatPictureViewFragment extends BaseDialogFragment {

    private Callback callback;

    /**
     * These Bundle keys are the ones init and instantiateItem read back.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> urls, int pos, boolean isTeacherOrAssistant) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", urls);
        args.putInt("pos", pos);
        args.putBoolean("isTeacherOrAssistant", isTeacherOrAssistant);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without pos or isTeacherOrAssistant, the Bundle reads give 0 and false, so the pager opens
     * at the first image and the courseware button is hidden.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> urls) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", urls);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentBackgroundColor() {
        // Transparent content lets the 0.85 window dim set in setWindowParams show through.
        return ContextCompat.getColor(contextReference, R.color.base_transparent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chat_image_preview;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        PreviewViewpager viewPager = $.id(R.id.chat_preview_viewpager).view();
        ChatPicturePagerAdapter adapter = null;
        if (getArguments() != null) {
            ArrayList<String> arrayList = getArguments().getStringArrayList("url");
            // A null list is tolerated by getCount, which then reports zero pages.
            adapter = new ChatPicturePagerAdapter(arrayList);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getArguments().getInt("pos"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.callback = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void setWindowParams(@NonNull WindowManager.LayoutParams params) {
        super.setWindowParams(params);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.85f;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = R.style.BJYViewBigPicAnim;
    }

    /**
     * Every call site checks for null first, so the fragment works with no callback set.
     */
    public interface Callback {
        void save(ChatImgSaveModel model);

        void toCourseware(String imageUri);

        void afterDismiss();
    }

    /**
     * A no-op implementation, so a caller overrides only the events it needs.
     */
    public static class SimpleChatPicCallback implements Callback {
        @Override
        public void save(ChatImgSaveModel model) {

        }

        @Override
        public void toCourseware(String imageUri) {

        }

        @Override
        public void afterDismiss() {

        }
    }

    /**
     * Returned by instantiateItem as the page key. rootView identifies its view, and
     * disposableOfClicked holds the button re-enable timer so that destroyItem can cancel it.
     */
    static class ViewHolder {
        PhotoView photoView;
        View rootView;
        Disposable disposableOfClicked;
    }

    class ChatPicturePagerAdapter extends PagerAdapter {

        List<String> data;

        ChatPicturePagerAdapter(List<String> data) {
            this.data = data;
        }

        /**
         * Returns null while no drawable is set. A BitmapDrawable becomes PNG bytes with the gif
         * flag false; any other drawable, such as a GifDrawable, is passed on as the source URL
         * with the flag true.
         */
        private ChatImgSaveModel convertBmpToByteArray(ImageView imgView, String imgSrc) {
            if (imgView.getDrawable() == null) {
                return null;
            }
            if (imgView.getDrawable() instanceof BitmapDrawable) {
                return new ChatImgSaveModel(false, convertBmpToByteArray(((BitmapDrawable) imgView.getDrawable()).getBitmap()));
            }
            return new ChatImgSaveModel(true, imgSrc);
        }

        private byte[] convertBmpToByteArray(Bitmap bitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }

        private void setDismissListener(PhotoView photoView) {
            // dismissAllowingStateLoss lets a tap close the dialog even after the activity has
            // saved its state; afterDismiss runs once the dismissal is requested.
            photoView.setOnViewTapListener((view, x, y) -> {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.afterDismiss();
                }
            });

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The pager's key object is the ViewHolder, not the view, so matching goes through
            // rootView.
            return view == ((ViewHolder) object).rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ViewHolder viewHolder = (ViewHolder) object;
            // Cancels any pending re-enable timer and stops the Glide request for this page before
            // removing the view, so no load callback touches a removed page.
            RxUtils.dispose(viewHolder.disposableOfClicked);
            Glide.with(container).clear(viewHolder.photoView);
            container.removeView(viewHolder.rootView);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View rootView = inflater.inflate(R.layout.item_chat_image_preview, container, false);

            final PhotoView photoView = rootView.findViewById(R.id.lp_dialog_big_picture_img);
            final TextView tvLoading = rootView.findViewById(R.id.lp_dialog_big_picture_loading_label);
            final ImageView coursewareBtn = rootView.findViewById(R.id.picture_to_courseware_btn);
            if (ChatPictureViewFragment.this.getArguments() != null) {
                // Without arguments the button keeps its layout visibility.
                coursewareBtn.setVisibility(ChatPictureViewFragment.this.getArguments().getBoolean("isTeacherOrAssistant") ? View.VISIBLE : View.GONE);
            }

            final String imgUrl = data.get(position);
            // The check is case-sensitive, so a URL ending in .GIF takes the other branch.
            if (imgUrl.endsWith(".gif")) {
                // GIFs load from the original URL. Returning false from the listener lets Glide
                // still deliver the result or error to photoView.
                Glide.with(ChatPictureViewFragment.this).asGif().load(imgUrl).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // getString needs an attached fragment, so the failure text is set only
                        // while an activity is present.
                        if (getActivity() != null) {
                            tvLoading.setText(getString(R.string.live_image_loading_fail));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        tvLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(photoView);
            } else {
                // Other images load a URL built by AliCloudImageUtil from the screen width and
                // height, with the same label handling as the GIF branch.
                Glide.with(ChatPictureViewFragment.this)
                        .load(AliCloudImageUtil.getScaledUrl(imgUrl, "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            }

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.photoView = photoView;
            viewHolder.rootView = rootView;
            // The listener always returns true, so the long press is consumed; nothing happens
            // until a drawable is present.
            photoView.setOnLongClickListener(v -> {
                ChatImgSaveModel model = convertBmpToByteArray(photoView, imgUrl);
                if (model == null) {
                    return true;
                }
                // A GIF model passes as it is; a bitmap model passes only when getBitmapSrc is
                // non-null.
                if (model.isGif() || !model.isGif() && model.getBitmapSrc() != null) {
                    if (callback != null) {
                        callback.save(model);
                    }
                }
                return true;
            });
            setDismissListener(photoView);
            coursewareBtn.setOnClickListener(v -> {
                // Taps are ignored until the image has loaded. The button is then disabled before
                // the callback and re-enabled on the main thread two seconds later, which blocks
                // repeat taps.
                if (photoView.getDrawable() == null) {
                    return;
                }
                coursewareBtn.setEnabled(false);
                if (callback != null) {
                    callback.toCourseware(imgUrl);
                }
                viewHolder.disposableOfClicked = Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> coursewareBtn.setEnabled(true));
            });

            // The page was inflated with attachToRoot false, so it is added to the pager
            // explicitly here.
            container.addView(rootView);
            return viewHolder;
        }
    }
}
