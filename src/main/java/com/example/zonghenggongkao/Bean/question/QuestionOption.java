package com.example.zonghenggongkao.Bean.question;

/** One answer option: its key (A, B, …), its text as HTML, whether it is chosen (null when never set) and whether it is right. */
public class QuestionOption {
    private String key;
    private String value;
    private Boolean choose;
    private boolean right;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getChoose() {
        return choose;
    }

    public void setChoose(Boolean choose) {
        this.choose = choose;
    }

    public boolean getRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
