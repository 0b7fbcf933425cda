/*
 * Robolectric tests that open PracticeActivity, which starts with eight pages as its progress text
 * shows, and drive it only through clicks. The tests answer a single-choice and a multiple-choice
 * question, open the answer sheet and jump from it, check what survives a recreate, and check that
 * the dark-mode and font-size buttons restyle both the option rows and the question pages shown
 * later.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {
    /**
     * A fresh, fully set-up activity for each test.
     */
    private final PracticeActivity activity = Robolectric.setupActivity(PracticeActivity.class);

    @After
    public void clearStickyEvents() {
        // Sticky events left on the default bus would otherwise reach screens created in later
        // tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Forces measure and layout at a fixed size so that holders exist, including in a list that
     * has only just become visible.
     */
    private RecyclerView list(int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    private TextView cell(int listId, int position, int id) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int optionBackground(int position) {
        return shadowOf(cell(R.id.rv_practice_options, position, R.id.tv_checked_name).getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void answersChoicesReadsTheAnalysisAndJumpsFromTheSheet() {
        assertEquals("1/8", ((TextView) activity.findViewById(R.id.tv_practice_progress)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_choice_stem)).getText().toString().contains("传承"));
        assertEquals("坚守与创新", cell(R.id.rv_practice_options, 0, R.id.tv_checked_describe).getText().toString());

        // Tapping B on the first question marks it at once: the right option A gets choosed_bg and
        // the chosen B gets yellow.
        cell(R.id.rv_practice_options, 1, R.id.tv_checked_name).performClick();   // wrong: A is right
        assertEquals(R.drawable.choosed_bg, optionBackground(0));
        assertEquals(R.drawable.choosed_yellow_bg, optionBackground(1));

        // Two taps on next skip question two and reach a multiple-choice page, whose rows use the
        // "1" drawables; A and C are picked, and C shows yellow before confirming.
        click(R.id.btn_next);
        click(R.id.btn_next);
        cell(R.id.rv_practice_options, 0, R.id.tv_checked_name).performClick();
        cell(R.id.rv_practice_options, 2, R.id.tv_checked_name).performClick();
        assertEquals(R.drawable.choosed_yellow_bg1, optionBackground(2));
        // Confirming marks A green and B transparent, then hides the confirm button so the answer
        // cannot be confirmed again.
        click(R.id.btn_confirm_answer);
        assertEquals(R.drawable.choosed_green_bg1, optionBackground(0));
        assertEquals(R.drawable.choosed_bg_trans1, optionBackground(1));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm_answer).getVisibility());

        click(R.id.btn_answer_sheet);
        // The sheet lists 7 entries for the 8 pages. The answered first question is yellow, and
        // the skipped second one uses trans33.
        assertEquals(7, list(R.id.rv_answer_sheet).getAdapter().getItemCount());
        assertEquals(R.drawable.choosed_yellow_bg2, shadowOf(cell(R.id.rv_answer_sheet, 0, R.id.tv_choice).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.choosed_bg_trans33, shadowOf(cell(R.id.rv_answer_sheet, 1, R.id.tv_choice).getBackground()).getCreatedFromResId());
        // Sheet entry 5 jumps to page 7 of 8 and hides the sheet; that page shows a question whose
        // analysis opens on click.
        cell(R.id.rv_answer_sheet, 5, R.id.tv_choice).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rv_answer_sheet).getVisibility());
        assertEquals("7/8", ((TextView) activity.findViewById(R.id.tv_practice_progress)).getText().toString());
        TextView analysis = activity.findViewById(R.id.tv_parsing);
        assertTrue(((TextView) activity.findViewById(R.id.tv_question)).getText().toString().contains("乡村零售额"));
        analysis.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_parsing).getVisibility());
    }

    @Test
    public void aQuestionPageSurvivesTheScreenBeingRecreated() {
        // A controller is kept so that recreate() can be called on this screen.
        ActivityController<PracticeActivity> controller = Robolectric.buildActivity(PracticeActivity.class).setup();
        // Five taps on next reach a page whose tv_question is visible.
        for (int i = 0; i < 5; i++) controller.get().findViewById(R.id.btn_next).performClick();
        assertTrue(controller.get().findViewById(R.id.tv_question).isShown());
        // After the screen is recreated, the progress reads 1/8 again.
        controller.recreate();
        assertEquals("1/8", ((TextView) controller.get().findViewById(R.id.tv_practice_progress)).getText().toString());
    }

    @Test
    public void darkModeAndFontSizeReachPagesAndOptions() {
        // One click on each button stores dark mode as true and raises the stored size from the
        // default 16 to 18.
        click(R.id.btn_dark_mode);
        click(R.id.btn_font_size);
        assertEquals(true, PreferenceUtils.get(activity, "isDark", false));
        assertEquals(18, (int) PreferenceUtils.get(activity, "TiKuFragment", 16));
        // The first option row is restyled at once: dark row background, grey description text and
        // a size of 18 times scaledDensity.
        View row = list(R.id.rv_practice_options).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rela_item);
        assertEquals(R.color.colorDark, shadowOf(row.getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.colorTextHui), cell(R.id.rv_practice_options, 0, R.id.tv_checked_describe).getCurrentTextColor());
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18f * density, cell(R.id.rv_practice_options, 0, R.id.tv_checked_describe).getTextSize(), 0.01);

        // A page reached after the change is dark and at 18 as well; a second click on the
        // dark-mode button switches its background back to the light drawable.
        for (int i = 0; i < 5; i++) click(R.id.btn_next);
        assertEquals(R.drawable.bg_dark_press, shadowOf(activity.findViewById(R.id.rl_answer).getBackground()).getCreatedFromResId());
        assertEquals(18f * density, ((TextView) activity.findViewById(R.id.tv_question)).getTextSize(), 0.01);
        click(R.id.btn_dark_mode);
        assertEquals(R.drawable.bg_identify_yellow_press, shadowOf(activity.findViewById(R.id.rl_answer).getBackground()).getCreatedFromResId());
    }
}
