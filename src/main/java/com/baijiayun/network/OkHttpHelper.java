/*
 * Builds OkHttp requests and request bodies: form, JSON, text and multipart bodies, GET and POST
 * Request objects, and an MD5 hex helper. Every public newGetCall and newPostCall overload ends in
 * the six-argument buildRequest. That method appends query parameters only for GET, adds cache
 * control when maxAge is positive, and escapes non-printable characters in a User-Agent header. An
 * upload body can be wrapped in ProgressRequestBody to count bytes, and a download is turned into
 * a progress stream through DownloadObservableOnSubscribe.
 */
package com.baijiayun.network;

import android.net.Uri;
import android.text.TextUtils;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.ByteString;

import retrofit2.Call;

public class OkHttpHelper {

    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    public static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/*");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    public static RequestBody batchUploadFileForm(Map<String, String> kv, String fileKey, List<File> files, List<MediaType> mediaTypes) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                builder.addFormDataPart(key, kv.get(key));
            }
        }


        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody fileBody = RequestBody.create(mediaTypes.get(i), file);
                builder.addFormDataPart(fileKey, file.getName(), fileBody);
            }
        }
        return builder.build();
    }

    /**
     * Forwards to the full overload with null params, and passes header on as the request headers.
     */
    private static Request buildRequest(HttpMethod method, RequestBody requestBody, String url, int maxAge, Map<String, String> header) {
        return buildRequest(method, requestBody, url, maxAge, null, header);
    }

    /**
     * Keeps characters 32 to 126 (printable ASCII) and writes every other char as a six-character
     * escape: a backslash, u, and four lowercase hex digits. For example, é (code 233) becomes
     * backslash u 00e9. A character outside the Basic Multilingual Plane arrives as two surrogate
     * chars and so becomes two escapes.
     */
    private static String encodeHeadInfo(String value) {
        StringBuilder sb = new StringBuilder();
        int len = value.length();
        char c;
        for (int i = 0; i < len; i++) {
            c = value.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                //转换为unicode
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();

    }

    /**
     * 根据表单数据+文件数据创建请求体
     *
     * @param kv       键值对
     * @param fileKey  文件在网络请求中的key
     * @param file     文件
     * @param mimeType 文件对应的mimeType
     * @return RequestBody
     */
    public static RequestBody createMultiRequestBody(Map<String, String> kv, String fileKey, File file, MediaType mimeType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                builder.addFormDataPart(key, kv.get(key));
            }
        }
        // The file part is added only when fileKey is non-empty and file is non-null; otherwise
        // the body carries only the text fields.
        if (!TextUtils.isEmpty(fileKey) && file != null) {
            RequestBody fileBody = RequestBody.create(mimeType, file);
            builder.addFormDataPart(fileKey, file.getName(), fileBody);
        }
        builder.setType(MultipartBody.FORM);
        // With no fields and no file, build() throws, because OkHttp requires a multipart body to
        // have at least one part.
        return builder.build();
    }

    public static ProgressRequestBody createProgressRequestBody(Map<String, String> kv, String fileKey, File file, MediaType mimeType) {
        // The returned body reports upload progress through getProgressObservable while OkHttp
        // writes it.
        return new ProgressRequestBody(createMultiRequestBody(kv, fileKey, file, mimeType));
    }

    /**
     * 根据键值对构造表单RequestBody
     */
    public static RequestBody createWithFormEncode(Map<String, String> kv) {


        // Null or empty input is rejected, so an empty form is never built.
        if (kv == null || kv.isEmpty()) {
            throw new IllegalArgumentException("kv is empty!");
        }

        FormBody.Builder builder = new FormBody.Builder();

        for (String key : kv.keySet()) {
            builder.add(key, kv.get(key));
        }

        return builder.build();

    }

    /**
     * 根据json字符串构造json格式的RequestBody;
     */
    public static RequestBody createWithJson(String json) {
        // Sent as application/json with UTF-8 encoding.
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }

    /**
     * 根据表单数据+文件数据创建请求体
     *
     * @param kv       键值对
     * @param fileKvs  多文件的键值对
     * @param fileMediaTypes 文件对应的文件类型
     * @return RequestBody
     */
    public static RequestBody createWithMultiForm(Map<String, String> kv, Map<String, File> fileKvs, Map<String, MediaType> fileMediaTypes) {


        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                builder.addFormDataPart(key, kv.get(key));
            }
        }
        if (fileKvs != null && fileKvs.size() > 0) {
            for (Map.Entry<String, File> fileEntry : fileKvs.entrySet()) {

                File file = fileEntry.getValue();
                // The media type is looked up under the same key as the file, so fileMediaTypes
                // needs an entry for each file key. A missing key gives that part a null media
                // type.
                RequestBody fileBody = RequestBody.create(fileMediaTypes.get(fileEntry.getKey()), file);
                builder.addFormDataPart(fileEntry.getKey(), file.getName(), fileBody);
            }
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();

    }

    /**
     * 根据字符串构建文本内容的RequestBody
     */
    public static RequestBody createWithString(String str) {
        // The text is sent with the text/x-markdown media type.
        return RequestBody.create(MEDIA_TYPE_MARKDOWN, str);

    }

    public static Observable<ProgressModel> getObservableOfDownloadProgress(Call<ResponseBody> response, File file) {
        ObservableOnSubscribe<ProgressModel> onSubscribe = new DownloadObservableOnSubscribe(response, file);
        // subscribeOn(io) moves the blocking execute and the file copy off the subscribing thread.
        // Observers that touch the UI need their own observeOn.
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io());
    }

    public static String md5Hex(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes and returns the 16-byte digest as 32 lowercase hex
            // characters.
            return ByteString.of(messageDigest.digest(str.getBytes("UTF-8")))
                    .hex();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // treated as unreachable and rethrown as AssertionError.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static Request newGetCall(String url) {
        return newGetCall(url, null, null);
    }

    public static Request newPostCall(String url, RequestBody body) {

        return newPostCall(url, body, null);
    }

    private static Request buildRequest(HttpMethod method, RequestBody requestBody, String url, int maxAge, Map<String, String> params, Map<String, String> headers) {

        // A null or empty url fails here, before any string building.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty!!");
        }
        StringBuilder urlBuilder = new StringBuilder(url);

        // Query parameters are applied only for GET. For POST, the url is used as given and params
        // are never read.
        if (HttpMethod.GET.getMethod().equals(method.getMethod())) {
            int firstSeparatorIndex = urlBuilder.indexOf("?");

            // A "?" is added only when there is none yet, and an "&" after a query that does not
            // end with one. Keys and values are URL-encoded, and each pair ends with "&", e.g.
            // "u?a=1&".
            if (firstSeparatorIndex == -1) {
                urlBuilder.append("?");
            } else if (firstSeparatorIndex < urlBuilder.length() - 1 && urlBuilder.charAt(urlBuilder.length() - 1) != '&') {
                urlBuilder.append("&");
            }

            if (params != null) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    urlBuilder.append(Uri.encode(key));
                    urlBuilder.append("=");
                    urlBuilder.append(Uri.encode(value));
                    urlBuilder.append("&");
                }
            }
        }
        Request.Builder req = new Request.Builder();
        // GET passes a null body and POST passes the caller's body; OkHttp rejects a body on GET
        // and a missing body on POST.
        req.method(method.getMethod(), requestBody);
        req.url(urlBuilder.toString());
        // A positive maxAge adds a Cache-Control max-age in seconds; for example, 60 sends
        // max-age=60. The newGetCall and newPostCall overloads pass 0 unless the caller gives a
        // value, and 0 adds nothing.
        if (maxAge > 0) {
            CacheControl cacheControl = new CacheControl.Builder().maxAge(maxAge, TimeUnit.SECONDS).build();
            req.cacheControl(cacheControl);
        }
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Only the User-Agent value is escaped; other values are added unchanged.
                // addHeader appends a value rather than replacing one, so a repeated name gives
                // repeated headers.
                if ("User-Agent".equals(key)) {
                    value = encodeHeadInfo(value);
                }
                req.addHeader(key, value);
            }
        }
        return req.build();
    }

    public static Request newGetCall(String url, Map<String, String> params) {

        return newGetCall(url, params, null);
    }

    public static Request newPostCall(String url, RequestBody requestBody, Map<String, String> headers) {
        return buildRequest(HttpMethod.POST, requestBody, url, 0, headers);
    }

    public static Request newGetCall(String url, Map<String, String> params, Map<String, String> headers) {

        return newGetCall(url, params, headers, 0);
    }

    /**
     * 根据请求参数等组装HttpGet请求
     *
     * @param url        请求url
     * @param params     请求参数表
     * @param headerMaps 请求头表
     * @return Request
     */
    public static Request newGetCall(String url, Map<String, String> params, Map<String, String> headerMaps, int maxAge) {

        return buildRequest(HttpMethod.GET, null, url, maxAge, params, headerMaps);
    }

    /**
     * Builds the same single-file multipart body as createMultiRequestBody: text fields first,
     * then the file only when fileKey and file are both present.
     */
    public static RequestBody createWithMultiForm(Map<String, String> kv, String fileKey, File file, MediaType mimeType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (kv != null && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                builder.addFormDataPart(key, kv.get(key));
            }
        }
        if (!TextUtils.isEmpty(fileKey) && file != null) {
            RequestBody fileBody = RequestBody.create(mimeType, file);
            builder.addFormDataPart(fileKey, file.getName(), fileBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
