package com.sina.anime.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串、链接与计数的工具方法
 */
public class UrlTextUtils {

    private static final Pattern URL_PATTERN =
            Pattern.compile("(?i)(?<![a-z0-9.])(?:https?://|www\\.)[^\\s\"'<>\\u4e00-\\u9fa5\\uff0c\\u3002\\uff01\\uff1f]+");
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9]{8,16}$");
    private static final Pattern NICKNAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");

    /**
     * Null, empty, only whitespace, or the text "null" (what org.json's optString gives for a
     * JSON null) all count as blank.
     */
    public static boolean isBlankValue(String value) {
        if (value == null) {
            return true;
        }
        String trimmed = value.trim();
        return trimmed.length() == 0 || "null".equalsIgnoreCase(trimmed);
    }

    /**
     * Only null and "" are empty; whitespace counts as content.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * An http or https address with a host, e.g. "https://a.b/c"; other schemes give false.
     */
    public static boolean isUrl(String value) {
        if (isBlankValue(value)) {
            return false;
        }
        String lower = value.trim().toLowerCase(Locale.US);
        if (lower.startsWith("http://")) {
            return lower.length() > "http://".length();
        }
        if (lower.startsWith("https://")) {
            return lower.length() > "https://".length();
        }
        return false;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String value) {
        return value != null && PHONE_PATTERN.matcher(value).matches();
    }

    /**
     * 8 to 16 letters or digits (R.string.verity_pass_word).
     */
    public static boolean isValidPassword(String value) {
        return value != null && PASSWORD_PATTERN.matcher(value).matches();
    }

    /**
     * Chinese characters, letters, digits, "_" and "-" only, 4 to 30 characters long where a
     * Chinese character counts as two.
     */
    public static boolean isValidNickname(String value) {
        if (isBlankValue(value) || !NICKNAME_PATTERN.matcher(value).matches()) {
            return false;
        }
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            length += value.charAt(i) > 0x7f ? 2 : 1;
        }
        return length >= 4 && length <= 30;
    }

    /**
     * Full-width forms (ideographic space, full-width punctuation, letters and digits) become
     * their ASCII forms, so "第1话：开始！" gives "第1话:开始!".
     */
    public static String normalizePunctuation(String value) {
        if (value == null) {
            return null;
        }
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uff01' && chars[i] <= '\uff5e') {
                chars[i] = (char) (chars[i] - 0xfee0);
            }
        }
        return new String(chars);
    }

    /**
     * Never null: a blank value gives an empty array, and empty parts are left out, so "1,,2"
     * gives {"1", "2"}.
     */
    public static String[] splitSafely(String value, String separator) {
        if (isBlankValue(value)) {
            return new String[0];
        }
        String[] parts = value.split(Pattern.quote(separator));
        int count = 0;
        for (String part : parts) {
            if (part.trim().length() > 0) {
                count++;
            }
        }
        String[] result = new String[count];
        int index = 0;
        for (String part : parts) {
            if (part.trim().length() > 0) {
                result[index++] = part.trim();
            }
        }
        return result;
    }

    /**
     * The push token the server sent with the account (saved by UserBean.parse), or "".
     */
    public static String getPushToken() {
        PrefsUtils prefs = PrefsUtils.getInstance();
        return prefs == null ? "" : prefs.getString("push_token");
    }

    /**
     * The lower-case extension of the url's path without the dot, e.g. "a/b.PNG?x=1" gives "png".
     * Anything that is not a known image extension gives "jpg".
     */
    public static String getImageExtension(String url) {
        if (isBlankValue(url)) {
            return "jpg";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && dot < path.length() - 1) {
            String ext = path.substring(dot + 1).toLowerCase(Locale.US);
            switch (ext) {
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "webp":
                case "bmp":
                    return ext;
                default:
                    break;
            }
        }
        return "jpg";
    }

    /**
     * "" for zero or less; below 10000 the plain number; then one decimal with "万", e.g. 12345
     * gives "1.2万" (rounded down, trailing zero dropped).
     */
    public static String formatWanCount(long count) {
        if (count <= 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return decimal("#.#").format(count / 10000.0) + "万";
    }

    /**
     * "" for zero or less; below 10000 the plain number; then up to two decimals with "万" or
     * "亿", e.g. 19999 gives "1.99万".
     */
    public static String formatCount(long count) {
        if (count <= 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return decimal("#.##").format(count / 10000.0) + "万";
        }
        return decimal("#.##").format(count / 100000000.0) + "亿";
    }

    /**
     * "" for zero or less; below 10000 the plain number; then one decimal with "万" or "亿",
     * e.g. 12345 gives "1.2万".
     */
    public static String formatCompactCount(long count) {
        if (count <= 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return decimal("#.#").format(count / 10000.0) + "万";
        }
        return decimal("#.#").format(count / 100000000.0) + "亿";
    }

    private static DecimalFormat decimal(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.DOWN);
        return format;
    }

    /**
     * The first http(s) or www. address in the text; a "www." address gets "http://" in front.
     * Text without an address comes back trimmed.
     */
    public static String extractFirstUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(text);
        if (matcher.find()) {
            String url = matcher.group();
            if (url.regionMatches(true, 0, "www.", 0, 4)) {
                url = "http://" + url;
            }
            return url;
        }
        return text.trim();
    }

    public static void copyToClipboard(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
