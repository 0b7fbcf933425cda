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

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (the host): the launcher activity, or the one named by
 * -Dactivity=..., prints the visible views with their texts and writes the window to a PNG
 * (-Dscreen=..., target/screen.png by default). Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            name = info.activityInfo.name;
        }
        startServers();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== window written to " + out.getAbsolutePath());
    }

    /**
     * The outside servers the screens talk to, as local stand-ins on their default ports, with a
     * sample video's outline and a comment on the playback server.
     */
    private static void startServers() throws Exception {
        new ContractServer(8360);
        PlaybackServer playback = new PlaybackServer(8362);
        VideoItem video = new VideoItem();
        video.tripartiteScreen = new TripartiteScreen();
        String[] outline = {"开篇：考试大纲", "言语理解与表达", "数量关系", "判断推理", "资料分析"};
        for (int i = 0; i < outline.length; i++) {
            TripartiteScreen.ContentBean entry = new TripartiteScreen.ContentBean();
            entry.outline = outline[i];
            entry.page = i + 1;
            entry.time = i * 120;
            video.tripartiteScreen.txt.content.add(entry);
        }
        playback.putVideo("1", video);
        boolean[] posted = {false};
        new PlayerDataLoader("start").postComment("Bearer teacher", "1", "欢迎来到回放课堂", null).subscribe(ok -> posted[0] = true);
        for (int i = 0; i < 100 && !posted[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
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
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
