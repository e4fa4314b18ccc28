/*
 * Parses one page of picture posts whose related data arrives in separate id-keyed objects:
 * authors, counters, users, like flags and followed users. Each keyed section is first copied into
 * a HashMap. Every element of data then becomes a PicItemBean, enriched by looking up its
 * author_id, id or user_id. The first post becomes mPicAuthorBean; when data is empty, the first
 * author entry alone is turned into that bean.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.utils.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PicListBean implements Parser<PicListBean> {

    /**
     * Holds the first parsed post, or a bean built from the author section when there are no
     * posts; it is null when neither yields one.
     */
    public PicItemBean mPicAuthorBean;

    public int page_num;
    public int rows_num;
    public int total_num;

    public List<PicItemBean> picList = new ArrayList<>();
    /**
     * Reflects is_fav of the last post whose author entry was found, since each match overwrites
     * it.
     */
    public boolean isSubAuthor;
    public String site_image;
    public String site_cover;

    @Override
    public PicListBean parse(Object pJson, Object... obj) throws Exception {

        PicListBean picListBean = this;

        if (pJson != null && pJson instanceof JSONObject) {
            JSONObject json = (JSONObject) pJson;

            page_num = json.optInt("page_num");
            rows_num = json.optInt("rows_num");
            // This is not the raw total: it stores PageUtils.pageCount of total_num and rows_num,
            // so rows_num must be read first.
            total_num = PageUtils.pageCount(json.optInt("total_num"), rows_num);

            JSONArray array = json.optJSONArray("data");
            JSONObject authorJson = json.optJSONObject("author");
            // 图片点赞数，评论数
            JSONObject picNumJson = json.optJSONObject("pic_num_list");
            // 图片的用户信息
            JSONObject userListJson = json.optJSONObject("user_list");
            // 图片是否点赞
            JSONObject picZanJson = json.optJSONObject("pic_zan_list");
            // 图片作者是否喜欢
            JSONObject authorFavJson = json.optJSONObject("author_fav_list");

            // This section is looked up directly by user_id below instead of being copied into a
            // map.
            JSONObject fuser_list = json.optJSONObject("follow_user_list");

            // These are empty strings when absent and are handed to every post so parseUser can
            // build avatar URLs.
            site_image = json.optString("site_image");
            site_cover = json.optString("site_cover");

            Map<String, JSONObject> authorMap = null;
            // 放置图片点赞数，评论数的集合
            Map<String, JSONObject> picNumMap = null;
            // 放置图片用户的集合
            Map<String, JSONObject> userIdMap = null;
            // 放置帖子是否点过赞的集合
            Map<String, JSONObject> zanListMap = null;

            Map<String, JSONObject> authorFavListMap = null;

            // Each section is flattened into a key-to-object map; a value that is not a JSON
            // object is stored as null and later acts like a missing entry.
            if (authorJson != null) {
                authorMap = new HashMap<String, JSONObject>();
                Iterator<String> keys = authorJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    authorMap.put(k, authorJson.optJSONObject(k));
                }
            }
            if (picNumJson != null) {
                picNumMap = new HashMap<String, JSONObject>();
                Iterator<String> keys = picNumJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    picNumMap.put(k, picNumJson.optJSONObject(k));
                }
            }
            if (userListJson != null) {
                userIdMap = new HashMap<String, JSONObject>();
                Iterator<String> keys = userListJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    userIdMap.put(k, userListJson.optJSONObject(k));
                }
            }
            if (picZanJson != null) {
                zanListMap = new HashMap<String, JSONObject>();
                Iterator<String> keys = picZanJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    zanListMap.put(k, picZanJson.optJSONObject(k));
                }
            }
            if (authorFavJson != null) {
                authorFavListMap = new HashMap<String, JSONObject>();
                Iterator<String> keys = authorFavJson.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    authorFavListMap.put(k, authorFavJson.optJSONObject(k));
                }
            }

            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jData = array.optJSONObject(i);

                    PicItemBean pic = new PicItemBean().parse(jData);
                    if (pic != null) {
                        // This must come before parseUser, which combines the avatar with
                        // site_image.
                        pic.parseSite(site_image, site_cover);
                    }
                    //根据图片的作者id获取作者数据
                    if (pic != null && !TextUtils.isEmpty(pic.author_id) && authorMap != null) {
                        // A missing author entry gives null, which parseAuthor ignores and which
                        // leaves isSubAuthor unchanged.
                        JSONObject authorObj = authorMap.get(pic.author_id);
                        if (authorObj != null) {
                            isSubAuthor = "1".equals(authorObj.optString("is_fav"));
                        }
                        pic.parseAuthor(authorObj);
                    }
                    //根据图片的id获取点赞数、评论数
                    if (picNumMap != null && pic != null && !TextUtils.isEmpty(pic.id)) {
                        // A missing entry passes null, leaving the counters at 0.
                        pic.parseNum(picNumMap.get(pic.id));
                    }
                    //根据用户id获得用户对象
                    if (userIdMap != null && pic != null && !TextUtils.isEmpty(pic.user_id)) {
                        // Runs after parseAuthor, so author_id falls back to user_id only when
                        // neither the post nor the author section supplied one.
                        pic.parseUser(userIdMap.get(pic.user_id));
                    }
                    //已点赞的图片id
                    if (zanListMap != null && pic != null && !TextUtils.isEmpty(pic.id)) {
                        // Any entry keyed by the post id marks it liked; a missing entry keeps the
                        // is_zan_pic value read by parse.
                        pic.parseIsZan(zanListMap.get(pic.id));
                    }

                    //图片作者对应是否喜欢列表
                    if (fuser_list != null && pic != null && !TextUtils.isEmpty(pic.user_id)) {
                        // Any entry for the user id sets is_fav_author; without one it stays
                        // false.
                        pic.parseIsFavAuthor(fuser_list.optJSONObject(pic.user_id));
                    }


                    // Only the first post is kept here; later posts do not replace it.
                    if (mPicAuthorBean == null) {
                        mPicAuthorBean = pic;
                    }
                    picList.add(pic);

                }

            } else if (authorMap != null && !authorMap.isEmpty()) {
                // HashMap order is unspecified, so with several authors it is not fixed which one
                // is read, and only one entry is used.
                Set<String> keys = authorMap.keySet();
                PicItemBean pic = new PicItemBean();
                Iterator<String> keyIterator = keys.iterator();
                if (keyIterator.hasNext()) {
                    JSONObject authorObj = authorMap.get(keyIterator.next());
                    if (authorObj != null) {
                        isSubAuthor = "1".equals(authorObj.optString("is_fav"));
                    }
                    // Passing true makes the author object supply user_id for the user lookup
                    // below.
                    pic.parseAuthor(authorObj, true);
                    pic.parseSite(site_image, site_cover);
                    // Needs a user section and a non-empty user_id from the author. The lookup may
                    // still return null; parseUser then leaves the user fields unset, but the bean
                    // is kept.
                    if (userIdMap != null && pic != null && !TextUtils.isEmpty(pic.user_id)) {
                        pic.parseUser(userIdMap.get(pic.user_id));
                        if (mPicAuthorBean == null) {
                            mPicAuthorBean = pic;
                        }
                    } else {
                        // Without a usable user id no author bean is produced, for example when
                        // the author object lacks user_id.
                        mPicAuthorBean = null;
                    }

                }
            } else {
                // With no posts and no authors, the result has an empty list and no author bean.
                mPicAuthorBean = null;
            }
        }

        return picListBean;
    }
}
