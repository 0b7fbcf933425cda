package com.example.zonghenggongkao.Bean.question;

/** A question's material, as HTML. */
public class QuestionMaterial {
    private String describe;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
