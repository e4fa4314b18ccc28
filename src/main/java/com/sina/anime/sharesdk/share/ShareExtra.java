/*
 * Plain holder for a share type code, title, description and URL.
 */
package com.sina.anime.sharesdk.share;

public class ShareExtra {
    public int shareType;
    public String title;
    public String description;
    public String url;
}
