/*
 * Shows a side panel of keyframe entries during landscape playback that slides in and out behind a
 * bookmark button, and turns a tapped entry into a seek request. An event with code -80040 carries
 * a KeyFrameModel whose list feeds a KeyFrameAdapter, and timer or -80002 events pass their
 * int_data to that adapter. Tapping the bookmark runs one of two translation animations, built
 * lazily once the panel has a width, and their listeners keep isOpened and isAnimating in step.
 * Tapping an entry stores a target second and posts a debounced runnable that sends it through
 * requestSeek.
 */
package com.baijiayun.videoplayer.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.BJYPlaybackContainer;
import com.baijiayun.videoplayer.ui.widget.adapter.BaseAdapter;
import com.baijiayun.videoplayer.ui.widget.adapter.KeyFrameAdapter;

import java.util.List;

import kotlin.Unit;

public class KeyFrameComponent extends BaseComponent {

    private RecyclerView keyframeRecycler;
    private FrameLayout recyclerContainer;
    // 是否展开
    private boolean isOpened = true;

    /**
     * Null until initAnimation runs from a post in updateShowState.
     */
    private AnimatorSet closeAnimatorSet, openAnimatorSet;
    /**
     * True from an animation's start to its end; bookmark taps are ignored meanwhile so two slides
     * cannot overlap.
     */
    private boolean isAnimating;

    private BaseAdapter adapter;

    private Drawable rightIcon, leftIcon;

    private ImageView bookmarkIv;

    // 待跳转的进度（秒），小于0时不跳转
    private int mSeekProgress = -1;

    /**
     * isLandscape must be set and both icons built before initView, because initView picks the
     * bookmark icon and calls updateShowState, which reads isLandscape; with the order swapped the
     * icon would be null.
     */
    public KeyFrameComponent(Context context, boolean isLandscape) {
        super(context);
        this.isLandscape = isLandscape;
        initBookMarkDrawable(context);
        initView(context);
    }

    private void initBookMarkDrawable(Context context) {
        leftIcon = ContextCompat.getDrawable(context, R.drawable.bjy_pb_icon_player_back);
        Matrix matrix = new Matrix();
        // The right icon is the back icon rotated 180 degrees into a new bitmap, cropped to the
        // drawable's intrinsic size.
        matrix.postRotate(180);
        Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bjy_pb_icon_player_back);
        Bitmap rightBitmap = Bitmap.createBitmap(originBitmap, 0, 0, leftIcon.getIntrinsicWidth(), leftIcon.getIntrinsicHeight(), matrix, true);
        rightIcon = new BitmapDrawable(context.getResources(), rightBitmap);
    }

    private void initView(Context context) {
        bookmarkIv = findViewById(R.id.keyframe_bookmark);
        recyclerContainer = findViewById(R.id.keyframe_recycler_container);
        keyframeRecycler = findViewById(R.id.keyframe_recycler);
        keyframeRecycler.setLayoutManager(new LinearLayoutManager(context));
        int cornerRadius = UtilsKt.getDp(4);

        bookmarkIv.setBackground((new DrawableBuilder().solidColor(Color.parseColor("#cc313847"))
                .cornerRadii(cornerRadius, 0, 0, cornerRadius).build()));

        if (isOpened) {
            bookmarkIv.setImageDrawable(rightIcon);
        } else {
            bookmarkIv.setImageDrawable(leftIcon);
        }
        recyclerContainer.setBackgroundColor(Color.parseColor("#cc313847"));

        bookmarkIv.setOnClickListener(v -> {
            if (isAnimating) {
                return;
            }
            // Each direction cancels the other animation and snaps translationX to its own start
            // value (0 when open, the panel width when closed), so the slide begins from a known
            // position even if an earlier one was cut short.
            if (isOpened) {
                openAnimatorSet.cancel();
                getView().setTranslationX(0);
                closeAnimatorSet.start();
            } else {
                closeAnimatorSet.cancel();
                getView().setTranslationX(recyclerContainer.getWidth());
                openAnimatorSet.start();
            }
        });

        // In portrait the component is hidden from the start.
        updateShowState(true);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_keyframe_component, null);
    }

    @Override
    protected void setKey() {
        key = "keyframe_sign_component";
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        switch (eventCode) {
            case -80034:
                // Shows or hides the component by the event's boolean; showing still requires
                // landscape.
                updateShowState(bundle.getBoolean("bool_data"));
                break;
            case -80002:
                // Both this code and the timer update below are ignored until a -80040 event has
                // created the adapter.
                if (adapter != null) {
                    adapter.update(bundle.getInt("int_data"));
                }
                break;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        switch (eventCode) {
            case BJYPlaybackContainer.PLAYER_EVENT_TIMER_UPDATE:
                if (adapter != null) {
                    adapter.update(bundle.getInt("int_data"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        switch (eventCode) {
            case -80006:
                updateShowState(true);
                break;
            case -80040:
                updateAdapter(eventCode);

                List<? extends KeyFrameBean> list = getList(eventCode, bundle);
                // The view is hidden when no adapter is attached or the model's list is null; an
                // empty list is still passed to the adapter.
                if (keyframeRecycler.getAdapter() != null && list != null) {
                    adapter.setData(list);
                } else {
                    getView().setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private List<? extends KeyFrameBean> getList(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -80040:
                // Expects a KeyFrameModel under this key; a missing entry throws when .list is
                // read.
                return ((KeyFrameModel) bundle.getSerializable("key_frame_model")).list;
        }
        return null;
    }

    private void updateAdapter(int eventCode) {
        switch (eventCode) {
            case -80040:
                BaseAdapter currentAdapter = (BaseAdapter) keyframeRecycler.getAdapter();
                // An existing KeyFrameAdapter is kept, so repeated -80040 events only replace its
                // data; a new one starts at the player's current position and routes item taps to
                // seekToKeyFrame.
                if (currentAdapter == null || currentAdapter.getClass() != KeyFrameAdapter.class) {
                    KeyFrameAdapter adapter = new KeyFrameAdapter(getContext(), getStateGetter().getCurrentPosition(),
                            info -> seekToKeyFrame(info));
                    keyframeRecycler.setAdapter(adapter);
                    adapter.bindRecycler(keyframeRecycler);
                    this.adapter = adapter;
                }
                break;
        }

    }

    public long timeToMillis(String timeOffset) {
        // Expects hours:minutes:seconds. For example 01:02:03 gives 3600000 + 120000 + 3000 =
        // 3723000 ms. Fewer than three parts throws ArrayIndexOutOfBoundsException, non-digits
        // throw NumberFormatException, and parts after the third are ignored.
        String[] split = timeOffset.split(":");
        return Integer.parseInt(split[0]) * 60 * 60 * 1000L + Integer.parseInt(split[1]) * 60 * 1000L + Integer.parseInt(split[2]) * 1000L;
    }

    /**
     * 视频打点标签项点击回调
     */
    private Unit seekToKeyFrame(KeyFrameModel.KeyFrameInfo itemModel) {
        // Converts to seconds, e.g. 3723000 ms to 3723; timeToMillis yields whole seconds, so the
        // ceiling leaves the value unchanged.
        mSeekProgress = (int) Math.ceil((double) timeToMillis(itemModel.timeOffset) / 1000);
        // Dropping any pending runnable before reposting means taps less than 300 ms apart produce
        // a single seek, to the last tapped entry.
        keyframeRecycler.removeCallbacks(mSeekEventRunnable);
        keyframeRecycler.postDelayed(mSeekEventRunnable, 300L);
        return null;
    }

    private Runnable mSeekEventRunnable = () -> {
        // A negative value means no entry has been tapped yet.
        if (mSeekProgress < 0) {
            return;
        }
        // The target second goes under int_data in a pooled Bundle passed to requestSeek.
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mSeekProgress);
        requestSeek(bundle);
    };

    private void updateShowState(boolean isShow){
        if (isLandscape && isShow) {
            getView().setVisibility(View.VISIBLE);
            // Animations are built once, and through a post on the container, so the width they
            // use is read after layout rather than during construction.
            if (openAnimatorSet == null || closeAnimatorSet == null) {
                recyclerContainer.post(this::initAnimation);
            }
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    private void initAnimation() {
        isAnimating = false;
        closeAnimatorSet = new AnimatorSet();
        // Both directions slide by this width, measured once here.
        int containerWidth = recyclerContainer.getMeasuredWidth();
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(getView(), "translationX", 0, containerWidth);
        closeAnimatorSet.setDuration(300L).play(hideAnim);
        closeAnimatorSet.setInterpolator(new LinearInterpolator());
        closeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The close ends with the list container invisible and the left-pointing icon.
                // Because isOpened flips only now, taps during the slide are stopped by
                // isAnimating instead of reversing it.
                recyclerContainer.setVisibility(View.INVISIBLE);
                bookmarkIv.setImageDrawable(leftIcon);
                isAnimating = false;
                isOpened = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                isAnimating = true;
                recyclerContainer.setVisibility(View.VISIBLE);
            }
        });
        openAnimatorSet = new AnimatorSet();
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(getView(), "translationX", containerWidth, 0);
        openAnimatorSet.setDuration(300L).play(showAnim);
        openAnimatorSet.setInterpolator(new LinearInterpolator());
        openAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // The open ends with the right-pointing icon and
                                            // isOpened true, the state the click handler reads
                                            // next.
                                            bookmarkIv.setImageDrawable(rightIcon);
                                            isAnimating = false;
                                            isOpened = true;
                                        }

                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                            // The container is made visible as each slide starts,
                                            // so it can be seen while moving in after a close left
                                            // it invisible.
                                            isAnimating = true;
                                            recyclerContainer.setVisibility(View.VISIBLE);
                                        }
                                    }
        );
    }

}
