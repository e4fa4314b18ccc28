package com.sina.anime.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * String helpers for image addresses: prefixing a base for relative paths, swapping a size suffix
 * before the extension, appending a version query parameter, and choosing the first non-blank of
 * two values.
 */
public class ImageUrlUtils {
    public static String prependBaseUrl(String imageUrl, String baseUrl) {
        String cleaned = imageUrl;
        // Only a non-empty path that does not start with "http" is prefixed, and only when baseUrl
        // is non-empty; otherwise the input is returned unchanged.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            if (!TextUtils.isEmpty(baseUrl)) {
                cleaned = baseUrl + imageUrl;
            }
        }
        return cleaned;
    }

    public static String replaceThumbSuffix(String rawUrl, String replacement) {
        String output = rawUrl;
        if (rawUrl != null && replacement != null) {
            // For "pics/cover_m.jpg" with "_b", the extension length is 4 and the name between the
            // last slash and the last dot is "cover_m". Its two-letter suffix is dropped, giving
            // "pics/cover_b.jpg". Input with an unlisted extension, no slash, or no _m, _b or _s
            // suffix is returned as it is.
            int suffixLen = getImageExtLength(rawUrl);
            if (suffixLen != 0) {
                String ext = rawUrl.substring(rawUrl.length() - suffixLen, rawUrl.length());
                int extIndex = rawUrl.lastIndexOf(".");
                int slashIndex = rawUrl.lastIndexOf("/");

                if (slashIndex != -1) {
                    String fileName = rawUrl.substring(slashIndex + 1, extIndex);
                    if (fileName.endsWith("_m") || fileName.endsWith("_b") || fileName.endsWith("_s")) {
                        String base = fileName.substring(0, fileName.length() - 2);
                        output = rawUrl.substring(0, slashIndex + 1) + base + replacement + ext;
                    }
                }
            }
        }
        return output;
    }

    private static int getImageExtLength(String url) {
        String[] exts = {".jpg", ".png", ".gif", ".bmp", ".jpeg", ".webp"};
        int length = 0;
        if (url != null) {
            for (String ext : exts) {
                if (url.endsWith(ext)) {
                    length = ext.length();
                    break;
                }
            }
        }
        return length;
    }

    public static String addImageVersion(String imageUrl) {
        if (UrlTextUtils.isBlankValue(imageUrl)) {
            return imageUrl;
        }

        // The version comes from preferences, falling back to DateUtils.currentDateHour() when
        // blank, and is added as the image_version query parameter.
        String imageVersion = PrefsUtils.getInstance().getString("app_image_ver");
        if (UrlTextUtils.isBlankValue(imageVersion)) {
            imageVersion = DateUtils.currentDateHour();
        }
        Uri.Builder builder = Uri.parse(imageUrl).buildUpon();
        builder.appendQueryParameter("image_version", imageVersion);

        return builder.toString();

    }

    public static String pickNonEmpty(String primaryValue, String fallbackValue) {
        if (!UrlTextUtils.isBlankValue(primaryValue)) {
            return primaryValue;
        }
        if (!UrlTextUtils.isBlankValue(fallbackValue)) {
            return fallbackValue;
        }
        return "";
    }

}
