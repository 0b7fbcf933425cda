/*
 * Stand-in for the playback core's PlayerDataLoader (outside code): the playback requests, made
 * through the project's APIService with Retrofit, and the class events of a video (the server's
 * "appapi/playback/getSignal"), handed to the caller's event cache. The server address is the setting
 * "playback.api" (a system property), which points at this machine unless it is set. Results
 * arrive on the main thread; a reply whose code is not 0 ends in the network package's
 * HttpException.
 */
package com.baijiayun.playback.dataloader;

import com.baijiayun.network.APIService;
import com.baijiayun.network.EmptyResponseCallAdapterFactory;
import com.baijiayun.network.HttpException;
import com.baijiayun.network.LPGsonConverterFactory;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.EventCache;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class PlayerDataLoader {
    public static final String DEFAULT_BASE_URL = "http://localhost:8362/";

    private final APIService api;
    private final OkHttpClient client;
    private final String baseUrl = System.getProperty("playback.api", DEFAULT_BASE_URL);

    public PlayerDataLoader(String userAgent) {
        client = OkHttpClientSingleton.getInstance().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build()))
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(LPGsonConverterFactory.create())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }

    private static <T> Observable<T> data(Observable<LPShortResult<T>> request) {
        return request.subscribeOn(Schedulers.io())
                .flatMap(result -> result.code == 0 && result.data != null
                        ? Observable.just(result.data)
                        : Observable.<T>error(new HttpException(result.code, result.msg)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Map<String, String> fields(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public Observable<VideoItem> getVideoInfo(String videoId, String token) {
        return data(api.getLoadVideoInfoObservable(fields("vid", videoId, "token", token)));
    }

    public Observable<LPCommentDataModel> getVideoCommentList(String auth, String videoId, int page, int pageSize) {
        return data(api.getVideoCommentList(auth, fields("video_id", videoId, "page", String.valueOf(page), "page_size", String.valueOf(pageSize))));
    }

    public Observable<Boolean> likeComment(String auth, String videoId, String commentId, boolean isLike) {
        return data(api.likeComment(auth, fields("video_id", videoId, "comment_id", commentId, "is_like", isLike ? "1" : "0")));
    }

    public Observable<Boolean> deleteComment(String auth, String videoId, String commentId) {
        return data(api.deleteComment(auth, fields("video_id", videoId, "comment_id", commentId)));
    }

    public Observable<Boolean> postComment(String auth, String videoId, String comment, String avatar) {
        return data(api.postComment(auth, fields("video_id", videoId, "content", comment, "avatar", avatar)));
    }

    public Observable<KeyFrameModel> getKeyFrames(String videoId, String token) {
        return data(api.getKeyFrameModel(fields("video_id", videoId, "token", token)));
    }

    public Observable<VideoQuizListModel> getVideoQuizList(String videoId, String token) {
        return data(api.getVideoQuizList(fields("video_id", videoId, "token", token)));
    }

    public Observable<String> saveVideoQuizAnswer(String token, VideoQuizAnswerModel answer) {
        return data(api.saveVideoQuizAnswer(fields("token", token, "video_id", answer.videoId, "question_id", answer.questionId,
                "solution", answer.solution, "is_right", String.valueOf(answer.isRight))));
    }

    public Observable<List<LPExpressionModel>> getExpressions(String token) {
        return data(api.getEmojiInfoObservable(fields("token", token))).map(data -> data.list);
    }

    /** Reads the video's class events and hands each, in time order, to the cache's selector. */
    public Observable<EventCache> loadClassEvents(String videoId, EventCache cache) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(baseUrl + "appapi/playback/getSignal")
                    .post(new FormBody.Builder().add("video_id", videoId).build()).build();
            try (Response response = client.newCall(request).execute()) {
                JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (reply.get("code").getAsInt() != 0) throw new HttpException(reply.get("code").getAsInt(), reply.get("msg").getAsString());
                return reply.getAsJsonArray("data");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(events -> {
            for (JsonElement element : events) {
                JsonObject event = element.getAsJsonObject();
                cache.doSelector(event.get("name").getAsString(), event.get("time").getAsInt(), event.getAsJsonObject("data"));
            }
            return cache;
        });
    }
}
