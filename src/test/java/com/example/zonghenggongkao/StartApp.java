/*
 * Runs one activity end to end under Robolectric with native drawing, on a 360x640 dp xhdpi
 * screen. start() picks the activity and fills the servers with sample data through startServers
 * before the activity is built, so requests made during setup find that data. It passes extras
 * taken from system properties and pumps the main looper. It then walks the decor view with print
 * and idName and draws it into a bitmap saved as PNG. startServers also posts a comment and pumps
 * the looper until the reply arrives or its polling runs out.
 */
package com.example.zonghenggongkao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import contractserver.ContractServer;
import playbackserver.PlaybackServer;

import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.videoplayer.bean.TripartiteScreen;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.ui.activity.VideoPlayTripleActivity;
import com.baijiayun.videoplayer.ui.bean.AlbumItemData;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Starts the app under Robolectric (the host): the launcher activity, or the one named by
 * -Dactivity=..., prints the visible views with their texts and writes the window to a PNG
 * (-Dscreen=..., target/screen.png by default); -Dorientation=land turns the screen, and
 * -DliveShow=true makes the live room a live-selling one; -DroomId, -DuserId, -DuserName and
 * -DuserType name the class screens' room and user. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // With no activity property, the first MAIN/LAUNCHER activity that the package manager
        // resolves in the app's own package is used; get(0) throws if there is none.
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            name = info.activityInfo.name;
        }
        startServers();
        // Class.forName throws ClassNotFoundException when the name is not on the test classpath.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // "+land" adds to the qualifiers from @Config and must come before the activity is built
        // for it to start turned.
        if ("land".equals(System.getProperty("orientation"))) RuntimeEnvironment.setQualifiers("+land");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (type == VideoPlayTripleActivity.class) intent.putExtra("album", sampleAlbum());
        // Boolean.getBoolean is true only when the property's value is "true", ignoring case;
        // otherwise the extra is still put, as false.
        intent.putExtra("liveShow", Boolean.getBoolean("liveShow"));
        // Each of the four keys is passed on as a String extra only when its property is set.
        for (String key : new String[]{"roomId", "userId", "userName", "userType"}) {
            if (System.getProperty(key) != null) intent.putExtra(key, System.getProperty(key));
        }
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of a 50 ms sleep followed by a looper idle give background replies time to
        // post to the main thread and run before the window is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root, "");
        // The bitmap takes the decor view's laid-out size, so the PNG matches the configured
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory of the test run.
        File out = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== window written to " + out.getAbsolutePath());
    }

    /** The playback screen's album: the sample videos 1 and 2. */
    private static ArrayList<AlbumItemData> sampleAlbum() {
        ArrayList<AlbumItemData> album = new ArrayList<>();
        // The titles match the ones that startServers gives videos "1" and "2".
        album.add(new AlbumItemData(1, 1, 0, "", 1, null, "第1讲 考试大纲", 0));
        album.add(new AlbumItemData(1, 2, 0, "", 2, null, "第2讲 言语理解", 0));
        return album;
    }

    /**
     * The outside servers the screens talk to, as local stand-ins on their default ports, with two
     * sample videos on the playback server: the first with its title, outline, two key frames, a
     * quiz at 0:20, a gift at 0:05 and a comment.
     */
    private static void startServers() throws Exception {
        new ContractServer(8360);
        PlaybackServer playback = new PlaybackServer(8362);
        VideoItem video = new VideoItem();
        video.tripartiteScreen = new TripartiteScreen();
        String[] outline = {"开篇：考试大纲", "言语理解与表达", "数量关系", "判断推理", "资料分析"};
        // Five outline entries on pages 1 to 5, at times 0, 120, 240, 360 and 480.
        for (int i = 0; i < outline.length; i++) {
            TripartiteScreen.ContentBean entry = new TripartiteScreen.ContentBean();
            entry.outline = outline[i];
            entry.page = i + 1;
            entry.time = i * 120;
            video.tripartiteScreen.txt.content.add(entry);
        }
        video.title = "第1讲 考试大纲";
        playback.putVideo("1", video);
        VideoItem second = new VideoItem();
        second.title = "第2讲 言语理解";
        playback.putVideo("2", second);
        KeyFrameModel keyFrames = new KeyFrameModel();
        // Two key frames for video "1", at 00:00:30 and 00:02:00.
        for (String[] frame : new String[][]{{"00:00:30", "考试题型"}, {"00:02:00", "言语理解"}}) {
            KeyFrameModel.KeyFrameInfo info = new KeyFrameModel.KeyFrameInfo();
            info.timeOffset = frame[0];
            info.description = frame[1];
            keyFrames.list.add(info);
        }
        playback.putKeyFrames("1", keyFrames);
        VideoQuizListModel quizzes = new VideoQuizListModel();
        VideoQuizListModel.VideoQuizModel quiz = new VideoQuizListModel.VideoQuizModel();
        quiz.videoId = "1";
        quiz.showTime = 20;
        quiz.title = "行测包括哪些部分？";
        // Type 2 with options 0 and 1 right and option 2 wrong, so only the answer with both of
        // the first two options is right.
        quiz.optionType = 2;
        quiz.hasSkip = true;
        String[] options = {"言语理解", "数量关系", "申论"};
        for (int i = 0; i < options.length; i++) {
            VideoQuizListModel.VideoQuizOptionModel option = new VideoQuizListModel.VideoQuizOptionModel();
            option.questionId = "q1";
            option.displayOrder = i;
            option.value = options[i];
            option.isRight = i < 2 ? 1 : 0;
            quiz.optionList.add(option);
        }
        quizzes.list.add(quiz);
        playback.putQuizzes("1", quizzes);
        JsonObject gift = new JsonObject();
        gift.addProperty("name", "小明");
        // A gift event at second 5 of video "1", with a name in its payload.
        playback.putEvent("1", "live_gift_broadcast", 5, gift);
        // A one-element array, so the subscribe lambda can set the flag that the loop below polls.
        boolean[] posted = {false};
        new PlayerDataLoader("start").postComment("Bearer teacher", "1", "欢迎来到回放课堂", null).subscribe(ok -> posted[0] = true);
        // Polls at most 100 times with a 20 ms sleep and a looper idle each time, stopping as soon
        // as the comment is acknowledged.
        for (int i = 0; i < 100 && !posted[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // The id suffix is added only when the view has an id and resources to look it up in.
        String id = view.getId() != View.NO_ID && view.getResources() != null ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // that are not in the resources, such as generated ones; those views print with no
            // suffix.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
