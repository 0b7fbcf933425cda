package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Images of question HTML: each &lt;img&gt; gets an empty drawable at once; the picture is then
 * fetched off the main thread (http, https or a file path), scaled to the text's width, and the
 * text view lays itself out again.
 */
public class HtmlImageGetterUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static Html.ImageGetter getImageGetter(final Context context, final TextView textView) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(final String source) {
                final UrlDrawable holder = new UrlDrawable();
                final Handler main = new Handler(Looper.getMainLooper());
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = load(source);
                        if (bitmap == null) return;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.show(new BitmapDrawable(context.getResources(), bitmap), textView.getWidth());
                                textView.setText(textView.getText());
                            }
                        });
                    }
                });
                return holder;
            }
        };
    }

    private static Bitmap load(String source) {
        if (source == null) return null;
        if (!source.startsWith("http")) return BitmapFactory.decodeFile(source.replaceFirst("^file://", ""));
        try (Response response = CLIENT.newCall(new Request.Builder().url(source).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            InputStream in = response.body().byteStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static class UrlDrawable extends Drawable {
        private Drawable drawable;

        void show(Drawable picture, int maxWidth) {
            int width = picture.getIntrinsicWidth();
            int height = picture.getIntrinsicHeight();
            if (maxWidth > 0 && width > maxWidth) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            picture.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            drawable = picture;
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
