/*
 * Builds a mixed home feed of posts and pictures from one response. parse reads paging fields and
 * two offsets, turns each keyed side section into a lookup map, then walks 'data' in order.
 * Entries of type "post" become PostBean objects joined with content, audio, images, likes, author
 * and topic. Entries of type "picture" become PicItemBean objects joined with counts, like state
 * and author, and other types are dropped. 'comic_list' is parsed separately into workBean, and
 * authorBean is the first author read from 'author_info'.
 */
package com.sina.anime.bean.home;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.topic.AudioBean;
import com.sina.anime.bean.topic.HomePostBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicHomeBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HomeBean implements Parser<HomeBean> {

    /**
     * Holds PostBean and PicItemBean objects in 'data' order; parse appends and does not clear.
     */
    public List<Object> objList = new ArrayList<>();
    /**
     * Null when 'comic_list' is absent or empty, because HomeWorkBean.parse returns null for an
     * empty list.
     */
    public HomeWorkBean workBean;
    /**
     * Set to the first author parsed from 'author_info' in that object's key order, with
     * isSubAuthor then set from the follow list.
     */
    public AuthorBean authorBean;
    public int pageNum;
    public int rowsNum;
    public int pageTotal;
    public int rowsTotal;
    public int pictureOffset;
    public int postOffset;

    @Override
    public HomeBean parse(Object obj, Object... extend) throws Exception {
        if (obj == null || !(obj instanceof JSONObject)) {
            return this;
        }
        JSONObject jsonObject = (JSONObject) obj;

        pageNum = jsonObject.optInt("page_num");
        rowsNum = jsonObject.optInt("rows_num");
        pageTotal = jsonObject.optInt("page_total");
        rowsTotal = jsonObject.optInt("rows_total");
        // The offsets are stored as received; optInt makes missing ones 0.
        pictureOffset = jsonObject.optInt("picture_offset");
        postOffset = jsonObject.optInt("post_offset");

        JSONArray dataJSONArray = jsonObject.optJSONArray("data");

        JSONArray comicArrayObject = jsonObject.optJSONArray("comic_list");
        JSONObject picListObject = jsonObject.optJSONObject("picture_list");
        JSONObject picNumListObject = jsonObject.optJSONObject("picture_num_list");
        JSONObject postListObject = jsonObject.optJSONObject("post_list");
        JSONObject topicListObject = jsonObject.optJSONObject("topic_list");
        JSONObject postContentListObject = jsonObject.optJSONObject("post_content_list");
        JSONObject postImageListObject = jsonObject.optJSONObject("post_image_list");
        JSONObject postAudioListObject = jsonObject.optJSONObject("post_audio_list");
        JSONObject authorInfoObject = jsonObject.optJSONObject("author_info");
        JSONObject pictureZanListObject = jsonObject.optJSONObject("picture_zan_list");
        JSONObject postLikeListObject = jsonObject.optJSONObject("post_like_list");
        JSONObject followUserListObject = jsonObject.optJSONObject("follow_user_list");
        JSONObject topicComicListObject = jsonObject.optJSONObject("topic_comic_list");
        String sinaImage = jsonObject.optString("site_image");

        // comicList starts empty rather than null, so HomeWorkBean.parse always receives a list.
        List<ComicItemBean> comicList = new ArrayList<>();
        // Each map stays null when its section is missing; every later lookup tests for null
        // before calling get.
        Map<String, String> postContentMap = null;
        Map<String, List<ImageBean>> postImageMap = null;
        Map<String, List<AudioBean>> postAudioMap = null;
        Map<String, TopicHomeBean> topicHomeBeanMap = null;
        Map<String, String> likeUserMap = null;
        Map<String, AuthorBean> authorBeanMap = null;
        Map<String, String> subAuthorIdMap = null;
        Map<String, PicItemBean> picItemBeanMap = null;
        Map<String, PicItemBean> picNumItemBeanMap = null;
        Map<String, HomePostBean> homePostBeanMap = null;
        Map<String, String> picZanMap = null;
        Map<String, HomeTopicComicBean> topicComicMap = null;

        if (postContentListObject != null) {
            postContentMap = new HashMap<>(16);
            Iterator keyIterator = postContentListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = postContentListObject.optJSONObject(key);
                // Only the 'post_content' string is kept, under the key the data loop later uses
                // as the post id.
                postContentMap.put(key, itemJson.optString("post_content"));
            }
        }

        if (postImageListObject != null) {
            postImageMap = new HashMap<>(16);
            Iterator keyIterator = postImageListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                // The image and audio sections hold an array per key; each element is parsed with
                // site_image and collected in array order.
                JSONArray jsonArray = postImageListObject.optJSONArray(key);
                List<ImageBean> imageBeanList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonOb = jsonArray.optJSONObject(i);
                    ImageBean imageBean = new ImageBean().parseTopicImage(jsonOb, sinaImage);
                    imageBeanList.add(imageBean);
                }
                postImageMap.put(key, imageBeanList);
            }
        }

        if (postAudioListObject != null) {
            postAudioMap = new HashMap<>(16);
            Iterator keyIterator = postAudioListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONArray jsonArray = postAudioListObject.optJSONArray(key);
                List<AudioBean> audioBeanList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonOb = jsonArray.optJSONObject(i);
                    AudioBean audioBean = new AudioBean().parse(jsonOb, sinaImage);
                    audioBeanList.add(audioBean);
                }
                postAudioMap.put(key, audioBeanList);
            }
        }

        if (topicListObject != null) {
            topicHomeBeanMap = new HashMap<>(16);
            Iterator keyIterator = topicListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = topicListObject.optJSONObject(key);
                TopicHomeBean topicHomeBean = new TopicHomeBean().parseTopic(itemJson, sinaImage);
                topicHomeBeanMap.put(key, topicHomeBean);
            }
        }

        if (postLikeListObject != null) {
            likeUserMap = new HashMap<>(16);
            Iterator keyIterator = postLikeListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = postLikeListObject.optJSONObject(key);
                // Values that are not objects are skipped here, so likeUserMap only has keys
                // backed by an object.
                if (itemJson != null) {
                    likeUserMap.put(key, itemJson.optString("user_id"));
                }
            }
        }

        if (authorInfoObject != null) {
            authorBeanMap = new HashMap<>(16);
            Iterator keyIterator = authorInfoObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = authorInfoObject.optJSONObject(key);
                AuthorBean authorBean = new AuthorBean().parseHome(itemJson, sinaImage);
                // Only the first author reached through keys() is kept in the field; every author
                // also goes into the map.
                if (this.authorBean == null) this.authorBean = authorBean;
                authorBeanMap.put(key, authorBean);
            }
        }

        if (followUserListObject != null) {
            subAuthorIdMap = new HashMap<>(16);
            Iterator keyIterator = followUserListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = followUserListObject.optJSONObject(key);
                // Stores 'follow_uid' per key; the author counts as followed when the value under
                // their user_id is non-blank.
                String sub_author_id = itemJson.optString("follow_uid");
                subAuthorIdMap.put(key, sub_author_id);
            }
        }

        if (picListObject != null) {
            picItemBeanMap = new HashMap<>(16);
            Iterator keyIterator = picListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = picListObject.optJSONObject(key);
                PicItemBean picBean = new PicItemBean().parseHome(itemJson);
                picItemBeanMap.put(key, picBean);
            }
        }

        if (picNumListObject != null) {
            picNumItemBeanMap = new HashMap<>(16);
            Iterator keyIterator = picNumListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = picNumListObject.optJSONObject(key);
                // These beans carry only counts and are kept apart from picItemBeanMap; setHomePic
                // receives both for the same id.
                PicItemBean picBean = new PicItemBean();
                picBean.parseNum(itemJson);
                picNumItemBeanMap.put(key, picBean);
            }
        }

        if (postListObject != null) {
            homePostBeanMap = new HashMap<>(16);
            Iterator keyIterator = postListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = postListObject.optJSONObject(key);
                HomePostBean postBean = new HomePostBean().parse(itemJson);
                homePostBeanMap.put(key, postBean);
            }
        }

        if (pictureZanListObject != null) {
            picZanMap = new HashMap<>(16);
            Iterator keyIterator = pictureZanListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = pictureZanListObject.optJSONObject(key);
                // Keeps only the 'user_id' of each like entry, under the picture key.
                String user_id = itemJson.optString("user_id");
                picZanMap.put(key, user_id);
            }
        }

        if (topicComicListObject != null) {
            topicComicMap = new HashMap<>(16);
            Iterator keyIterator = topicComicListObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = topicComicListObject.optJSONObject(key);
                HomeTopicComicBean topicComicBean = new HomeTopicComicBean().parse(itemJson);
                topicComicMap.put(key, topicComicBean);
            }
        }

        if (authorBean != null) {
            // isSubAuthor is true only when the user is logged in, a follow list exists and the
            // follow_uid stored under the author's user_id is non-blank; e.g. a logged-out user
            // always gets false.
            authorBean.isSubAuthor = AccountHelper.isLoggedIn() && subAuthorIdMap != null &&
                    !UrlTextUtils.isBlankValue(subAuthorIdMap.get(authorBean.user_id));
        }

        if (comicArrayObject != null) {
            for (int i = 0; i < comicArrayObject.length(); i++) {
                JSONObject itemJson = comicArrayObject.optJSONObject(i);
                ComicItemBean comicItemBean = new ComicItemBean().parseHome(itemJson, sinaImage);
                comicList.add(comicItemBean);
            }
        }

        HomeListBean listBean;
        // The null check sits in the loop condition, so a missing 'data' array runs zero
        // iterations.
        for (int i = 0; dataJSONArray != null && i < dataJSONArray.length(); i++) {
            JSONObject itemJson = dataJSONArray.optJSONObject(i);
            if (itemJson != null) {
                // An element that is not an object yields a null listBean and is skipped.
                listBean = new HomeListBean().parse(itemJson);
            } else {
                listBean = null;
            }
            if (listBean != null) {
                if ("post".equals(listBean.type)) {
                    // Every part is looked up by the entry's id; a missing section or id passes
                    // null for that part.
                    PostBean postBean = new PostBean().parse(
                            homePostBeanMap == null ? null : homePostBeanMap.get(listBean.id),
                            postContentMap == null ? null : postContentMap.get(listBean.id),
                            postAudioMap == null ? null : postAudioMap.get(listBean.id),
                            postImageMap == null ? null : postImageMap.get(listBean.id),
                            likeUserMap == null ? null : likeUserMap.get(listBean.id));

                    if (postBean != null) {
                        // Author and topic are looked up by fields of the parsed post, so this
                        // must follow PostBean.parse.
                        postBean.parseAuthorTopic(
                                authorBeanMap == null ? null : authorBeanMap.get(postBean.userId),
                                topicHomeBeanMap == null ? null : topicHomeBeanMap.get(postBean.topicId));
                        if (topicComicMap != null) {
                            HomeTopicComicBean topicComicBean = topicComicMap.get(postBean.topicId);
                            if (topicComicBean != null) {
                                // isShowAuthor is set true only when the topic's comic has a
                                // non-blank userId equal to the post's userId. With no topic-comic
                                // entry, the field keeps whatever value parse gave it.
                                postBean.isShowAuthor = !UrlTextUtils.isBlankValue(topicComicBean.userId)
                                        && topicComicBean.userId.equals(postBean.userId);
                            }
                        }
                    }
                    objList.add(postBean);
                } else if ("picture".equals(listBean.type)) {
                    PicItemBean picItemBean = new PicItemBean();
                    picItemBean.setHomePic(
                            picItemBeanMap == null ? null : picItemBeanMap.get(listBean.id),
                            picNumItemBeanMap == null ? null : picNumItemBeanMap.get(listBean.id),
                            picZanMap == null ? null : picZanMap.get(listBean.id));
                    // Runs after setHomePic, so the author lookup uses the user_id that call
                    // leaves on the bean.
                    picItemBean.setAuthorInfo(authorBeanMap == null ? null : authorBeanMap.get(picItemBean.user_id));
                    objList.add(picItemBean);
                }
            }
        }
        // An empty comicList makes workBean null here, even when 'data' produced items.
        workBean = new HomeWorkBean().parse(comicList);
        return this;
    }

}
