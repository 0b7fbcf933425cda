/*
 * Loads every question of the raw JSON set when the screen starts, into lists kept in the same
 * order, then shows one index at a time through show. A non-choice page becomes a cached fragment;
 * a choice page fills the choice layout with a stem and an option list. Answers live on the page
 * beans, where an empty user answer means unanswered; choose and confirmMultiple set it and then
 * re-show the same index as a result list. The answer sheet lists only non-material pages and maps
 * its taps back to page indexes. Dark mode and text size are saved to preferences and posted as
 * sticky events for the pages to pick up.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.NewSubmitAllTypeBean;
import com.example.zonghenggongkao.Bean.question.QuestionMaterial;
import com.example.zonghenggongkao.Bean.question.QuestionOption;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.PreferenceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.ArgumentFragment;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.ChooseItems1Adapter;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.NewOptionAdapter;
import com.example.zonghenggongkao.View.activity.newTopic.adapter.SubmitAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The question practice: the question set in res/raw/practice_questions.json, one question at a
 * time. Material and short-answer questions are {@link ArgumentFragment} pages; a choice question
 * is answered on its option list and then shows the user's and the right answer.
 */
public class PracticeActivity extends BaseActivity {
    /**
     * Raw JSON of each question, kept index for index with pages, so show can read the stem and
     * build the fragment's own bean types.
     */
    private final List<JSONObject> questions = new ArrayList<>();
    /**
     * One bean per question in file order; its index is what current, the progress text and
     * fragments use.
     */
    private final List<NewSubmitAllTypeBean> pages = new ArrayList<>();
    /**
     * The same bean objects as pages minus the material ones, so a sheet position is not a page
     * index and jump converts it with indexOf.
     */
    private final List<NewSubmitAllTypeBean> sheet = new ArrayList<>();
    /**
     * Filled by show only when needed, one per non-choice page, so going back to a page reuses its
     * fragment instead of building a new one.
     */
    private ArgumentFragment[] fragments;
    /**
     * Index into pages of the question on screen; choose and confirmMultiple act on it.
     */
    private int current;
    private boolean dark;
    private int textSize;

    private TextView progressView;
    private TextView stemView;
    private View choiceLayout;
    private View confirmButton;
    private RecyclerView optionList;
    private RecyclerView sheetList;
    private ChooseItems1Adapter chooseAdapter;
    private NewOptionAdapter resultAdapter;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_practice);
        progressView = findViewById(R.id.tv_practice_progress);
        stemView = findViewById(R.id.tv_choice_stem);
        choiceLayout = findViewById(R.id.ll_practice_choice);
        confirmButton = findViewById(R.id.btn_confirm_answer);
        optionList = findViewById(R.id.rv_practice_options);
        sheetList = findViewById(R.id.rv_answer_sheet);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        dark = (boolean) PreferenceUtils.get(this, "isDark", false);
        // Same key that switchFontSize writes; the default 16 is the middle of its 14, 16, 18
        // cycle.
        textSize = (int) PreferenceUtils.get(this, "TiKuFragment", 16);
        optionList.setLayoutManager(new LinearLayoutManager(this));
        sheetList.setLayoutManager(new GridLayoutManager(this, 5));
        // Previous and next clamp at the ends, so a tap on the first or last page shows that same
        // page again.
        findViewById(R.id.btn_previous).setOnClickListener(v -> show(Math.max(current - 1, 0)));
        findViewById(R.id.btn_next).setOnClickListener(v -> show(Math.min(current + 1, pages.size() - 1)));
        findViewById(R.id.btn_dark_mode).setOnClickListener(v -> switchDarkMode());
        findViewById(R.id.btn_font_size).setOnClickListener(v -> switchFontSize());
        findViewById(R.id.btn_answer_sheet).setOnClickListener(v -> {
            // Refreshes the sheet before it appears, so answers given since it was last open show
            // up.
            sheetList.getAdapter().notifyDataSetChanged();
            sheetList.setVisibility(sheetList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        confirmButton.setOnClickListener(v -> confirmMultiple());
    }

    @Override
    protected void onInitData() {
        try (InputStream in = getResources().openRawResource(R.raw.practice_questions)) {
            JSONArray array = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.size(); i++) {
                JSONObject question = array.getJSONObject(i);
                NewSubmitAllTypeBean bean = question.toJavaObject(NewSubmitAllTypeBean.class);
                // An empty string is the unanswered mark that show tests, so it is set even if the
                // file carries an answer.
                bean.setUserAnswer("");
                // Gives option-less questions an empty list, so the loops here and in choose and
                // confirmMultiple need no null check.
                if (bean.getQuestionOptionModels() == null) bean.setQuestionOptionModels(new ArrayList<>());
                for (QuestionOption option : bean.getQuestionOptionModels()) option.setChoose(false);
                questions.add(question);
                pages.add(bean);
                // Material pages get no answer-sheet cell.
                if (!"material".equals(bean.getType())) sheet.add(bean);
            }
        } catch (java.io.IOException e) {
            // A resource that cannot be read stops the activity from being created, rather than
            // leaving it with an empty set.
            throw new IllegalStateException(e);
        }
        // Sized only after loading, because it is indexed like pages.
        fragments = new ArgumentFragment[pages.size()];
        SubmitAdapter sheetAdapter = new SubmitAdapter(sheet);
        sheetAdapter.setOnNumberClickListener(new SubmitAdapter.OnNumberClickListener() {
            @Override
            public void onNumberItemClick(View v, int position) {
                jump(position);
            }

            @Override
            public void onNumberSmallItemClick(View v, int position) {
                jump(position);
            }
        });
        sheetList.setAdapter(sheetAdapter);
        // Needs at least one question; with an empty set, pages.get(0) throws.
        show(0);
    }

    private void jump(int sheetIndex) {
        sheetList.setVisibility(View.GONE);
        // Example: with pages [material, single, multiple] the sheet holds [single, multiple], so
        // sheet position 0 finds page 1.
        show(pages.indexOf(sheet.get(sheetIndex)));
    }

    private void show(int index) {
        // Set first, so that choose and confirmMultiple act on this page.
        current = index;
        // Example: the second of three pages reads "2/3".
        progressView.setText((index + 1) + "/" + pages.size());
        NewSubmitAllTypeBean page = pages.get(index);
        boolean choice = "single".equals(page.getType()) || "multiple".equals(page.getType());
        choiceLayout.setVisibility(choice ? View.VISIBLE : View.GONE);
        if (!choice) {
            if (fragments[index] == null) {
                // The stored type picks which bean the raw JSON becomes; any non-choice type other
                // than material is read as a short-answer question.
                fragments[index] = "material".equals(page.getType())
                        ? new ArgumentFragment(questions.get(index).toJavaObject(QuestionMaterial.class), this)
                        : new ArgumentFragment(questions.get(index).toJavaObject(ShortAnswerQuestion.class), this);
            }
            // commitNow puts the page in place before show returns; the adapter fields keep
            // whatever they held from the last choice page.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_practice_page, fragments[index]).commitNow();
            return;
        }
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_practice_page);
        // Removes the fragment page left by a non-choice question, so only the choice layout is
        // shown.
        if (shown != null) getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        stemView.setText(Html.fromHtml(questions.get(index).getString("stem"), Html.FROM_HTML_MODE_LEGACY));
        stemView.setTextSize(textSize);
        // Answered means any stored answer, such as "C" or "BD".
        boolean answered = !"".equals(page.getUserAnswer());
        confirmButton.setVisibility("multiple".equals(page.getType()) && !answered ? View.VISIBLE : View.GONE);
        // Each show builds a fresh adapter and nulls the other one, so on a choice page exactly
        // one of the two is set; switchDarkMode relies on this.
        if (answered) {
            resultAdapter = new NewOptionAdapter(this, page.getType());
            resultAdapter.setOptions(page.getQuestionOptionModels());
            // Only a single choice passes its answer on; a multiple choice's picks stay as the
            // options' chosen flags.
            if ("single".equals(page.getType())) resultAdapter.setUserAnswer(page.getUserAnswer());
            resultAdapter.setShowAnswer(true);
            chooseAdapter = null;
            optionList.setAdapter(resultAdapter);
        } else {
            chooseAdapter = new ChooseItems1Adapter((v, position) -> choose(page, position),
                    page.getQuestionOptionModels(), page.getType(), this, false);
            resultAdapter = null;
            optionList.setAdapter(chooseAdapter);
        }
    }

    /** A single choice is answered by its tap; a multiple choice toggles the option until confirmed. */
    private void choose(NewSubmitAllTypeBean page, int position) {
        List<QuestionOption> options = page.getQuestionOptionModels();
        if ("multiple".equals(page.getType())) {
            // Only toggles and redraws this one row; nothing counts as answered until
            // confirmMultiple.
            options.get(position).setChoose(!options.get(position).getChoose());
            chooseAdapter.notifyItemChanged(position);
            return;
        }
        // Clears every other flag so that only the tapped option stays chosen, then stores its key
        // and re-shows the page as a result. Example: with keys A to D, tapping position 2 stores
        // "C".
        for (int i = 0; i < options.size(); i++) options.get(i).setChoose(i == position);
        page.setUserAnswer(options.get(position).getKey());
        show(current);
    }

    private void confirmMultiple() {
        NewSubmitAllTypeBean page = pages.get(current);
        StringBuilder answer = new StringBuilder();
        for (QuestionOption option : page.getQuestionOptionModels()) {
            // Keys are joined in option order, not tap order: picking D and then B stores "BD".
            if (option.getChoose()) answer.append(option.getKey());
        }
        // With nothing picked, the tap is ignored and the page stays unanswered.
        if (answer.length() == 0) return;
        page.setUserAnswer(answer.toString());
        show(current);
    }

    private void switchDarkMode() {
        dark = !dark;
        PreferenceUtils.put(this, "isDark", dark);
        // Sticky, so a subscriber that registers later still gets the latest mode.
        EventBus.getDefault().postSticky(new DarkModeEvent(dark));
        // On a fragment page the event is the only update; neither adapter is touched.
        if (choiceLayout.getVisibility() != View.VISIBLE) return;
        if (chooseAdapter != null) chooseAdapter.setDarkMode(dark);
        else resultAdapter.setDarkMode(dark);
    }

    /** Steps the text size through 14, 16 and 18. */
    private void switchFontSize() {
        // Example: 14 goes to 16, 16 to 18, and 18 back to 14; a stored 15 goes to 17 and then to
        // 14.
        textSize = textSize >= 18 ? 14 : textSize + 2;
        PreferenceUtils.put(this, "TiKuFragment", textSize);
        EventBus.getDefault().postSticky(new FontSizeEvent(textSize));
        stemView.setTextSize(textSize);
        if (chooseAdapter != null) chooseAdapter.setTextSize(textSize);
        else if (resultAdapter != null) resultAdapter.setTextSize(textSize);
    }
}
