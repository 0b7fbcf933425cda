/*
 * A Retrofit converter that reads one JSON value from a response body with a Gson type adapter. It
 * then checks that nothing follows that value.
 */
package com.baijiayun.network;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/** Reads a JSON response body as a value; anything after the value is an error. */
final class LPGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    LPGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // try-with-resources closes the body both on success and on any exception.
        try (ResponseBody body = value) {
            JsonReader reader = gson.newJsonReader(body.charStream());
            T result = adapter.read(reader);
            // Trailing content, such as a second object after the first, makes the call fail
            // instead of being dropped without notice.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        }
    }
}
