/*
 * Stand-in for the playback core's PlayerDataLoader (outside code): the playback requests, made
 * through the project's APIService with Retrofit. The server address is the setting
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
import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class PlayerDataLoader {
    public static final String DEFAULT_BASE_URL = "http://localhost:8362/";

    private final APIService api;

    public PlayerDataLoader(String userAgent) {
        OkHttpClient client = OkHttpClientSingleton.getInstance().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build()))
                .build();
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("playback.api", DEFAULT_BASE_URL))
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
}
