/*
 * Streams a Retrofit download Call into a file as an RxJava source and emits the cumulative byte
 * count as ProgressModel items. subscribe runs the blocking call.execute on the subscribing
 * thread, which is why OkHttpHelper subscribes it on the io scheduler. It then copies the body in
 * chunks until the data ends or the emitter is disposed. A Retrofit Call can execute only once, so
 * a second subscription ends in the error path.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;

public class DownloadObservableOnSubscribe implements ObservableOnSubscribe<ProgressModel> {
    private Call<ResponseBody> call;
    /**
     * Set by the disposable installed in subscribe and read by the copy loop through
     * emitter.isDisposed(), so disposing stops the copy before the next chunk.
     */
    private boolean isDisposed;

    public DownloadObservableOnSubscribe(Call<ResponseBody> call, File file) {
        this.call = call;
        this.downloadFile = file;
    }

    private File downloadFile;


    @Override
    public void subscribe(ObservableEmitter<ProgressModel> emitter) throws Exception {
        emitter.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                isDisposed = true;
            }

            @Override
            public boolean isDisposed() {
                return isDisposed;
            }
        });
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            ResponseBody responseBody = call.execute().body();
            source = responseBody.source();
            sink = Okio.buffer(Okio.sink(downloadFile));
            // contentLength returns -1 when the server sends no length; that case is handled after
            // the loop.
            long total = responseBody.contentLength();


            long size = 0;
            Buffer buffer = new Buffer();
            long len;
            // Each pass moves at most 8192 bytes and emits the running total. For example, if a
            // 20000-byte body arrives in full chunks, observers see 8192, 16384 and then 20000
            // against a total of 20000.
            while (!emitter.isDisposed() && (len = source.read(buffer, 1024 * 8)) != -1) {
                sink.write(buffer, len);
                size += len;
                emitter.onNext(new ProgressModel(size, total));
            }
            sink.flush();
            // 总长度未知时，以实际下载量作为总量
            if (total == -1) {
                emitter.onNext(new ProgressModel(size, size));
            }

            emitter.onComplete();
        } catch (Exception e) {
            if (!emitter.isDisposed()) {
                // Any failure, including a null body or a file write error, is reported as an
                // HttpException with code -5, unless the subscriber has already gone.
                emitter.onError(new HttpException(-5, e.getMessage()));
            } else {
                e.printStackTrace();
            }
        } finally {
            // Both streams are closed on every exit, including after a disposal in the middle of
            // the copy.
            if (source != null) {
                source.close();
            }
            if (sink != null) {
                sink.close();
            }
        }
    }
}
