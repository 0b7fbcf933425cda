package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/** Lays out the table tags of question HTML as lines: a row per line, cells apart. */
public class HtmlTagHandler implements Html.TagHandler {
    private final Context context;

    public HtmlTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) return;
        if ("tr".equalsIgnoreCase(tag) || "table".equalsIgnoreCase(tag) || "hr".equalsIgnoreCase(tag)) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') output.append('\n');
        } else if ("td".equalsIgnoreCase(tag) || "th".equalsIgnoreCase(tag)) {
            output.append('\t');
        }
    }
}
