package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RxUtils {
    /** Disposes what is given, if anything. */
    public static void dispose(Disposable disposable) {
        // Null and already disposed ones are skipped.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /** The view's clicks, each as 0; disposing removes the listener. */
    public static Observable<Integer> clicks(final View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> {
                // Clicks after disposal are not emitted.
                if (!emitter.isDisposed()) emitter.onNext(0);
            });
            // Disposing clears whatever click listener the view then has.
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
