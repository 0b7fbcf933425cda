/*
 * Gives Retrofit converters that write request bodies and parse response bodies through one shared
 * Gson. A TypeAdapter is resolved for each declared type when Retrofit asks for a converter.
 */
package com.baijiayun.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LPGsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static LPGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static LPGsonConverterFactory create(Gson gson) {
        // Failing here on null means no converter is ever built without a Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        return new LPGsonConverterFactory(gson);
    }

    private final Gson gson;

    private LPGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Gson can build an adapter for any type, so this factory never declines. Retrofit uses
        // the first factory that returns a converter, so factories added after this one are never
        // reached for bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new LPGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The converter keeps the adapter resolved here, so the type lookup happens once per
        // converter and not once per response.
        return new LPGsonResponseBodyConverter<>(gson, adapter);
    }
}
