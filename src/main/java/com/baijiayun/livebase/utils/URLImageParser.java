/*
 * Puts remote images into text as square drawables of the given size. getDrawable hands back an
 * empty placeholder at once, so the text can be laid out before anything has loaded. Glide then
 * loads the bitmap at that square size and stores it inside the placeholder. Last, it invalidates
 * the text view, whose next draw paints the image.
 */
package com.baijiayun.livebase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Images inside text, such as chat expressions: each is drawn at the text's size once it has
 * loaded, and the text view then draws again.
 */
public class URLImageParser {
    private final TextView textView;
    private final float size;

    public URLImageParser(TextView textView, float size) {
        this.textView = textView;
        this.size = size;
    }

    public Drawable getDrawable(String url) {
        final UrlDrawable holder = new UrlDrawable();
        // The size is truncated to whole pixels, so 20.7 gives a 20 by 20 square.
        int side = (int) size;
        holder.setBounds(0, 0, side, side);
        Glide.with(textView).asBitmap().load(url).into(new CustomTarget<Bitmap>(side, side) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.drawable = new BitmapDrawable(textView.getResources(), resource);
                holder.drawable.setBounds(0, 0, side, side);
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }

    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Until the load finishes nothing is drawn, but the bounds still hold the space.
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
