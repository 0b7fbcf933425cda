package com.example.zonghenggongkao.Utils;

import java.util.regex.Pattern;

/** Rewrites the labels of question HTML that {@link android.text.Html} does not read. */
public class HtmlLabelUtil {
    private static final Pattern UNDERLINE =
            Pattern.compile("<span[^>]*text-decoration:\\s*underline[^>]*>(.*?)</span>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Underlined spans become &lt;u&gt;, line breaks become &lt;br&gt;; null becomes "". */
    public static String convertLabels(String html) {
        if (html == null) return "";
        return UNDERLINE.matcher(html).replaceAll("<u>$1</u>").replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
