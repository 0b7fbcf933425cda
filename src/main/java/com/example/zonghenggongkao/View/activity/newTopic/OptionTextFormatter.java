package com.example.zonghenggongkao.View.activity.newTopic;

import android.text.Html;

/** Turns an option's HTML text into the plain text an option row shows. */
public class OptionTextFormatter {
    /**
     * One shared instance; the formatter keeps no state.
     */
    private static final OptionTextFormatter INSTANCE = new OptionTextFormatter();

    public static OptionTextFormatter getInstance() {
        return INSTANCE;
    }

    public String format(String html) {
        // Trimming drops the line breaks that block tags such as a paragraph leave at the end.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
