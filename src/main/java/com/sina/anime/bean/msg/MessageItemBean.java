package com.sina.anime.bean.msg;

import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.user.AuthorBean;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What like and comment messages share: one row of account/user_msg joined with the side maps of
 * the same answer. The row names its sender (user_id, in user_list) and the post or picture it is
 * about (object_type "post"/"picture", object_id in post_list / picture_list). A row whose object
 * is not in the answer (deleted) gets isShowDel, so only the clear button is shown.
 */
public class MessageItemBean {
    public static final String TYPE_POST = "post";
    public static final String TYPE_PICTURE = "picture";

    private String message_id;
    private long create_time;
    private String object_type;

    public AuthorBean fromUser;
    public PostBean postBean;
    public PicItemBean picBean;
    public boolean isShowDel;

    public void parse(JSONObject row, JSONObject root) {
        String siteImage = root.optString("site_image");
        message_id = row.optString("message_id");
        create_time = row.optLong("create_time");
        object_type = row.optString("object_type");
        fromUser = parseUser(root, row.optString("user_id"), siteImage);

        String objectId = row.optString("object_id");
        if (isPost()) {
            JSONObject postJson = child(root, "post_list", objectId);
            if (postJson != null) {
                postBean = new PostBean().parse(postJson);
                postBean.parseTopic(child(root, "post_topic_list", postBean.topicId));
                postBean.parseContent(child(root, "post_content_list", objectId));
                JSONObject images = root.optJSONObject("post_image_list");
                postBean.parseImageList(images == null ? null : images.optJSONArray(objectId), siteImage);
                if (!postBean.imageList.isEmpty()) {
                    postBean.setPostCoverForMessage(postBean.imageList.get(0).thumb_img_url);
                }
            }
        } else if (isPicture()) {
            JSONObject picJson = child(root, "picture_list", objectId);
            if (picJson != null) {
                picBean = new PicItemBean().parse(picJson);
                picBean.pic_id = picBean.id;
                if (!picBean.imgList.isEmpty()) {
                    picBean.setPicCoverForMessage(picBean.imgList.get(0).thumb_img_url);
                }
            }
        }
        isShowDel = postBean == null && picBean == null;
    }

    /**
     * Never null, so a row whose user is missing still binds (with empty name and avatar).
     */
    protected static AuthorBean parseUser(JSONObject root, String userId, String siteImage) {
        return new AuthorBean().parseHome(child(root, "user_list", userId), siteImage);
    }

    protected static JSONObject child(JSONObject root, String mapName, String key) {
        JSONObject map = root.optJSONObject(mapName);
        return map == null || key == null ? null : map.optJSONObject(key);
    }

    public String getId() {
        return message_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public boolean isPost() {
        return TYPE_POST.equals(object_type);
    }

    public boolean isPicture() {
        return TYPE_PICTURE.equals(object_type);
    }

    /**
     * Shared by the list beans: fills items from data, one per row, and reads nothing else.
     */
    static <T extends MessageItemBean> void parseRows(JSONObject root, List<T> items, Callable<T> factory) throws Exception {
        JSONArray data = root.optJSONArray("data");
        if (data == null) return;
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.optJSONObject(i);
            if (row == null) continue;
            T item = factory.call();
            item.parse(row, root);
            items.add(item);
        }
    }
}
