/*
 * Shows a modal sign-in card whose logo, title, text and button label come from the SignModel held
 * in the activity-scoped VideoPlayViewModel, with resource defaults for empty fields. Tapping the
 * button passes the current model to the view model's onSign, then to any consumer registered in
 * CallbackManager, and dismisses the card. The window is 320dp wide and centered, with a 50% dim
 * behind it and a white background with rounded corners.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.bjyutils.StringUtils;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.bumptech.glide.Glide;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.SignModel;
import com.baijiayun.videoplayer.ui.listener.CallbackManager;
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel;


public class SignDialogFragment extends BaseDialogFragment {

    private ImageView logoIv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView btnText;
    private VideoPlayViewModel videoPlayViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.bjy_pb_layout_sign_in;
    }

    /** The card is the only way on: neither back nor an outside tap closes it. */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isCanceled() {
        return false;
    }

    @Override
    protected void init(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState, @Nullable @org.jetbrains.annotations.Nullable Bundle arguments) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The default window background is replaced so the card shows white with 8dp corners.
        getDialog().getWindow().setBackgroundDrawable(new DrawableBuilder()
                .solidColor(Color.WHITE)
                .cornerRadius(UtilsKt.getDp(8))
                .build());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so this fragment shares the instance, and its
        // showSignDialog data, with the activity and its other fragments.
        videoPlayViewModel = new ViewModelProvider(getActivity()).get(VideoPlayViewModel.class);
        logoIv = view.findViewById(R.id.logo_iv);
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        btnText = view.findViewById(R.id.btn_tv);
        btnText.setBackground(new DrawableBuilder().solidColor(0xFF1E5EFF)
                .cornerRadius(UtilsKt.getDp(4))
                .build());
        btnText.setOnClickListener((v) -> {
            // The model is read at tap time. If it is null, nothing is reported, but the card
            // still closes.
            if (videoPlayViewModel.getShowSignDialog().getValue() != null) {
                videoPlayViewModel.onSign(videoPlayViewModel.getShowSignDialog().getValue());
                if (CallbackManager.getInstance().getSignModelConsumer() != null) {
                    // The value is read again after onSign, so the consumer gets whatever
                    // showSignDialog holds at that point.
                    CallbackManager.getInstance().getSignModelConsumer().accept(videoPlayViewModel.getShowSignDialog().getValue());
                }
            }
            // This dismisses even after the host has saved its state, instead of throwing.
            dismissAllowingStateLoss();
        });

        // LiveData sends its current value when the observer becomes active, so a model posted
        // before the card opened still fills it. Null values leave the views unchanged.
        videoPlayViewModel.getShowSignDialog().observe(this, (model) -> {
            if (model != null) {
                setSignModel(model);
            }
        });
    }

    private void setSignModel(@Nullable SignModel signModel) {
        if (signModel == null) {
            return;
        }
        // Only a logo that starts with "http" (which covers https) is loaded remotely. Any other
        // value falls back to the bundled icon.
        if (!TextUtils.isEmpty(signModel.logo) && signModel.logo.startsWith("http")) {
            Glide.with(getContext()).load(signModel.logo).into(logoIv);
        } else {
            logoIv.setImageResource(R.drawable.bjy_ic_sign_in);
        }
        // Each text goes through a length-limiting helper, with a limit of 16 for the title, 48
        // for the content and 4 for the button label. A null or empty value uses the matching
        // string resource.
        if (!TextUtils.isEmpty(signModel.title)) {
            titleTv.setText(StringUtils.getLimitedLengthString(signModel.title, 16));
        } else {
            titleTv.setText(getContext().getResources().getString(R.string.bjy_pb_sign_in_title));
        }
        if (!TextUtils.isEmpty(signModel.content)) {
            contentTv.setText(StringUtils.getLimitedLengthString(signModel.content, 48));
        } else {
            contentTv.setText(getContext().getResources().getString(R.string.bjy_pb_sign_in_content));
        }
        if (!TextUtils.isEmpty(signModel.btnText)) {
            btnText.setText(StringUtils.getLimitedLengthString(signModel.btnText, 4));
        } else {
            btnText.setText(getContext().getResources().getString(R.string.bjy_pb_sign_in));
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        // The dim amount takes effect only because FLAG_DIM_BEHIND is set on the next line.
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = UtilsKt.getDp(320);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
    }
}
