/*
 * Adapts the shared floating chat list for the group class: it inflates its own text and image
 * item layouts, draws each item on a rounded, outlined card in the theme's window color, and opens
 * the chat panel through the router when an item is tapped. The remaining overrides hand fixed
 * settings to the base adapter.
 */
package com.baijiayun.groupclassui.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.widgets.chat.FloatChatMessageCommonAdapter;

public class FloatChatMessageAdapter extends FloatChatMessageCommonAdapter {
    private final IRouter router;

    public FloatChatMessageAdapter(Context context, IRouter router) {
        // The room is read from the router, so router must not be null here.
        super(context, router.getLiveRoom());
        this.router = router;
    }


    @NonNull
    @Override
    public ImageViewHolder createImageViewHolder(ViewGroup parent) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_item_float_chat_image, parent, false));
    }

    @NonNull
    @Override
    public TextViewHolder createTextViewHolder(ViewGroup parent) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_item_float_chat_text, parent, false));
    }

    @Override
    public Drawable setItemBackground() {
        // Corner radius 6 and outline width 1 both go through getDp; the fill follows the theme
        // attribute while the outline uses a fixed color resource.
        int radius = UtilsKt.getDp(6);
        return new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_bg_color))
                .strokeColor(ContextCompat.getColor(getContext(), R.color.bjysc_bg_stroke_10))
                .strokeWidth(UtilsKt.getDp(1))
                .cornerRadius(radius).build();
    }

    @Override
    public void setItemViewClickListener(View itemView) {
        // 点击浮窗消息时打开聊天面板
        itemView.setOnClickListener(v -> router.getSubjectByKey(EventKey.DisplayChat).onNext(Boolean.TRUE));
    }

    @Override
    public boolean filterWhenMsgAdd(@NonNull IMessageModel message) {
        return true;
    }

    @Override
    public int maxChatCount() {
        return 3;
    }

    @Override
    public int setDisplayTime() {
        return 5 * 1000;
    }

    @Override
    public boolean shouldNameAppendToTextContent() {
        return true;
    }

    /**
     * Binds the base holder's content view to an id in this adapter's text layout, so that layout
     * must contain float_chat_content_tv.
     */
    static class TextViewHolder extends FloatChatMessageCommonAdapter.TextViewHolder {

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            setContentTextView(itemView.findViewById(R.id.float_chat_content_tv));
        }

    }

    /**
     * The image layout must provide both the image view and the sender-name view, since
     * findViewById gives null for a missing id.
     */
    static class ImageViewHolder extends FloatChatMessageCommonAdapter.ImageViewHolder {

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            setContentImageView(itemView.findViewById(R.id.float_img_msg_iv));
            setUserNameTextView(itemView.findViewById(R.id.float_chat_user_tv));
        }
    }

}
