package com.baijiayun.bjyutils;

public class StringUtils {
    /** The text cut to at most maxLength characters, with "..." when cut; null gives "". */
    public static String getLimitedLengthString(String text, int maxLength) {
        if (text == null) return "";
        // Example: ("abcdef", 4) gives "abcd..."; the suffix comes on top of maxLength.
        return text.length() <= maxLength ? text : text.substring(0, maxLength) + "...";
    }
}
