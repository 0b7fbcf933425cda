/*
 * Wraps the next call adapter in Retrofit's chain. For endpoints that return an Observable, each
 * emitted item passes through a flatMap that replaces null with a fresh Object. Other return types
 * get the next adapter unchanged.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class EmptyResponseCallAdapterFactory extends CallAdapter.Factory {


    @Override
    public CallAdapter<?, ?> get(@NonNull Type type, @NonNull Annotation[] annotations, Retrofit retrofit) {

        // nextCallAdapter skips this factory and searches only the factories registered after it.
        // So this factory must be added before the factory that builds Observables.
        CallAdapter<?, ?> callAdapter = retrofit.nextCallAdapter(this, type, annotations);

        // Only the raw type is compared, so Observable<anything> is wrapped.
        if (CallAdapter.Factory.getRawType(type) == Observable.class) {
            return new EmptyResponseObservableCallAdapter((CallAdapter) callAdapter);
        }
        return callAdapter;
    }

    @SuppressWarnings("unchecked")
    private static class EmptyResponseObservableCallAdapter implements CallAdapter<Observable<?>, Object> {

        private final CallAdapter<Observable<?>, ?> delegate;

        public EmptyResponseObservableCallAdapter(CallAdapter<Observable<?>, ?> delegate) {
            this.delegate = delegate;
        }

        @NonNull
        @Override
        public Object adapt(Call<Observable<?>> call) {

            return ((Observable) delegate.adapt(call)).flatMap(response -> {
                if (response == null) {
                    return Observable.just(new Object());
                }
                return Observable.just(response);
            });
        }

        @NonNull
        @Override
        public Type responseType() {
            // The response type is taken from the delegate, so the wrapper does not change how
            // bodies are converted.
            return delegate.responseType();
        }
    }

}
