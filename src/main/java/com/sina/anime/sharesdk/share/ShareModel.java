/*
 * Serializable description of one item to share: the text, image and link fields sent to each
 * platform, the object id and type reported with the share, and an optional Bitmap and extraData.
 * One of the share methods fills it for a kind of content and sets object_type. Later, once
 * share_to is set, setTitleUrlAndTargetUrlAndDescription fills targetUrl and description by type.
 * PlatformShareHelper reads the getters when it builds platform parameters.
 */
package com.sina.anime.sharesdk.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;

public class ShareModel implements Serializable {
    /**
     * The TYPE_ constants are the values of object_type and select the description rule in
     * setTitleUrlAndTargetUrlAndDescription.
     */
    public static final String TYPE_PICTURE = "news_picture";
    public static final String TYPE_CHAPTER = "chapter";
    public static final String TYPE_WEIBO = "news";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_POST = "post";
    public static final String TYPE_H5 = "H5";

    private String title;
    private String description;
    private String imageUrl;
    private String sourceUrl;
    private String targetUrl;

    /**
     * This Bitmap is sent to the WeChat targets as image data in place of an image URL.
     */
    public Bitmap imageData;

    public Object extraData;

    public String object_id;
    public String object_type;
    public String authorId;

    public String share_to;
    /**
     * The channel name is captured when the model is constructed.
     */
    public String app_plat = AppUtils.getChannelName();

    public String reportName;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }


    public void sharePicture(String objectId, String title, String imageUrl) {
        object_id = objectId;
        object_type = TYPE_PICTURE;

        this.title = title;
        this.imageUrl = imageUrl;
        this.reportName = title;

    }

    public void shareComic(ComicBean comicBean, String chapter_id) {
        object_id = chapter_id;
        object_type = TYPE_CHAPTER;
        title = comicBean.comic_name;

        // The hcover image is used only if it is non-empty and starts with "http"; a value without
        // that prefix falls back to cover.
        if (!TextUtils.isEmpty(comicBean.hcover) && comicBean.hcover.startsWith("http")) {
            imageUrl = comicBean.hcover;
        } else {
            imageUrl = comicBean.cover;
        }
        reportName = comicBean.comic_name;

        // The comic id travels in extraData, while object_id carries the chapter id.
        extraData = comicBean.comic_id;
    }

    public void shareComic(ComicEntry comicBean, String chapter_id) {
        object_id = chapter_id;
        object_type = TYPE_CHAPTER;
        title = comicBean.getComicName();

        imageUrl = comicBean.getComicCover();
        reportName = comicBean.getComicName();

        extraData = comicBean.getComicId();
    }


    public void shareWeibo(KolWeiBoMsgBean kolWeiBoMsgBean) {
        object_id = kolWeiBoMsgBean.news_id;
        object_type = TYPE_WEIBO;
        // A missing user leaves authorId empty and puts an empty name between the fixed words of
        // the title.
        authorId = kolWeiBoMsgBean.userBean == null ? "" : kolWeiBoMsgBean.userBean.user_id;
        title = "来自 " + ((kolWeiBoMsgBean.userBean == null || kolWeiBoMsgBean.userBean.user_nickname == null) ? "" : kolWeiBoMsgBean.userBean.user_nickname) + " 的微博";
        if (kolWeiBoMsgBean.imageList != null && kolWeiBoMsgBean.imageList.size() > 0) {
            imageUrl = kolWeiBoMsgBean.imageList.get(0).img_url;
        }
        if (kolWeiBoMsgBean.news_content != null) {
            reportName = kolWeiBoMsgBean.news_content;

        }

        // The report text is capped at 200 characters, so content of 250 characters keeps its
        // first 200. When news_content is null, reportName keeps its earlier value.
        if (reportName != null && reportName.length() > 200) {
            reportName = reportName.substring(0, 200);
        }
    }


    public void shareTopic(TopicBean topic) {
        object_id = String.valueOf(topic.topicId);
        object_type = TYPE_TOPIC;

        title = "#" + topic.topicName + "#";
        imageUrl = topic.topicCover;
        reportName = topic.topicName;
    }


    public void sharePost(Object extraData) {
        if (extraData instanceof PostBean) {
            PostBean bean = (PostBean) extraData;
            object_id = String.valueOf(bean.postId);
            object_type = TYPE_POST;

            // The title is the topic name wrapped in # with a trailing space, followed by up to 15
            // characters of content. A 40-character post adds its first 15 characters; a
            // 6-character one adds all 6.
            title = "#" + bean.topicName + "# ";

            if (!UrlTextUtils.isBlankValue(bean.postContent)) {
                title = title + bean.postContent.substring(0, Math.min(bean.postContent.length(), 15));
            }

            // The image falls back from the first picture's original URL to the topic cover, and
            // then to an empty string when both are blank.
            if (bean.imageList != null && bean.imageList.size() > 0) {
                imageUrl = bean.imageList.get(0).original_img_url;
            }
            if (UrlTextUtils.isBlankValue(imageUrl)) {
                imageUrl = bean.topicCover;
            }

            if (UrlTextUtils.isBlankValue(imageUrl)) {
                imageUrl = "";
            }
            reportName = bean.postContent;
            authorId = bean.userId;
        }

        // extraData is stored even when it is not a PostBean. In that case object_type and the
        // other fields are left unset, and the PostBean getters below return null.
        this.extraData = extraData;
    }

    public void shareH5(String title, String desc, String img, String url, String reportName) {
        this.title = title;
        this.description = desc;
        this.imageUrl = img;
        this.targetUrl = url;
        // The reportName argument is stored in sourceUrl, while the reportName field becomes the
        // title and URL joined by a space.
        this.sourceUrl = reportName;
        object_type = TYPE_H5;
        this.reportName = title + " " + url;
    }

    /**
     * Returns the post id from extraData, or null unless extraData holds a PostBean; getTopicId
     * and getPostUserId work the same way.
     */
    public String getPostId() {
        String postId = null;
        if (extraData != null && extraData instanceof PostBean) {
            postId = ((PostBean) extraData).postId;
        }
        return postId;
    }

    public String getTopicId() {
        String topicId = null;
        if (extraData != null && extraData instanceof PostBean) {
            topicId = ((PostBean) extraData).topicId;
        }
        return topicId;
    }

    public String getPostUserId() {
        String authorId = null;
        if (extraData != null && extraData instanceof PostBean) {
            authorId = ((PostBean) extraData).userId;
        }
        return authorId;
    }


    /**
     * targetUrl is always replaced by shortUrl, and description then changes by object_type and
     * share_to. For Weibo ("wb"), most types append the URL straight after desc with no separator,
     * while other targets use desc alone. object_type must already be set by a share method,
     * because equals is called on it. An unrecognised type updates only targetUrl.
     */
    public void setTitleUrlAndTargetUrlAndDescription(String desc, String shortUrl) {

        targetUrl = shortUrl;
        if (object_type.equals(TYPE_CHAPTER)) {
            if ("wb".equals(share_to)) {
                description = desc + targetUrl;
            } else {
                description = desc;
            }
        }
        //kol微博
        else if (object_type.equals(TYPE_WEIBO)) {
            // For Weibo the KOL title comes first, giving title, desc and URL in that order.
            if ("wb".equals(share_to)) {
                description = title + desc + targetUrl;
            } else {
                description = desc;
            }
        }
        // 图片
        else if (object_type.equals(TYPE_PICTURE)) {
            if ("wb".equals(share_to)) {
                description = desc + targetUrl;
            } else {
                description = desc;
            }
        }

        // 话题
        else if (object_type.equals(TYPE_TOPIC)) {
            if ("wb".equals(share_to)) {
                description = desc + targetUrl;
            } else {
                description = desc;
            }
        }
        // 贴子
        else if (object_type.equals(TYPE_POST)) {
            if ("wb".equals(share_to)) {
                description = desc + targetUrl;
            } else {
                description = desc;
            }
        }
        // h5
        else if (object_type.equals(TYPE_H5)) {
            // H5 ignores desc: description keeps the value set in shareH5, gaining a space and the
            // URL for Weibo and staying unchanged for other targets.
            if ("wb".equals(share_to)) {
                description = this.description + " " + targetUrl;
            }
        }
    }
}
