/*
 * Logs in against the local server, then likes and unlikes a picture, a post and a news item
 * through PraiseHelper. After each call it reads the item's detail back from the server to check
 * the stored like state. Each call passes the state the button shows, and the request sends the
 * opposite. The listener records callbacks in order, so the final string checks both which
 * callback each call used and their sequence. The checks right after each call need PraiseHelper's
 * request to finish before it returns.
 */
package com.sina.anime.ui.action;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.info.InfoDetailBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.ui.callback.OnTrackListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.api.NewsApi;
import sources.retrofit2.api.PicApi;
import sources.retrofit2.api.TopicApi;

/**
 * The rule every like button rests on: PraiseHelper is handed the state the button shows and
 * sends the opposite (not liked: like, answered through onSelect; liked: unlike, through
 * onReport), for pictures, posts and KOL weibo alike.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseHelperTest {
    private final List<String> heard = new ArrayList<>();
    private final OnTrackListener listener = new OnTrackListener() {
        @Override
        public void onDelete(String id, int position) {
            heard.add("delete " + id);
        }

        @Override
        public void onSelect(String id, int position) {
            heard.add("liked " + id);
        }

        // Records errors and deletes too, so any such callback breaks the expected sequence.
        @Override
        public void onSelectWithExtra(String id, String extra, int position) {
            heard.add("error " + id + " " + extra);
        }

        @Override
        public void onReport(String id, int position) {
            heard.add("unliked " + id);
        }
    };

    @Before
    public void setUp() {
        // Logging in needs the server, so it must start first; liking needs the session this login
        // sets up.
        AccountTestSupport.setUpServer();
        logIn("13800000004", AccountTestSupport.PASSWORD);
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    /**
     * Reads back picture 5002's is_zan_pic flag through PicApi, built with an empty lambda.
     */
    private static boolean pictureLiked() {
        return AccountTestSupport.call(PicDetailsBean.class, s -> new PicApi(d -> {
        }).loadPicDetails(s, "5002")).bean.mPreviewTopBean.is_zan_pic;
    }

    private static boolean postLiked() {
        return AccountTestSupport.call(PostBean.class, s -> new TopicApi(d -> {
        }).getPostDetail(s, "3002")).bean.isZan;
    }

    /**
     * loadNewsDetail takes the id before the second argument, unlike the other two calls.
     */
    private static boolean newsLiked() {
        return AccountTestSupport.call(InfoDetailBean.class, s -> new NewsApi(d -> {
        }).loadNewsDetail("7002", s)).bean.isZan();
    }

    @Test
    public void aPraiseSendsTheOppositeOfTheShownState() {
        // The shown state is false (not liked), so a like is sent and answered through onSelect.
        PraiseHelper.praisePicture(RuntimeEnvironment.getApplication(), null, "5002", 0, listener, false);
        assertTrue(pictureLiked());
        // The shown state is now true, so an unlike is sent and answered through onReport.
        PraiseHelper.praisePicture(RuntimeEnvironment.getApplication(), null, "5002", 0, listener, true);
        assertEquals(false, pictureLiked());

        PraiseHelper.praisePost(RuntimeEnvironment.getApplication(), null, "3002", "201", 0, listener, false);
        assertTrue(postLiked());
        PraiseHelper.praisePost(RuntimeEnvironment.getApplication(), null, "3002", "201", 0, listener, true);
        assertEquals(false, postLiked());

        PraiseHelper.praiseWeibo(RuntimeEnvironment.getApplication(), null, "7002", 0, listener, false);
        assertTrue(newsLiked());
        PraiseHelper.praiseWeibo(RuntimeEnvironment.getApplication(), null, "7002", 0, listener, true);
        assertEquals(false, newsLiked());

        // Each item gives "liked" then "unliked"; a missing, extra or reordered callback fails
        // here.
        assertEquals("[liked 5002, unliked 5002, liked 3002, unliked 3002, liked 7002, unliked 7002]", heard.toString());
    }
}
