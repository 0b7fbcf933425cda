/*
 * Wraps another RequestBody so that, as OkHttp writes it, each chunk passing through a counting
 * sink updates one shared ProgressModel and pushes it to a BehaviorSubject. Length and content
 * type come from the delegate. The subject completes when the written count equals the total.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;

    private final Subject<ProgressModel> subject;

    /**
     * Each writeTo counts from zero again, so a body written again (a retry) reaches its total.
     */
    private ProgressModel progressModel = new ProgressModel();

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
        // A BehaviorSubject gives the latest progress to anyone who subscribes after the upload
        // has started.
        subject = BehaviorSubject.create();
    }

    private class CountingSink extends ForwardingSink {
        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            // The same ProgressModel object is changed and emitted again each time, so an observer
            // that keeps it will later see newer counts.
            progressModel.bytesWritten += byteCount;
            super.write(source, byteCount);
            // totalBytes is read once, on the first write. A delegate of unknown length reports
            // -1, and then the completion check below never matches.
            if (progressModel.totalBytes == 0) {
                try {
                    progressModel.totalBytes = contentLength();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            subject.onNext(progressModel);

            //数据上传完成
            if (progressModel.bytesWritten == progressModel.totalBytes) {
                subject.onComplete();
            }


        }

    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;

    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        progressModel.bytesWritten = 0;
        CountingSink countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);

        // The delegate writes into a buffer over the counting sink, so bytes reach
        // CountingSink.write only when the buffer emits them. This final flush pushes the rest, so
        // the count can reach the total.
        bufferedSink.flush();
    }
}
