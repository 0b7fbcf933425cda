/*
 * Declares the HTTP endpoints of the playback and on-demand video backend as a Retrofit interface,
 * and Retrofit generates the implementation at runtime. Most methods post a map as URL-encoded
 * form fields to a path relative to the base URL. They return an RxJava Observable of
 * LPShortResult holding the parsed payload, and the comment calls also send an Authorization
 * header. Downloads and whiteboard media return a Call instead, which the caller runs itself;
 * OkHttpHelper.getObservableOfDownloadProgress takes such a Call and turns it into a progress
 * stream.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.playback.bean.ExpressionData;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.mixplayback.PBMixedInfoModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * desc api service 设计所有和直播回放相关的后台接口
 */

public interface APIService {

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Works like the download above, except that each map entry is sent as a request header.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * The leading slash makes Retrofit resolve /gs.gif against the host of the base URL and drop
     * any path the base URL has. The User-Agent header comes from orgRequest, and the map entries
     * become query parameters, so all the data travels in the URL of a GET.
     */
    @GET("/gs.gif")
    Observable<ResponseBody> requestToStatisticsServer(@Header("User-Agent") String orgRequest, @QueryMap Map<String, String> params);

    /**
     * Each map entry becomes a form field, and the registered converter parses the JSON reply into
     * LPShortResult<PBRoomData>.
     */
    @FormUrlEncoded
    @POST("appapi/playback/getPlayInfo")
    Observable<LPShortResult<PBRoomData>> getLoadRoomInfoObservable(@FieldMap Map<String, String> params);

    /**
     * 点播视频信息
     *
     * @return VideoItem
     */
    @FormUrlEncoded
    @POST("vod/video/getPlayUrl")
    Observable<LPShortResult<VideoItem>> getLoadVideoInfoObservable(@FieldMap Map<String, String> token);


    /**
     * 请求白板多媒体文件
     */
    @GET
    Call<ResponseBody> getXorSourceData(@Url String url, @Header("Range") String range);

    /**
     * 上报SDK信息
     */
    @GET
    Observable<ResponseBody> reportSDKVersion(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 获取点赞列表
     */
    @FormUrlEncoded
    @POST("appapi/playback/getExpressionInfo")
    Observable<LPShortResult<ExpressionData>> getEmojiInfoObservable(@FieldMap Map<String, String> params);

    /**
     * Uses the same form-post pattern as the other playback calls, with the reply parsed into
     * PBMixedInfoModel.
     */
    @FormUrlEncoded
    @POST("appapi/mixed_playback/getInfo")
    Observable<LPShortResult<PBMixedInfoModel>> getPBMixedInfoObservable(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("appapi/playback/getRoomOutline")
    Observable<LPShortResult<RoomOutlineListBean>> getRoomOutline(@FieldMap Map<String, String> params);

    /**
     * The payload stays a raw JsonElement, so the caller decides how to read it.
     */
    @FormUrlEncoded
    @POST("appapi/playback/getVideoPlayInfo")
    Observable<LPShortResult<JsonElement>> getCloudVideoItem(@FieldMap Map<String, String> params);

    /**
     * Posts a raw body to a URL the caller gives, with the two fixed headers above. The content
     * argument is sent as the x-log-bodyrawsize header.
     */
    @Headers({"x-log-apiversion: 0.6.0", "Content-Type: application/json"})
    @POST()
    Observable<ResponseBody> requestToAliYunLogServer(@Url String url, @Header("x-log-bodyrawsize") String content, @Body RequestBody body);

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("appapi/video/listVideoComment")
    Observable<LPShortResult<LPCommentDataModel>> getVideoCommentList(@Header("Authorization") String authorization, @FieldMap Map<String, String> video_token);

    /**
     * 新增评论
     */
    @FormUrlEncoded
    @POST("appapi/video/addVideoComment")
    Observable<LPShortResult<Boolean>> postComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> token);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("appapi/video/delVideoComment")
    Observable<LPShortResult<Boolean>> deleteComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> token);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("appapi/video/likeVideoComment")
    Observable<LPShortResult<Boolean>> likeComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> token);

    /**
     * 上传运行时日志
     *
     * @param url      url
     * @param params   params
     * @param fileList fileList
     * @return ResponseBody
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadIjkLog(@Url String url, @PartMap Map<String, String> params, @PartMap Map<String, RequestBody> fileList);

    /**
     * 保存习题答案
     */
    @FormUrlEncoded
    @POST("appapi/video/saveVideoQuizStuAnswer")
    Observable<LPShortResult<String>> saveVideoQuizAnswer(@FieldMap Map<String, String> token);

    /**
     * 请求习题信息
     */
    @FormUrlEncoded
    @POST("appapi/video/getVideoQuizList")
    Observable<LPShortResult<VideoQuizListModel>> getVideoQuizList(@FieldMap Map<String, String> token);

    /**
     * 请求视频关键帧列表
     */
    @FormUrlEncoded
    @POST("appapi/video/listVideoKeyFrame")
    Observable<LPShortResult<KeyFrameModel>> getKeyFrameModel(@FieldMap Map<String, String> token);
}
