/*
 * Wraps a ResponseBody so that reading it drives a BehaviorSubject of ProgressModel. source()
 * builds the counting stream once and caches it, so every caller reads the same stream and the
 * total is set only once.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and counts the bytes read, emitting the progress after each read and
 * completing at the end of the body.
 */
public class ProgressResponseBody extends ResponseBody {

    /**
     * One instance is changed on every read and emitted each time, so held references show the
     * latest counts.
     */
    private ProgressModel progressModel = new ProgressModel();

    private final Subject<ProgressModel> subject;
    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        subject = BehaviorSubject.create();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }


    @Override
    public @NonNull
    BufferedSource source() {
        if (bufferedSource == null) {
            // totalBytes is filled in by source(Source) when the wrapper is first built; when the
            // length is unknown it stays -1.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        progressModel.totalBytes = contentLength();
        return new ForwardingSource(source) {


            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {

                long bytesRead = super.read(sink, byteCount);

                // The end of the stream returns -1, which adds nothing and completes the subject.
                // For example, reads of 4096, 4096 and then -1 emit 4096 and 8192 before
                // completing.
                progressModel.bytesWritten += bytesRead != -1 ? bytesRead : 0;
                if (bytesRead != -1) subject.onNext(progressModel); else subject.onComplete();

                return bytesRead;
            }
        };
    }
}
