/*
 * Shows one page of a question set: either a passage of material or a short answer question with
 * its stem, answer, source and knowledge point, each rendered from HTML after label conversion.
 * onCreateView reads the saved text size and dark-mode flag, inflates the layout for the page type
 * and fills the views. onViewCreated then registers on the default EventBus, after which sticky
 * font-size and dark-mode events restyle those views. A font-size event also writes the new size
 * to the same preference onCreateView reads, so pages built later open at that size.
 */
package com.example.zonghenggongkao.View.activity.newTopic.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.zonghenggongkao.Bean.question.QuestionMaterial;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;
import com.example.zonghenggongkao.Utils.PreferenceUtils;
import com.example.zonghenggongkao.Utils.HtmlImageGetterUtil;
import com.example.zonghenggongkao.Utils.HtmlTagHandler;
import com.example.zonghenggongkao.View.activity.newTopic.DarkModeEvent;
import com.example.zonghenggongkao.View.activity.newTopic.FontSizeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructors take arguments and the Context is kept in a field, so this fragment is meant to
 * be built directly in code. After a system recreation, fragmentType falls back to 1 while
 * material is null, and the host replaces it before its view is built.
 */
@SuppressLint("ValidFragment")
public class ArgumentFragment extends Fragment {
    /**
     * Set only by the type 2 constructor; the id and favorite accessors read through to it, so
     * they are meant for short answer pages.
     */
    ShortAnswerQuestion question;
    /**
     * Set only by the type 1 constructor; its describe text is the whole page.
     */
    QuestionMaterial material;
    /**
     * Held from the constructor rather than taken from getContext(), and used for preferences,
     * colour resources, the image getter and the tag handler.
     */
    Context context;
    // 1 shows the material text, 2 shows a short answer question
    private int fragmentType = 1;

    /**
     * Filled in onCreateView from the preference key that update writes; 16 when nothing is saved.
     */
    private int textSize;
    private boolean darkMode;

    /**
     * The question-page views stay null on a material page and materialContentView stays null on a
     * question page; all of them are null before onCreateView.
     */
    private TextView questionContentView;
    private TextView parsingView;
    private TextView answerView;
    private TextView sourceView;
    private TextView knowledgeView;
    private TextView materialContentView;

    /**
     * Background of the bar that holds parsingView; its drawable follows dark mode.
     */
    private RelativeLayout answerLayout;

    public ArgumentFragment(QuestionMaterial questionMaterial, Context mContext){
        fragmentType = 1;
        context = mContext;
      material = questionMaterial;
    }

    public ArgumentFragment() {
    }

    /**
     * Reads from question, so only a type 2 fragment can answer this.
     */
    public int getQuestionId(){
        return question.getQuestionId();
    }

    public int getRelateId(){
        return question.getRelateId();
    }

    public ArgumentFragment(ShortAnswerQuestion shortAnswerQuestion, Context mContext){
        fragmentType = 2;
        context = mContext;
        question = shortAnswerQuestion;
    }

    /**
     * Sticky subscription, so the last posted dark-mode event is delivered as soon as onViewCreated
     * registers this fragment. It touches answerLayout and parsingView, which only the type 2
     * layout sets, so a material fragment (type 1) has nothing to restyle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void changeDark(DarkModeEvent event){
        if (fragmentType == 1) {
            // the material page has no answer bar
        } else if (event.isDark ){
            // Dark gives a dark bar with a grey label and light gives a yellow bar with a white
            // label, the same pairs onCreateView applies when the view is first drawn.
            answerLayout.setBackgroundResource(R.drawable.bg_dark_press);
            parsingView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
        }
        else {
            answerLayout.setBackgroundResource(R.drawable.bg_identify_yellow_press);
            parsingView.setTextColor(context.getResources().getColor(R.color.white));
        }

    }

    /**
     * Reads and writes the flag on the held question object, so the change is visible to anything
     * else holding it.
     */
    public boolean isFavorite(){
        return question.getFavorite();
    }

    public void setFavorite(boolean favorite){
        question.setFavorite(favorite);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both values are read on each view creation, so a size saved by update on another page is
        // picked up here; the defaults are 16 and light mode.
        textSize = (int) PreferenceUtils.get(context,"TiKuFragment",16);
        darkMode = (boolean) PreferenceUtils.get(context,"isDark",false);
        if (fragmentType == 1 ){
            View view =  inflater.inflate(R.layout.argument_content_fragment,container,false);
            materialContentView = view.findViewById(R.id.tv_material_content);
            // LinkMovementMethod makes links in the rendered HTML respond to taps.
            materialContentView.setMovementMethod(LinkMovementMethod.getInstance());
            materialContentView.setTextSize(textSize);
            // The describe text passes through HtmlLabelUtil.convertLabels before Html.fromHtml;
            // the image getter is bound to this TextView so loaded images land in it, and
            // HtmlTagHandler receives the tags fromHtml does not handle itself.
            materialContentView.setText(Html.fromHtml(HtmlLabelUtil.convertLabels(material.getDescribe()), HtmlImageGetterUtil.getImageGetter(context, materialContentView),new HtmlTagHandler(context)));

            return view;
        }else {
            View view = inflater.inflate(R.layout.argument_question_fragment,container,false);
            questionContentView = view.findViewById(R.id.tv_question);
            questionContentView.setMovementMethod(LinkMovementMethod.getInstance());
            parsingView = view.findViewById(R.id.tv_parsing);
            answerView = view.findViewById(R.id.tv_answer);
            answerView.setMovementMethod(LinkMovementMethod.getInstance());
            sourceView = view.findViewById(R.id.tv_source);
            sourceView.setMovementMethod(LinkMovementMethod.getInstance());
            knowledgeView = view.findViewById(R.id.tv_test);
            knowledgeView.setMovementMethod(LinkMovementMethod.getInstance());
            answerLayout = view.findViewById(R.id.rl_answer);
            // Kept local and captured by the click listener below; it is the block the label shows
            // and hides.
            LinearLayout parsingLayout = view.findViewById(R.id.linear_parsing);
            // Sets the first look from the saved flag; a sticky DarkModeEvent delivered after
            // registration can then replace it.
            if (darkMode){
                answerLayout.setBackgroundResource(R.drawable.bg_dark_press);
                parsingView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
            }
            else {
                answerLayout.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                parsingView.setTextColor(context.getResources().getColor(R.color.white));
            }


            // parsingView gets no size here; only the four content views follow the text size,
            // here and in update.
            questionContentView.setTextSize(textSize);
            answerView.setTextSize(textSize);
            sourceView.setTextSize(textSize);
            knowledgeView.setTextSize(textSize);
            // Stem, parse, source and knowledge name each go through the same convert-and-render
            // path as the material text, each with an image getter bound to its own view; the
            // parse text goes into answerView.
            questionContentView.setText(Html.fromHtml(HtmlLabelUtil.convertLabels(question.getStem()), HtmlImageGetterUtil.getImageGetter(context, questionContentView),new HtmlTagHandler(context)));
            answerView.setText(Html.fromHtml(HtmlLabelUtil.convertLabels(question.getParse()), HtmlImageGetterUtil.getImageGetter(context,answerView),new HtmlTagHandler(context)));
            sourceView.setText(Html.fromHtml(HtmlLabelUtil.convertLabels(question.getSource()), HtmlImageGetterUtil.getImageGetter(context,sourceView), new HtmlTagHandler(context)));
            knowledgeView.setText(Html.fromHtml(HtmlLabelUtil.convertLabels(question.getKnowledgeName()), HtmlImageGetterUtil.getImageGetter(context,knowledgeView), new HtmlTagHandler(context)));

            parsingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by comparing the label's current text with two fixed strings: the
                    // first shows parsingLayout and switches the label to the second, the second
                    // hides it and switches back, and any other text changes nothing.
                    if (parsingView.getText().equals("查看解析")){
                        parsingView.setText("收起解析");
                        parsingLayout.setVisibility(View.VISIBLE);
                    }else if (parsingView.getText().equals("收起解析")){
                        parsingView.setText("查看解析");
                        parsingLayout.setVisibility(View.GONE);
                    }

                }
            });

            return view;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered once the views exist, so a sticky event delivered at once finds them. The
        // guard is there because the view is recreated, and registering twice throws.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN , sticky = true)
    public void update(FontSizeEvent fontSizeEvent){
        // Only sizes 14, 16 and 18 are acted on; any other size changes no view and saves nothing.
        // Example: 18 on a question page sets all four text views to 18 and stores 18 under the
        // key onCreateView reads, so the next page built opens at 18.
        if (fontSizeEvent.getSize() == 14){
            if (fragmentType == 1){
                materialContentView.setTextSize(fontSizeEvent.getSize());
            }else {
                questionContentView.setTextSize(fontSizeEvent.getSize());
                answerView.setTextSize(fontSizeEvent.getSize());
                sourceView.setTextSize(fontSizeEvent.getSize());
                knowledgeView.setTextSize(fontSizeEvent.getSize());
            }
            // The key is removed before the new size is put under it.
            PreferenceUtils.remove(context,"TiKuFragment");
            PreferenceUtils.put(context,"TiKuFragment",fontSizeEvent.getSize());
        }
        else if (fontSizeEvent.getSize() == 16){
            // Same steps as the 14 branch, only with 16, the size onCreateView falls back to.
            if (fragmentType == 1){
                materialContentView.setTextSize(fontSizeEvent.getSize());
            }else {
                answerView.setTextSize(fontSizeEvent.getSize());
                questionContentView.setTextSize(fontSizeEvent.getSize());
                sourceView.setTextSize(fontSizeEvent.getSize());
                knowledgeView.setTextSize(fontSizeEvent.getSize());
            }
            PreferenceUtils.remove(context,"TiKuFragment");
            PreferenceUtils.put(context,"TiKuFragment",fontSizeEvent.getSize());
        }
        else if (fontSizeEvent.getSize() == 18){
            // Same steps again for the largest size handled, 18.
            if (fragmentType == 1){
                materialContentView.setTextSize(fontSizeEvent.getSize());
            }else {
                questionContentView.setTextSize(fontSizeEvent.getSize());
                sourceView.setTextSize(fontSizeEvent.getSize());
                answerView.setTextSize(fontSizeEvent.getSize());
                knowledgeView.setTextSize(fontSizeEvent.getSize());
            }
            PreferenceUtils.remove(context,"TiKuFragment");
            PreferenceUtils.put(context,"TiKuFragment",fontSizeEvent.getSize());
        }
    }
}
