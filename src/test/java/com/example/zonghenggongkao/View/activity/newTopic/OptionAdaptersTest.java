/*
 * Robolectric tests for three RecyclerView adapters: two that show the options of a question and
 * one that shows a numbered answer sheet. Each test hands an adapter to show(), which lays out a
 * shared list at a fixed size so that view holders exist. Styling is checked through the resource
 * id each drawable was created from and through text colours. Tap listeners append positions or
 * labels to lists that the assertions compare in order. Some adapters write choice flags back into
 * the option objects they were given, and the answer-sheet test asserts on those objects
 * afterwards.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.NewSubmitAllTypeBean;
import com.example.zonghenggongkao.Bean.question.QuestionOption;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.PreferenceUtils;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.ChooseItems1Adapter;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.NewOptionAdapter;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.SubmitAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionAdaptersTest {
    /**
     * A new activity, list and tap log for each test, because JUnit creates a new instance per
     * test.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final RecyclerView list = new RecyclerView(activity);
    private final List<Integer> taps = new ArrayList<>();

    /**
     * Calling this again with the same adapter rebinds every visible row, which is how tests see
     * changes made through setters after the first layout.
     */
    private void show(RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measure and layout are forced by hand; 2000 px of height is enough here for every row to
        // be laid out, so findViewHolderForAdapterPosition finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    private TextView row(int position, int id) {
        // The holder is null for a row that was not laid out, which would end the test with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int background(int position) {
        // Reports which drawable resource the name cell's background came from, which is how the
        // chosen, right and plain states are told apart.
        return shadowOf(row(position, R.id.tv_checked_name).getBackground()).getCreatedFromResId();
    }

    /**
     * choose is a Boolean that may be null; the value is wrapped in a paragraph so the adapters
     * render it as HTML.
     */
    private static QuestionOption option(String key, String text, Boolean choose, boolean right) {
        QuestionOption o = new QuestionOption();
        o.setKey(key);
        o.setValue("<p>" + text + "</p>");
        o.setChoose(choose);
        o.setRight(right);
        return o;
    }

    private static List<QuestionOption> options(Boolean firstChosen) {
        // Option A's text contains the entity &amp;, which rendering turns into "&". B is the
        // right answer. The list is mutable so tests can change its items.
        return new ArrayList<>(Arrays.asList(option("A", "北京&amp;上海", firstChosen, false), option("B", "广州", false, true)));
    }

    @Test
    public void chooseItemsShowsMarksAndReportsTaps() {
        // The adapter gets a tap listener, the options, the question type, the context and a flag
        // that is false here and true in the answer-shown test.
        show(new ChooseItems1Adapter((v, position) -> taps.add(position), options(true), "single", activity, false));
        assertEquals("A", row(0, R.id.tv_checked_name).getText().toString());
        assertEquals("北京&上海", row(0, R.id.tv_checked_describe).getText().toString());
        // Chosen A gets the yellow drawable with white name text, while unchosen B stays
        // transparent.
        assertEquals(R.drawable.choosed_yellow_bg, background(0));
        assertEquals(Color.WHITE, row(0, R.id.tv_checked_name).getCurrentTextColor());
        assertEquals(R.drawable.choosed_bg_trans, background(1));
        // Taps on the name view and on lv_checked both report their row, in tap order, so the log
        // reads 1 then 0.
        row(1, R.id.tv_checked_name).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lv_checked).performClick();
        assertEquals(Arrays.asList(1, 0), taps);
    }

    @Test
    public void chooseItemsMultipleWithAnswerShown() {
        List<QuestionOption> options = options(true);
        // With the type "multiple" and the flag set, chosen A uses the yellow "1" drawable, and B,
        // which is right but has a null choice, uses the green one.
        options.get(1).setChoose(null);
        show(new ChooseItems1Adapter((v, position) -> taps.add(position), options, "multiple", activity, true));
        assertEquals(R.drawable.choosed_yellow_bg1, background(0));
        assertEquals(R.drawable.choosed_green_bg1, background(1));
    }

    @Test
    public void chooseItemsRestyleFromTheStoredDarkModeAndSize() {
        // dark mode is turned off before the first layout, then the preferences and the setters
        // switch to dark and 18, and show() rebinds so row 1 picks up colorDark and a size of 18
        // times scaledDensity.
        ChooseItems1Adapter adapter = new ChooseItems1Adapter((v, position) -> { }, options(null), "single", activity, false);
        adapter.setDarkMode(false);
        show(adapter);
        PreferenceUtils.put(activity, "isDark", true);
        PreferenceUtils.put(activity, "TiKuFragment", 18);
        adapter.setDarkMode(true);
        adapter.setTextSize(18);
        show(adapter);
        View item = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rela_item);
        assertEquals(R.color.colorDark, shadowOf(item.getBackground()).getCreatedFromResId());
        assertEquals(18f * activity.getResources().getDisplayMetrics().scaledDensity, row(1, R.id.tv_checked_describe).getTextSize(), 0.01);
    }

    @Test
    public void newOptionsMarkChosenUserAnswerAndRightOnes() {
        // Built with only a context and a type; options and the listener are set afterwards.
        NewOptionAdapter adapter = new NewOptionAdapter(activity, "single");
        adapter.setOptions(options(true));
        adapter.setOnCheckedClickListener((v, i) -> taps.add(i));
        show(adapter);
        assertEquals(R.drawable.choosed_yellow_bg, background(0));
        assertEquals(R.drawable.choosed_bg_trans, background(1));
        row(0, R.id.tv_checked_name).performClick();
        assertEquals(Arrays.asList(0), taps);

        // Setting the user answer to "B" overrides A's choose flag: after the rebind B is yellow
        // and A is transparent.
        adapter.setUserAnswer("B");
        show(adapter);
        assertEquals(R.drawable.choosed_bg_trans, background(0));
        assertEquals(R.drawable.choosed_yellow_bg, background(1));
    }

    @Test
    public void newOptionsShowTheRightOneThatWasNeverChosen() {
        // With the type "multiple", no option chosen and the answer shown, A uses the transparent
        // "1" drawable and the right option B the green "1" drawable.
        NewOptionAdapter adapter = new NewOptionAdapter(activity, "multiple");
        List<QuestionOption> options = options(null);
        options.get(1).setChoose(null);
        adapter.setOptions(options);
        adapter.setShowAnswer(true);
        adapter.setDarkMode(false);
        show(adapter);
        assertEquals(R.drawable.choosed_bg_trans1, background(0));
        assertEquals(R.drawable.choosed_green_bg1, background(1));
    }

    /**
     * parent -1 marks a top-level item; any other value gives it a parent index, as the last sheet
     * item does with 4.
     */
    private static NewSubmitAllTypeBean item(String type, String answer, int parent, List<QuestionOption> options) {
        NewSubmitAllTypeBean bean = new NewSubmitAllTypeBean();
        bean.setType(type);
        bean.setUserAnswer(answer);
        bean.setParentindex(parent);
        bean.setQuestionOptionModels(options);
        return bean;
    }

    @Test
    public void answerSheetNumbersStylesAndReportsTaps() {
        List<QuestionOption> single = options(true);
        // Six items: a single choice answered B, an unanswered single, a multiple answered AB, an
        // unanswered multiple, and two short answers, the last one with parent index 4.
        List<NewSubmitAllTypeBean> items = Arrays.asList(
                item("single", "B", -1, single),
                item("single", "", -1, options(true)),
                item("multiple", "AB", -1, options(null)),
                item("multiple", "", -1, options(null)),
                item("shortAnswer", "", -1, null),
                item("shortAnswer", "", 4, null));
        // Binding rewrites the single items' choose flags from the user answer. With "B", B
        // becomes true and A false; with an empty answer, A's flag, which started true, becomes
        // false.
        SubmitAdapter adapter = new SubmitAdapter(items);
        List<String> clicks = new ArrayList<>();
        adapter.setOnNumberClickListener(new SubmitAdapter.OnNumberClickListener() {
            @Override
            public void onNumberItemClick(View v, int position) {
                clicks.add("top " + position);
            }

            @Override
            public void onNumberSmallItemClick(View v, int position) {
                clicks.add("sub " + position);
            }
        });
        show(adapter);
        TextView first = row(0, R.id.tv_choice);
        // Numbers are 1-based, so position 0 shows "1".
        assertEquals("1", first.getText().toString());
        assertEquals(R.drawable.choosed_yellow_bg2, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertTrue(single.get(1).getChoose());
        assertEquals(false, single.get(0).getChoose());
        assertEquals(false, items.get(1).getQuestionOptionModels().get(0).getChoose());
        // The unanswered single uses trans33; the answered multiple is yellow; the unanswered
        // multiple uses trans1 with the #ffb657 text colour.
        assertEquals(R.drawable.choosed_bg_trans33, shadowOf(row(1, R.id.tv_choice).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.choosed_yellow_bg2, shadowOf(row(2, R.id.tv_choice).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.choosed_bg_trans1, shadowOf(row(3, R.id.tv_choice).getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#ffb657"), row(3, R.id.tv_choice).getCurrentTextColor());

        // Items 0, 2 and 4 report through the top-level callback, while item 5, which has parent
        // index 4, reports through the small one.
        for (int i : new int[]{0, 2, 4, 5}) row(i, R.id.tv_choice).performClick();
        assertEquals(Arrays.asList("top 0", "top 2", "top 4", "sub 5"), clicks);

        // A single holder (view type 0) is bound first to the styled item 0 and then to the short
        // answer at 4. The background must end up null, so a reused holder does not keep the
        // earlier background.
        SubmitAdapter.ViewHolder reused = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 4);
        assertNull(reused.numberView.getBackground());
    }
}
