package com.example.zonghenggongkao.Bean;

import com.example.zonghenggongkao.Bean.question.QuestionOption;

import java.util.List;

/** One question on the answer sheet: its type (single, multiple or shortAnswer), the user's answer (empty when unanswered), its options and its parent's index (-1 for a top-level question). */
public class NewSubmitAllTypeBean {
    private String type;
    private String userAnswer;
    private List<QuestionOption> questionOptionModels;
    private int parentindex;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public List<QuestionOption> getQuestionOptionModels() {
        return questionOptionModels;
    }

    public void setQuestionOptionModels(List<QuestionOption> questionOptionModels) {
        this.questionOptionModels = questionOptionModels;
    }

    public int getParentindex() {
        return parentindex;
    }

    public void setParentindex(int parentindex) {
        this.parentindex = parentindex;
    }
}
