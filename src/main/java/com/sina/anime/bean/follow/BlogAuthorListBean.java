/*
 * Parses one page of an author's feed into a mixed list of picture items and posts, kept in server
 * order. The response sends a data array of id and type pairs, plus side maps that hold each
 * entry's body, counts, likes, author, images and audio. Most side maps are keyed by the entry id,
 * some by user or topic id. Each entry is built from its main map and then filled in from
 * whichever side maps are present. site_image and site_cover are passed into the item parsers
 * together with the maps.
 */
package com.sina.anime.bean.follow;

import android.text.TextUtils;

import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class BlogAuthorListBean implements Parser<BlogAuthorListBean> {
    public int rows_total;
    public int rows_num;                                     //回复数量
    public int page_num;
    public int page_total;
    public List<Object> authorBlogList = new ArrayList<>();
    private String site_image;
    private String site_cover;

    @Override
    public BlogAuthorListBean parse(Object response, Object... data) throws Exception {
        // A response that is not a JSONObject leaves the bean at its defaults. The paging counters
        // are read even when data is empty, and calling parse again appends to authorBlogList.
        if (response != null && response instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) response;
            rows_total = dataObj.optInt("rows_total");
            rows_num = dataObj.optInt("rows_num");                                     //回复数量
            page_num = dataObj.optInt("page_num");
            page_total = dataObj.optInt("page_total");
            site_image = dataObj.optString("site_image");
            site_cover = dataObj.optString("site_cover");

            JSONArray dataArray = dataObj.optJSONArray("data");

            if (dataArray != null && dataArray.length() > 0) {
                // The side maps are fetched once per page. Any of them may be absent, and then the
                // matching step is skipped for every entry.
                JSONObject picturePicList = dataObj.optJSONObject("picture_list");
                JSONObject picturePicNumList = dataObj.optJSONObject("picture_num_list");
                JSONObject picturePicZanList = dataObj.optJSONObject("picture_zan_list");
                JSONObject pictureUserList = dataObj.optJSONObject("user_list");

                JSONObject blogPostList = dataObj.optJSONObject("post_list");
                JSONObject blogTopicList = dataObj.optJSONObject("post_topic_list");
                JSONObject blogPostContentList = dataObj.optJSONObject("post_content_list");
                JSONObject blogPostImageList = dataObj.optJSONObject("post_image_list");
                JSONObject blogPostAudioList = dataObj.optJSONObject("post_audio_list");
                JSONObject blogPostZanList = dataObj.optJSONObject("post_zan_list");
                JSONObject blogComicList = dataObj.optJSONObject("topic_comic_list");
                // Entries with a blank id, an unknown type, or no body in the main map are
                // dropped, so authorBlogList can be shorter than the data array.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject objItem = dataArray.optJSONObject(i);
                    String id = objItem.optString("id");
                    String type = objItem.optString("type");
                    //图文
                    if (!UrlTextUtils.isBlankValue(id) && "picture".equals(type)) {
                        if (picturePicList != null) {
                            JSONObject pictureObj = picturePicList.optJSONObject(id);
                            if (pictureObj != null) {
                                PicItemBean picItemBean = new PicItemBean();
                                picItemBean.parse(pictureObj);
                                picItemBean.parseSite(site_image, site_cover);
                                if (!TextUtils.isEmpty(picItemBean.id)) {
                                    if (picturePicNumList != null) {
                                        JSONObject picNumJsonObj = picturePicNumList.optJSONObject(id);
                                        picItemBean.parseNum(picNumJsonObj);
                                    }
                                    if (picturePicZanList != null) {
                                        JSONObject picZanJSON = picturePicZanList.optJSONObject(id);
                                        picItemBean.parseIsZan(picZanJSON);
                                    }
                                    if (pictureUserList != null) {
                                        JSONObject picUserJSON = pictureUserList.optJSONObject(picItemBean.user_id);
                                        picItemBean.parseUser(picUserJSON);
                                    }
                                    // parseIsFavAuthor is given an empty object, not data from the
                                    // response.
                                    JSONObject isFavobj = new JSONObject();
                                    picItemBean.parseIsFavAuthor(isFavobj);
                                    authorBlogList.add(picItemBean);
                                }
                            }
                        }

                    }
                    //博文
                    if (!UrlTextUtils.isBlankValue(id) && "post".equals(type)) {
                        if (blogPostList != null) {
                            JSONObject postJson = blogPostList.optJSONObject(id);
                            if (postJson != null) {
                                PostBean postBean = new PostBean().parse(postJson);
                                // A post whose parsed postId is empty is dropped.
                                if (!TextUtils.isEmpty(postBean.postId)) {
                                    if (blogTopicList != null) {
                                        JSONObject topicJson = blogTopicList.optJSONObject(postBean.topicId);
                                        postBean.parseTopic(topicJson);
                                    }
                                    if (blogPostContentList != null) {
                                        postBean.parseContent(blogPostContentList.optJSONObject(id));
                                    }
                                    if (blogPostImageList != null) {
                                        JSONArray imagesJson = blogPostImageList.optJSONArray(id);
                                        postBean.parseImageList(imagesJson, site_image);
                                    }
                                    if (blogPostAudioList != null) {
                                        JSONArray audiosJson = blogPostAudioList.optJSONArray(id);
                                        postBean.parseAudioList(audiosJson, site_image);
                                    }
                                    if (pictureUserList != null) {
                                        JSONObject userInfoJson = pictureUserList.optJSONObject(postBean.userId);
                                        postBean.parseUserInfo(userInfoJson, site_image);
                                    }
                                    if (blogPostZanList != null) {
                                        JSONObject zanJson = blogPostZanList.optJSONObject(id);
                                        postBean.parseIsZan(zanJson);
                                    }
                                    // isShowAuthor is true only when the post author's id equals
                                    // the user_id of the comic for the post's topic. A blank
                                    // userId gives false, and a topic with no comic entry leaves
                                    // the value as PostBean set it.
                                    if (blogComicList != null && postBean != null) {
                                        JSONObject comicObj = blogComicList.optJSONObject(postBean.topicId);
                                        if (comicObj != null) {
                                            postBean.isShowAuthor = UrlTextUtils.isBlankValue(postBean.userId) ? false : postBean.userId.equals(comicObj.optString("user_id"));
                                        }
                                    }
                                    authorBlogList.add(postBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        return this;
    }
}
