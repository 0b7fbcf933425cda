/*
 * Stand-in for the playback server (outside code): a small local HTTP server answering the playback
 * API's form posts with {"code":…,"msg":…,"data":…}. It keeps videos' play info, key frames,
 * quizzes and class events as they are put in, the quiz answers it is sent (per user, by the
 * "token" field), and the comments it is sent: listed a page at a time, newest first, liked per
 * user, deleted only by their author. For comments, users are told apart by their
 * "Authorization: Bearer <token>" header; a comment request without one is refused with code 401.
 * It serves a few named chat expressions, each with a plain placeholder picture (/emoji/<key>.png).
 */
package playbackserver;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.playback.bean.ExpressionData;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class PlaybackServer {
    private static class Comment {
        String id;
        String videoId;
        String author;
        String avatar;
        String content;
        String time;
        final Set<String> likedBy = new HashSet<>();
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, VideoItem> videos = new HashMap<>();
    private final Map<String, KeyFrameModel> keyFrames = new HashMap<>();
    private final Map<String, VideoQuizListModel> quizzes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> events = new HashMap<>();
    private final Map<String, List<Map<String, String>>> answers = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    /** Starts on this machine's loopback address; port 0 takes a free one. */
    public PlaybackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts a video's play info, as the service that publishes videos would. */
    public synchronized void putVideo(String videoId, VideoItem item) {
        videos.put(videoId, item);
    }

    public synchronized void putKeyFrames(String videoId, KeyFrameModel model) {
        keyFrames.put(videoId, model);
    }

    public synchronized void putQuizzes(String videoId, VideoQuizListModel model) {
        quizzes.put(videoId, model);
    }

    /** Puts a class event of the video: its name, its second of play and its data. */
    public synchronized void putEvent(String videoId, String name, int second, JsonObject data) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("name", name);
        event.put("time", second);
        event.put("data", data);
        List<Map<String, Object>> ofVideo = events.computeIfAbsent(videoId, id -> new ArrayList<>());
        ofVideo.add(event);
        ofVideo.sort((a, b) -> (Integer) a.get("time") - (Integer) b.get("time"));
    }

    /** The quiz answers a user has sent, as posted. */
    public synchronized List<Map<String, String>> answersOf(String user) {
        return new ArrayList<>(answers.getOrDefault(user, new ArrayList<>()));
    }

    private ExpressionData expressions() {
        ExpressionData data = new ExpressionData();
        String[][] named = {{"smile", "微笑"}, {"like", "赞"}, {"clap", "鼓掌"}};
        for (String[] n : named) {
            LPExpressionModel model = new LPExpressionModel();
            model.key = n[0];
            model.name = n[1];
            model.boxName = "[" + n[1] + "]";
            model.url = baseUrl() + "emoji/" + n[0] + ".png";
            data.list.add(model);
        }
        return data;
    }

    private static byte[] placeholderPicture() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFC107));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private synchronized Object answer(String path, String user, Map<String, String> form) {
        String videoId = form.get("video_id");
        switch (path) {
            case "/vod/video/getPlayUrl":
                return videos.get(form.get("vid"));
            case "/appapi/video/listVideoKeyFrame":
                return keyFrames.get(videoId);
            case "/appapi/video/getVideoQuizList":
                return quizzes.get(videoId);
            case "/appapi/video/saveVideoQuizStuAnswer":
                answers.computeIfAbsent(form.get("token"), t -> new ArrayList<>()).add(form);
                return "ok";
            case "/appapi/playback/getExpressionInfo":
                return expressions();
            case "/appapi/playback/getSignal":
                return events.getOrDefault(videoId, new ArrayList<>());
            case "/appapi/video/listVideoComment": {
                List<Comment> ofVideo = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (comments.get(i).videoId.equals(videoId)) ofVideo.add(comments.get(i));
                }
                int page = Integer.parseInt(form.getOrDefault("page", "1"));
                int size = Integer.parseInt(form.getOrDefault("page_size", "10"));
                LPCommentDataModel model = new LPCommentDataModel();
                model.total = ofVideo.size();
                for (int i = (page - 1) * size; i < Math.min(ofVideo.size(), page * size); i++) {
                    Comment c = ofVideo.get(i);
                    LPCommentDataModel.LPCommentItemModel item = new LPCommentDataModel.LPCommentItemModel();
                    item.id = c.id;
                    item.name = c.author;
                    item.avatar = c.avatar;
                    item.comment = c.content;
                    item.updateTime = c.time;
                    item.isLike = c.likedBy.contains(user);
                    item.currentUserComment = c.author.equals(user);
                    model.comments.add(item);
                }
                return model;
            }
            case "/appapi/video/addVideoComment": {
                String content = form.get("content");
                if (videoId == null || content == null || content.trim().isEmpty()) return null;
                Comment c = new Comment();
                c.id = String.valueOf(nextId.getAndIncrement());
                c.videoId = videoId;
                c.author = user;
                c.avatar = form.get("avatar");
                c.content = content;
                c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                comments.add(c);
                return true;
            }
            case "/appapi/video/delVideoComment":
                return comments.removeIf(c -> c.id.equals(form.get("comment_id")) && c.author.equals(user)) ? true : null;
            case "/appapi/video/likeVideoComment":
                for (Comment c : comments) {
                    if (!c.id.equals(form.get("comment_id"))) continue;
                    if ("1".equals(form.get("is_like"))) c.likedBy.add(user);
                    else c.likedBy.remove(user);
                    return true;
                }
                return null;
            default:
                return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/emoji/")) {
            byte[] picture = placeholderPicture();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        boolean open = !path.contains("VideoComment");
        if (!open && (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7)) {
            reply.put("code", 401);
            reply.put("msg", "未登录");
        } else {
            Object data = answer(path, open ? "" : auth.substring(7), form);
            reply.put("code", data == null ? 1 : 0);
            reply.put("msg", data == null ? "请求失败" : "");
            reply.put("data", data);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
