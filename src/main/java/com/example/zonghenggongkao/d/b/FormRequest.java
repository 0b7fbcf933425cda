package com.example.zonghenggongkao.d.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A form POST that sends itself when it is created: the fields of {@link #getParams()} go to
 * {@link #getUrl()} off the main thread, and {@link #onResult(String)} gets the reply body on the
 * main thread, or null when the request failed.
 */
public abstract class FormRequest {
    /**
     * One client and one pool are shared by every request, so connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public FormRequest() {
        // Built here to target the main looper, so onResult always runs on the main thread,
        // whichever thread created the request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // getParams and getUrl run on the worker thread, not the main thread.
                final String result = post();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        });
    }

    private String post() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            // Fields with a null value are left out of the form.
            if (entry.getValue() != null) form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(getUrl()).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A reply outside the 2xx range, or one without a body, counts as a failure and gives
            // null.
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    protected abstract Map<String, String> getParams();

    protected abstract Context getContext();

    protected abstract void onResult(String result);

    public abstract String getUrl();
}
