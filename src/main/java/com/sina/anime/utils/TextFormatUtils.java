package com.sina.anime.utils;

import java.util.regex.Pattern;

/**
 * Tidies user text from the server (posts, weibo texts, danmaku) for display.
 */
public class TextFormatUtils {

    private static final Pattern BR = Pattern.compile("(?i)<br\\s*/?>");
    private static final Pattern BLANK_LINES = Pattern.compile("\n[ \t\u3000]*(\n[ \t\u3000]*){2,}");
    private static final Pattern WHITESPACE = Pattern.compile("[\\s\u3000]+");

    /**
     * Multi-line text as it should show: &lt;br&gt; tags become line breaks, the common HTML
     * entities (&amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;#39; &amp;nbsp;) their characters,
     * "\r\n" and "\r" become "\n", runs of blank lines shrink to one, and the ends are trimmed.
     * Null gives "".
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        String result = text.replace("\r\n", "\n").replace('\r', '\n');
        result = BR.matcher(result).replaceAll("\n");
        result = result.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
        result = BLANK_LINES.matcher(result).replaceAll("\n\n");
        return result.trim();
    }

    /**
     * One line of text (a danmaku): as format, then every run of white space, line breaks
     * included, becomes a single space. Null gives "".
     */
    public static String cleanText(String text) {
        return WHITESPACE.matcher(format(text)).replaceAll(" ").trim();
    }
}
