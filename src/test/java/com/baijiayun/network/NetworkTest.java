/*
 * Tests the networking helpers against a local MockWebServer. OkHttpHelper builds GET, form,
 * multipart and progress-reporting requests that go out through the shared OkHttpClientSingleton,
 * and the server records what arrived. api() builds a Retrofit APIService over the same client for
 * downloads and decoded API calls, and progress is read through RxJava TestObservers. The server
 * is shut down after each test.
 */
package com.baijiayun.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.network.model.ProgressModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets its own server and
     * queue of responses.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Retrofit asks call adapter factories in the order they were added, so
     * EmptyResponseCallAdapterFactory is offered each return type before the RxJava 2 factory.
     */
    private APIService api() {
        return new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(OkHttpClientSingleton.getInstance())
                .addConverterFactory(LPGsonConverterFactory.create())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }

    /**
     * Turns alternating keys and values into a map; the LinkedHashMap keeps insertion order, which
     * the asserted query and form strings depend on. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void requestsAreBuiltAndSent() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        // The parameters are appended after the existing page=1 with &, the & and space inside a
        // value become %26 and %20, and a trailing & is left. The non-ASCII header value arrives
        // as backslash-u escapes, and 60 becomes max-age=60 in Cache-Control.
        Request get = OkHttpHelper.newGetCall(server.url("/list?page=1").toString(), map("size", "10", "q", "a&b c"), map("User-Agent", "手机 1.0"), 60);
        OkHttpClientSingleton.getInstance().newCall(get).execute().close();
        RecordedRequest got = server.takeRequest();
        assertEquals("/list?page=1&size=10&q=a%26b%20c&", got.getPath());
        assertEquals("\\u624b\\u673a 1.0", got.getHeader("User-Agent"));
        assertEquals("max-age=60", got.getHeader("Cache-Control"));

        // Form encoding writes a space as %20 and keeps the map's order of fields.
        Request post = OkHttpHelper.newPostCall(server.url("/save").toString(), OkHttpHelper.createWithFormEncode(map("a", "1", "b", "x y")));
        OkHttpClientSingleton.getInstance().newCall(post).execute().close();
        RecordedRequest posted = server.takeRequest();
        assertEquals("POST", posted.getMethod());
        assertEquals("a=1&b=x%20y", posted.getBody().readUtf8());

        // md5Hex returns the lowercase hex digest; abc is the standard MD5 test input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", OkHttpHelper.md5Hex("abc"));
    }

    @Test
    public void multipartBodiesCarryFieldsAndFiles() throws Exception {
        File file = File.createTempFile("part", ".txt");
        Files.write(file.toPath(), "file body".getBytes());
        Buffer single = new Buffer();
        // The field and the file are both named in form-data part headers, the file with its temp
        // file name, and the file's bytes are in the body.
        OkHttpHelper.createMultiRequestBody(map("k", "v"), "file", file, OkHttpHelper.MEDIA_TYPE_STREAM).writeTo(single);
        String text = single.readUtf8();
        assertTrue(text.contains("name=\"k\"") && text.contains("name=\"file\"; filename=\"" + file.getName() + "\"") && text.contains("file body"));

        Buffer batch = new Buffer();
        // No fields and two files under one name give two parts called files; splitting with limit
        // -1 keeps trailing pieces, so the piece count minus one is the number of occurrences.
        OkHttpHelper.batchUploadFileForm(null, "files", List.of(file, file), List.of(OkHttpHelper.MEDIA_TYPE_IMAGE, OkHttpHelper.MEDIA_TYPE_AUDIO)).writeTo(batch);
        assertEquals(2, batch.readUtf8().split("name=\"files\"", -1).length - 1);

        Buffer noFile = new Buffer();
        // With a blank file field name the file is left out, so no filename appears anywhere in
        // the body.
        OkHttpHelper.createWithMultiForm(map("k", "v"), "", file, OkHttpHelper.MEDIA_TYPE_STREAM).writeTo(noFile);
        assertTrue(!noFile.readUtf8().contains("filename"));
    }

    /**
     * An empty form is rejected with IllegalArgumentException rather than producing an empty body.
     */
    @Test(expected = IllegalArgumentException.class)
    public void anEmptyFormIsRefused() {
        OkHttpHelper.createWithFormEncode(Collections.emptyMap());
    }

    @Test
    public void downloadWritesTheFileWithItsProgress() throws Exception {
        // 20000 bytes counting up and wrapping at 256, so a lost or reordered chunk would change
        // the written file.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        File file = File.createTempFile("download", ".bin");
        // The download observable writes the body to the file and emits progress; at least three
        // emissions are expected for 20000 bytes, the last reporting all 20000 written of a 20000
        // total.
        TestObserver<ProgressModel> progress = OkHttpHelper
                .getObservableOfDownloadProgress(api().downloadFile(server.url("/f.bin").toString()), file).test();
        progress.awaitTerminalEvent();
        progress.assertComplete();
        List<ProgressModel> steps = progress.values();
        assertTrue(steps.size() >= 3);
        assertEquals(20000, steps.get(steps.size() - 1).bytesWritten);
        assertEquals(20000, steps.get(steps.size() - 1).totalBytes);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFailedDownloadEndsInHttpException() throws Exception {
        // A 404 ends the progress stream with an HttpException whose code is -5, and the extra map
        // passed to downloadFile goes out as request headers, here Range.
        server.enqueue(new MockResponse().setResponseCode(404));
        TestObserver<ProgressModel> progress = OkHttpHelper
                .getObservableOfDownloadProgress(api().downloadFile(server.url("/gone").toString(), map("Range", "bytes=0-")), File.createTempFile("gone", ".bin")).test();
        progress.awaitTerminalEvent();
        progress.assertError(e -> e instanceof HttpException && ((HttpException) e).getCode() == -5);
        assertEquals("bytes=0-", server.takeRequest().getHeader("Range"));
    }

    @Test
    public void uploadProgressReachesTheTotal() throws Exception {
        server.enqueue(new MockResponse());
        File file = File.createTempFile("upload", ".bin");
        Files.write(file.toPath(), new byte[50000]);
        // 50000 zero bytes plus one field. By the time execute() returns the body's progress has
        // completed, and its final bytesWritten equals contentLength(), the same count the server
        // received.
        ProgressRequestBody body = OkHttpHelper.createProgressRequestBody(map("k", "v"), "file", file, OkHttpHelper.MEDIA_TYPE_STREAM);
        TestObserver<ProgressModel> progress = body.getProgressObservable().test();
        OkHttpClientSingleton.getInstance().newCall(OkHttpHelper.newPostCall(server.url("/up").toString(), body)).execute().close();
        progress.assertComplete();
        ProgressModel last = progress.values().get(progress.values().size() - 1);
        assertEquals(body.contentLength(), last.bytesWritten);
        assertEquals(body.contentLength(), server.takeRequest().getBodySize());
    }

    @Test
    public void responseProgressFollowsTheReads() throws Exception {
        // Reading the whole 11-byte body through string() drives the progress to completion at 11
        // bytes.
        ProgressResponseBody body = new ProgressResponseBody(ResponseBody.create(MediaType.parse("text/plain"), "hello world"));
        TestObserver<ProgressModel> progress = body.getProgressObservable().test();
        assertEquals("hello world", body.string());
        progress.assertComplete();
        assertEquals(11, progress.values().get(progress.values().size() - 1).bytesWritten);
    }

    @Test
    public void apiCallsAreDecodedThroughTheLpConverter() throws Exception {
        // The LP converter unwraps the code, msg and data envelope into LPShortResult, and the map
        // goes out as a form body to the key-frame path.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":[{\"timeOffset\":\"00:01:05\",\"description\":\"开场\",\"imageUrl\":\"a.png\"}]}}"));
        TestObserver<LPShortResult<KeyFrameModel>> result = api().getKeyFrameModel(map("video_id", "7")).test();
        result.awaitTerminalEvent();
        KeyFrameModel model = result.values().get(0).data;
        assertEquals("00:01:05", model.list.get(0).timeOffset);
        assertEquals("开场", model.list.get(0).description);
        RecordedRequest request = server.takeRequest();
        assertEquals("/appapi/video/listVideoKeyFrame", request.getPath());
        assertEquals("video_id=7", request.getBody().readUtf8());
    }

    @Test
    public void anEmptyOrTrailingBodyIsAnError() throws Exception {
        // An empty body and a body with a second JSON value after the first each end in one error
        // and no value; the token string is sent unchanged as the Authorization header.
        server.enqueue(new MockResponse().setBody(""));
        server.enqueue(new MockResponse().setBody("{\"code\":0} {}"));
        TestObserver<LPShortResult<Boolean>> empty = api().likeComment("Bearer t", map("id", "1")).test();
        empty.awaitTerminalEvent();
        empty.assertNoValues();
        assertEquals(1, empty.errorCount());
        TestObserver<LPShortResult<Boolean>> trailing = api().likeComment("Bearer t", map("id", "1")).test();
        trailing.awaitTerminalEvent();
        assertEquals(1, trailing.errorCount());
        assertEquals("Bearer t", server.takeRequest().getHeader("Authorization"));
    }
}
