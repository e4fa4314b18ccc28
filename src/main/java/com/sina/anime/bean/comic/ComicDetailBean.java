/*
 * Parses a comic detail response into the comic itself, its author header, categories, pay status,
 * chapter list and topic info, then answers chapter lookups and applies purchases to that parsed
 * state. parse fills mComic first because the author branch, the avatar base URL and chapter
 * parsing all read its comic_type, upload_type, site_image and comic_id. mChapterArray is kept in
 * the order isDefaultDesc names: setDefaultDesc reverses it when the flag changes, and the first,
 * last and history lookups choose list ends from the same flag. The pay methods update both
 * mPayStatus and the matching ChapterBean items, so later lookups see bought chapters without
 * reparsing.
 */
package com.sina.anime.bean.comic;

import android.text.TextUtils;

import com.sina.anime.bean.topic.TopicInfoBean;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.utils.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.exception.ApiException;

public class ComicDetailBean implements Serializable, Parser<ComicDetailBean> {

    public ComicBean mComic = new ComicBean();
    public TopicInfoBean topicInfo = new TopicInfoBean();
    /**
     * parse appends to this list and to mChapterArray without clearing them, so parsing a second
     * response into the same instance adds the entries again.
     */
    public List<CateBean> mCateArray = new ArrayList<>();

    public List<ChapterBean> mChapterArray = new ArrayList<>();

    public boolean isNeedPay = false;
    public boolean isDefaultDesc = false;

    /**
     * Reverses only when the flag really changes, so the list order always matches the flag.
     * Example: chapters [a, b, c] in server order, setDefaultDesc(true) gives [c, b, a]; a second
     * call with true leaves it as is.
     */
    public void setDefaultDesc(boolean defaultDesc) {
        if (defaultDesc != isDefaultDesc) {
            this.isDefaultDesc = defaultDesc;
            Collections.reverse(mChapterArray);
        }
    }

    @Override
    public ComicDetailBean parse(Object result, Object... parameter) throws Exception {
        if (result instanceof JSONObject) {
            JSONObject resultObject = (JSONObject) result;
            Object comicObject = resultObject.opt("comic");
            if (comicObject instanceof JSONObject) {
                JSONArray jauthor = null;
                // Must run before everything below, which reads the comic fields this call fills.
                mComic.parseDetail(resultObject.getJSONObject("comic"), resultObject.optJSONObject("comic_extra"), resultObject.optJSONObject("user"),
                        resultObject.optJSONArray("chapter_list"), resultObject.optString("site_cover"), resultObject.optString("site_image"),
                        resultObject.optJSONObject("order_comic_autobuy_info"));

                ComicAuthorBean mComicAuthorBean;
                List<ComicAuthorBean> mComicAuthorArray = new ArrayList<>();
                List<ComicNewAuthorBean> mComicNewAuthorArray = new ArrayList<>();
                // With comic_type 2, authors come from "new_author" and are kept only when both
                // sina_nickname and user_id are non-empty. Otherwise the "author" array is read
                // only when upload_type is 1, and entries are kept only when they have a name.
                if (mComic.comic_type == 2) {
                    JSONArray JavaddNewAuthorBeanArray = resultObject.optJSONArray("new_author");
                    if (JavaddNewAuthorBeanArray != null && JavaddNewAuthorBeanArray.length() > 0) {
                        for (int i = 0; i < JavaddNewAuthorBeanArray.length(); i++) {
                            ComicNewAuthorBean comicNewAuthorBean = new ComicNewAuthorBean().parse(JavaddNewAuthorBeanArray.optJSONObject(i));
                            // An avatar without "http" in it is treated as a relative path and
                            // gets site_image prefixed; absolute URLs and empty values are left as
                            // they are.
                            if (!TextUtils.isEmpty(comicNewAuthorBean.user_avatar) && !comicNewAuthorBean.user_avatar.contains("http")) {
                                comicNewAuthorBean.user_avatar = UrlUtils.prependBaseUrl(comicNewAuthorBean.user_avatar, mComic.site_image);
                            }
                            if (!TextUtils.isEmpty(comicNewAuthorBean.sina_nickname) && !TextUtils.isEmpty(comicNewAuthorBean.user_id)) {
                                mComicNewAuthorArray.add(comicNewAuthorBean);
                            }
                        }
                    }
                    // The header is built only once; if headBean already exists, its description
                    // and author list are not replaced by this parse.
                    if (headBean == null) {
                        headBean = new ComicHeadBean();
                        headBean.des = mComic.description;
                        headBean.mNewAuthorArray.addAll(mComicNewAuthorArray);
                    }
                } else {
                    if (mComic.upload_type == 1) {
                        //多人作者
                        jauthor = resultObject.optJSONArray("author");
                        if (jauthor != null) {
                            JSONObject jObject;
                            for (int i = 0; i < jauthor.length(); i++) {
                                jObject = jauthor.optJSONObject(i);
                                mComicAuthorBean = new ComicAuthorBean().parse(jObject);
                                if (!TextUtils.isEmpty(mComicAuthorBean.user_avatar) && !mComicAuthorBean.user_avatar.contains("http")) {
                                    mComicAuthorBean.user_avatar = UrlUtils.prependBaseUrl(mComicAuthorBean.user_avatar, mComic.site_image);
                                }
                                if (!TextUtils.isEmpty(mComicAuthorBean.name)) {
                                    mComicAuthorArray.add(mComicAuthorBean);
                                }
                            }
                        }
                    }

                    // Runs when the "author" array was absent, not read because upload_type is not
                    // 1, or had no named entries. A single author is then built from the comic's
                    // own user fields, so mAuthorArray is never empty in this branch, while
                    // mNewAuthorArray in the other branch can be.
                    if (mComicAuthorArray.size() == 0) {
                        //无人作者模拟赋值
                        mComicAuthorBean = new ComicAuthorBean();
                        mComicAuthorBean.sina_user_id = mComic.sina_user_id;
                        mComicAuthorBean.name = mComic.sina_nickname;
                        mComicAuthorBean.user_avatar = mComic.user_avatar;
                        mComicAuthorArray.add(mComicAuthorBean);
                    }
                    if (headBean == null) {
                        headBean = new ComicHeadBean();
                        headBean.des = mComic.description;
                        headBean.mAuthorArray.addAll(mComicAuthorArray);
                    }
                }

                CateBean mCateBean;
                // A non-array value is ignored, and null entries in the array are skipped.
                Object wbcomic_cate = resultObject.opt("wbcomic_cate");
                if (wbcomic_cate instanceof JSONArray) {
                    JSONArray jarray = (JSONArray) wbcomic_cate;
                    JSONObject jcate;
                    for (int i = 0; i < jarray.length(); i++) {
                        jcate = jarray.optJSONObject(i);
                        if (jcate != null) {
                            mCateBean = new CateBean().parse(jcate);
                            mCateArray.add(mCateBean);
                        }
                    }
                }

                // When "is_allow_read" is missing, mPayStatus keeps its previous value (null on a
                // new instance) and isNeedPay stays false.
                JSONObject wbcomic = resultObject.optJSONObject("is_allow_read");

                if (wbcomic != null) {
                    mPayStatus = new PayStatus().parse(wbcomic);
                    if (mPayStatus != null) {
                        isNeedPay = "2".equals(mPayStatus.payStatus);
                    }
                }


                Object chapter_list = resultObject.opt("chapter_list");
                ChapterBean mChapterBean;
                JSONObject jchapter;
                if (chapter_list instanceof JSONArray) {
                    JSONArray jarray = (JSONArray) chapter_list;
                    for (int i = 0; i < jarray.length(); i++) {
                        jchapter = jarray.optJSONObject(i);
                        if (jchapter != null) {
                            // Each chapter gets the comic id, the shared mPayStatus (which may be
                            // null) and i, its position in the raw JSON array. Because null
                            // entries are skipped, the list index and i can differ.
                            mChapterBean = new ChapterBean().parse(jchapter, mComic.comic_id, mPayStatus, i);
                            mChapterArray.add(mChapterBean);
                        }
                    }
                }

                // The reversal runs after every chapter has been added, so a flag set through
                // setDefaultDesc before parse (when the list was still empty and reversing did
                // nothing) takes effect here.
                if (isDefaultDesc) {//默认降序
                    Collections.reverse(mChapterArray);
                }

                // The raw "topic_info" value is passed as is and may be null; the field is
                // replaced by whatever TopicInfoBean.parse returns.
                this.topicInfo = this.topicInfo.parse(resultObject.opt("topic_info"));

                return this;
            }
        }

        throw new ApiException(null, ApiException.SOURCE_SERVER,
                -1, "很遗憾，此内容不存在哦~");
    }

    /**
     * Null until a parse sees "is_allow_read". The same object is handed to each parsed chapter
     * and updated by pay.
     */
    public PayStatus mPayStatus;


    /**
     * Joins category names with " \ " (the Java literal holds a single backslash). Example: names
     * "A" and "B" give "A \ B". Returns null, not an empty string, when there are no categories.
     */
    public String mCateString() {
        if (mCateArray != null && mCateArray.size() > 0) {
            StringBuilder cates = new StringBuilder();
            for (int i = 0; i < mCateArray.size(); i++) {
                cates.append(mCateArray.get(i).cate_cn_name);
                if (i != mCateArray.size() - 1) {
                    cates.append(" \\ ");
                }
            }
            return cates.toString();
        }
        return null;
    }


    /**
     * The saved history chapter is found by comparing chapter_id with mComic.mHistoryBean. If
     * there is no match and defaultFirst is set, the first chapter in reading order is returned:
     * index size-1 when descending, 0 otherwise. Example: 5 chapters in descending order return
     * index 4. An empty list always gives null.
     */
    public ChapterBean getHistoryChapter(boolean defaultFirst) {
        if (mChapterArray.isEmpty())
            return null;

        if (mComic.mHistoryBean != null) {
            for (ChapterBean item : mChapterArray) {
                if (item.chapter_id != null && item.chapter_id.equals(mComic.mHistoryBean.chapter_id))
                    return item;
            }
        }

        return defaultFirst ? mChapterArray.get(isDefaultDesc ? mChapterArray.size() - 1 : 0) : null;
    }

    public String getHistoryChapterId(boolean defaultFirst) {
        ChapterBean historyChapter = getHistoryChapter(defaultFirst);
        return historyChapter == null ? null : historyChapter.chapter_id;
    }

    /**
     * Returns an empty string, not null, when there are no chapters. The newest chapter sits at
     * index 0 in descending order and at the end otherwise.
     */
    public String getLastChapterId() {
        if (mChapterArray.isEmpty())
            return "";

        return mChapterArray.get(isDefaultDesc ? 0 : mChapterArray.size() - 1).chapter_id;
    }

    public String getFirstChapterId() {
        if (mChapterArray.isEmpty())
            return "";
        // Mirrors getLastChapterId: in descending order the first chapter is the last element.
        return mChapterArray.get(isDefaultDesc ? mChapterArray.size() - 1 : 0).chapter_id;
    }

    public void checkDownload() {
        if (!mChapterArray.isEmpty()) {
            for (ChapterBean item : mChapterArray) {
                item.checkDownLoad();
            }
        }
    }

    public boolean pay(EventPay eventPay) {
        if (eventPay != null)
            return pay(eventPay.comicId, eventPay.objectId, eventPay.autoBuyState);
        return false;
    }

    /**
     * comicId must be non-null because equals is called on it. payIds holds chapter ids joined by
     * "|". Example: "101|102" adds both ids to mPayStatus and calls setPayed on the chapters with
     * those ids. Returns true once the guards pass, even if no chapter id matched.
     */
    public boolean pay(String comicId, String payIds, String autoState) {
        if (comicId.equals(mComic.comic_id) && !TextUtils.isEmpty(payIds) && !mChapterArray.isEmpty()) {

            // The auto-buy state from the event is stored on the comic before any chapter is
            // updated.
            mComic.autobuy_status = autoState;

            if (mPayStatus != null) {
                mPayStatus.pay(payIds);
            }

            //赋值
            String[] idArray = payIds.split("\\|");
            if (idArray.length > 0) {
                List<String> mChapters = Arrays.asList(idArray);
                for (ChapterBean item : mChapterArray) {
                    if (mChapters.contains(item.chapter_id)) {
                        item.setPayed();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * indexOf relies on ChapterBean's equals to find the list's own instance for the given
     * chapter. That instance is returned only when it no longer needs payment; otherwise the
     * result is null.
     */
    public ChapterBean getPayedChapter(ChapterBean chapterBean) {
        if (chapterBean == null)
            return null;

        if (!mChapterArray.isEmpty()) {
            int index = mChapterArray.indexOf(chapterBean);
            if (index >= 0) {
                ChapterBean item = mChapterArray.get(index);
                if (!item.needPay())
                    return item;
            }
        }
        return null;
    }

    /**
     * Returns the list's own instance equal to the argument, so the caller gets the current state,
     * such as a payment applied by pay, instead of its possibly older copy.
     */
    public ChapterBean getNewChapter(ChapterBean chapterBean) {
        if (chapterBean == null)
            return null;

        if (!mChapterArray.isEmpty()) {
            int index = mChapterArray.indexOf(chapterBean);
            if (index >= 0) {
                return mChapterArray.get(index);
            }
        }
        return null;
    }
    /**
     * Set by the first parse that reaches an author branch; null before that.
     */
    public ComicHeadBean headBean;

    public boolean isLinearDisplay() {
        return mComic.isLinearDisplay();
    }
}
