package com.sina.anime.utils;

public class UrlUtils {

    /**
     * A path the server sends relative to a base (site_image, site_hcover) made whole; the same
     * rule as ImageUrlUtils.prependBaseUrl: values starting with "http", null or empty ones and an
     * empty base are left as they are.
     */
    public static String prependBaseUrl(String url, String baseUrl) {
        return ImageUrlUtils.prependBaseUrl(url, baseUrl);
    }
}
