/*
 * Robolectric tests that host ArgumentFragment in a plain FragmentActivity and check what it
 * renders for question material and for short-answer questions. They also check that the analysis
 * block toggles, and that dark mode and text size come from PreferenceUtils keys or from sticky
 * EventBus events. The default EventBus is shared by the whole process, so sticky events are
 * cleared after each test.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.util.Log;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.zonghenggongkao.Bean.question.QuestionMaterial;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.PreferenceUtils;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.ArgumentFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArgumentFragmentTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    @After
    public void clearStickyEvents() {
        // A sticky event left on the default bus would otherwise be delivered to fragments
        // registered in later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private View host(Fragment fragment) {
        // commitNow runs the transaction synchronously, so the fragment's view exists as soon as
        // this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private ShortAnswerQuestion question() {
        ShortAnswerQuestion q = new ShortAnswerQuestion();
        // The underline style on the span is expected to become exactly one UnderlineSpan in the
        // shown stem.
        q.setStem("<p>下列说法<span style=\"text-decoration: underline;\">正确</span>的是</p>");
        q.setParse("<p>选A</p>");
        q.setSource("2020年国考");
        q.setKnowledgeName("言语理解");
        return q;
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void materialPageShowsTheMaterialAsHtml() {
        // Posted before hosting, so the fragment receives it when it registers. The last assertion
        // checks that delivering it to a material page logs no EventBus error.
        EventBus.getDefault().postSticky(new DarkModeEvent(true));
        QuestionMaterial material = new QuestionMaterial();
        material.setDescribe("<p>材料<b>一</b></p><table><tr><td>甲</td><td>乙</td></tr></table>");
        View root = host(new ArgumentFragment(material, activity));
        CharSequence shown = text(root, R.id.tv_material_content).getText();
        assertTrue(shown.toString().contains("材料一"));
        // Table cells are rendered with a tab after each cell, so the row 甲, 乙 reads "甲\t乙\t".
        assertTrue(shown.toString().contains("甲\t乙\t"));
        assertEquals(0, ShadowLog.getLogsForTag("EventBus").stream().filter(log -> log.type == Log.ERROR).count());
    }

    @Test
    public void shortAnswerPageShowsItsPartsAndTogglesTheAnalysis() {
        View root = host(new ArgumentFragment(question(), activity));
        Spanned stem = (Spanned) text(root, R.id.tv_question).getText();
        // trim() drops the line breaks that the HTML paragraph adds around the text.
        assertEquals("下列说法正确的是", stem.toString().trim());
        assertEquals(1, stem.getSpans(0, stem.length(), UnderlineSpan.class).length);
        assertEquals("选A", text(root, R.id.tv_answer).getText().toString().trim());
        assertEquals("2020年国考", text(root, R.id.tv_source).getText().toString());
        assertEquals("言语理解", text(root, R.id.tv_test).getText().toString());

        View analysis = root.findViewById(R.id.linear_parsing);
        TextView label = text(root, R.id.tv_parsing);
        // The analysis block starts hidden; each click on the label flips both its visibility and
        // the label text.
        assertEquals(View.GONE, analysis.getVisibility());
        label.performClick();
        assertEquals("收起解析", label.getText().toString());
        assertEquals(View.VISIBLE, analysis.getVisibility());
        label.performClick();
        assertEquals("查看解析", label.getText().toString());
        assertEquals(View.GONE, analysis.getVisibility());
    }

    @Test
    public void darkModeAndTextSizeFollowThePreferences() {
        // Written before hosting, so the fragment reads dark mode and a size of 14 from these keys
        // when it builds its view.
        PreferenceUtils.put(activity, "isDark", true);
        PreferenceUtils.put(activity, "TiKuFragment", 14);
        View root = host(new ArgumentFragment(question(), activity));
        assertEquals(R.drawable.bg_dark_press, shadowOf(root.findViewById(R.id.rl_answer).getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.colorTextHui), text(root, R.id.tv_parsing).getCurrentTextColor());
        // getTextSize is in pixels: 14 sp times scaledDensity; with a scaledDensity of 1.0 that is
        // 14 px.
        assertEquals(14f * activity.getResources().getDisplayMetrics().scaledDensity, text(root, R.id.tv_answer).getTextSize(), 0.01);
    }

    @Test
    public void stickyEventsApplyOnOpenAndLater() {
        EventBus.getDefault().postSticky(new DarkModeEvent(true));
        // Both events are posted before hosting; the font-size event is also written to the
        // TiKuFragment preference, which then reads 18 instead of the default 16.
        EventBus.getDefault().postSticky(new FontSizeEvent(18));
        View root = host(new ArgumentFragment(question(), activity));
        assertEquals(R.drawable.bg_dark_press, shadowOf(root.findViewById(R.id.rl_answer).getBackground()).getCreatedFromResId());
        assertEquals(18, (int) PreferenceUtils.get(activity, "TiKuFragment", 16));
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18f * density, text(root, R.id.tv_question).getTextSize(), 0.01);

        // A sticky post after hosting still reaches the registered fragment, which swaps the
        // background back to the light drawable.
        EventBus.getDefault().postSticky(new DarkModeEvent(false));
        assertEquals(R.drawable.bg_identify_yellow_press, shadowOf(root.findViewById(R.id.rl_answer).getBackground()).getCreatedFromResId());
        // After this plain post of 15, both the stored size and the shown size stay at 18.
        EventBus.getDefault().post(new FontSizeEvent(15));
        assertEquals(18, (int) PreferenceUtils.get(activity, "TiKuFragment", 16));
        assertEquals(18f * density, text(root, R.id.tv_question).getTextSize(), 0.01);
    }
}
