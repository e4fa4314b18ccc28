/*
 * Feeds hand-written JSON answers straight into the bean parse methods and checks the fields the
 * list screens and the credit page read afterwards. Most cases follow one pattern: a data array of
 * rows whose ids are looked up in sibling maps of the same answer (comic_list, user_list,
 * topic_comic_list, chapter_list and so on), and relative image paths get the answer's site_image
 * in front. A row whose id is missing from a map is dropped by some beans and kept by others, and
 * the expected sizes pin down which. No server or activity is involved; the Robolectric runner
 * supplies a working org.json and a plain Application.
 */
package com.sina.anime.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.anime.bean.active.ActiveListBean;
import com.sina.anime.bean.comic.RecommendMoreListBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.credit.CreditActivityConfigBean;
import com.sina.anime.bean.credit.CreditItemBean;
import com.sina.anime.bean.credit.CreditProgressBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.topic.TopicFindListBean;
import com.sina.anime.bean.topic.comment.TopicCommentListBean;
import com.sina.anime.bean.topic.comment.TopicCommentReplyItemBean;
import com.sina.anime.bean.user.AlreadyBean;
import com.sina.anime.bean.user.PushConfigBean;
import com.sina.anime.bean.vote.SoapRankListBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Parsing rules of the answers the list screens and the credit page are built from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListBeansTest {

    /**
     * Lets the JSON be written with single quotes inside Java strings: every ' becomes ", so no
     * test value may contain an apostrophe of its own.
     */
    private static JSONObject obj(String json) throws Exception {
        return new JSONObject(json.replace('\'', '"'));
    }

    @Test
    public void pastActivitiesKeepPagingAndAreAllMarkedEnded() throws Exception {
        // Two rows on page 2 of pages holding 10 rows each; the second row carries neither a cover
        // nor a state.
        ActiveListBean bean = new ActiveListBean().parse(obj("{'page_num':2,'page_total':3,'rows_num':10,"
                + "'site_image':'http://img/','data':[{'activity_id':'7','activity_cover':'a.jpg'},{'activity_id':'8'}]}"));
        assertEquals(2, bean.page_num);
        assertEquals(3, bean.page_total);
        assertEquals(2, bean.activeList.size());
        assertEquals("7", bean.activeList.get(0).activity_id);
        assertEquals("http://img/a.jpg", bean.activeList.get(0).activity_cover);
        // Every row of this list is expected to get state 2, even one that sends no state at all.
        assertEquals(2, bean.activeList.get(1).state);
        // 11 is what the ten rows of page 1 plus this row's zero-based index 1 give.
        assertEquals(11, bean.activeList.get(1).tongjiIndex);
    }

    @Test
    public void purchasedComicsJoinComicAndLastReadChapterById() throws Exception {
        // Comic 404 is in data but not in comic_list, so three rows give two items; comic 6 has
        // history_chapter_id 0, which has no chapter_list entry.
        AlreadyBean bean = new AlreadyBean().parse(obj("{'page_num':1,'page_total':2,'site_image':'http://img/',"
                + "'data':[{'comic_id':'5'},{'comic_id':'404'},{'comic_id':'6'}],"
                + "'comic_list':{'5':{'comic_id':'5','name':'A','hcover':'h.jpg','sina_nickname':'au','history_chapter_id':51},"
                + "'6':{'comic_id':'6','name':'B','history_chapter_id':0}},"
                + "'chapter_list':{'51':{'chapter_name':'第3话','comic_id':'5'}}}"));
        assertEquals(1, bean.pageNum);
        assertEquals(2, bean.pageTotal);
        assertEquals(2, bean.alreadyList.size());
        assertEquals("A", bean.alreadyList.get(0).name);
        assertEquals("http://img/h.jpg", bean.alreadyList.get(0).hcover);
        // Comic 5's history_chapter_id 51 is looked up in chapter_list to get the chapter name.
        assertEquals("第3话", bean.alreadyList.get(0).chapterName);
        // A comic with no matching chapter gets an empty string, not null.
        assertEquals("", bean.alreadyList.get(1).chapterName);
    }

    @Test
    public void soapRankKeepsServerOrderAndTakesUsersById() throws Exception {
        // Rows arrive already ordered by credit_ticket_num (30, 20, 10); user 9 has no user_list
        // entry and is skipped, leaving users 2 and 1 in that order.
        SoapRankListBean bean = new SoapRankListBean().parse(obj("{'site_image':'http://img/',"
                + "'data':[{'user_id':'2','credit_ticket_num':30},{'user_id':'9','credit_ticket_num':20},{'user_id':'1','credit_ticket_num':10}],"
                + "'user_list':{'1':{'user_nickname':'one','user_avatar':'http://cdn/1.jpg'},'2':{'user_nickname':'two','user_avatar':'2.jpg'}}}"));
        assertEquals(2, bean.array.size());
        assertEquals("two", bean.array.get(0).userName);
        // The relative avatar 2.jpg gets the site_image prefix.
        assertEquals("http://img/2.jpg", bean.array.get(0).imageUrl);
        assertEquals(30, bean.array.get(0).ticketCount);
        // An avatar that is already a full http URL is kept unchanged, with no site_image in
        // front.
        assertEquals("http://cdn/1.jpg", bean.array.get(1).imageUrl);
    }

    @Test
    public void topicsPageAndTakeTheirComicCoverByTopicId() throws Exception {
        // Topic 3's cover comes from topic_comic_list keyed by topic_id, with site_image in front.
        TopicFindListBean bean = new TopicFindListBean().parse(obj("{'page_num':1,'page_total':4,'site_image':'http://img/',"
                + "'data':[{'topic_id':'3','topic_name':'T'}],'topic_comic_list':{'3':{'comic_cover':'c.jpg'}}}"));
        assertEquals(4, bean.page_total);
        assertEquals(1, bean.topicList.size());
        assertEquals("T", bean.topicList.get(0).topic_name);
        assertEquals("http://img/c.jpg", bean.topicList.get(0).comic_cover);
    }

    @Test
    public void topicCommentsKeepTheirRepliesWhenAReplyAuthorIsNotInTheUserList() throws Exception {
        // Reply 301 is by user 9, who is missing from user_list, while its parent_uid 1 is
        // present; comment and reply texts come from content_list and reply_content_list by id,
        // and reply_list groups the replies under their comment_id.
        TopicCommentListBean bean = (TopicCommentListBean) new TopicCommentListBean().parse(obj("{'page_num':1,'page_total':1,"
                + "'data':[{'comment_id':'201','user_id':'1','topic_id':'5','post_id':'3001','new_reply_ids':'301','reply_num':'1','create_source':'android'}],'content_list':{'201':{'comment_content':'好看'}},"
                + "'reply_list':{'201':[{'reply_id':'301','comment_id':'201','user_id':'9','parent_uid':'1'}]},"
                + "'reply_content_list':{'301':{'reply_content':'同感'}},"
                + "'user_list':{'1':{'user_id':'1','user_nickname':'one'}}}"));
        assertEquals(1, bean.commentList.size());
        BaseCommentItemBean comment = (BaseCommentItemBean) bean.commentList.get(0);
        assertEquals("one", comment.user_nickname);
        // The reply survives its missing author, and parent_uid 1 still resolves to the nickname
        // one.
        assertEquals(1, comment.replyList.size());
        assertEquals("one", ((TopicCommentReplyItemBean) comment.replyList.get(0)).parent_user_nickname);
    }

    @Test
    public void recommendedPicturesTakeTheirUsersAvatarUnderTheSiteImage() throws Exception {
        // Recommended picture 5002 shares user 1001 with the main picture; its avatar a/1.jpg is
        // relative and must get site_image.
        PicDetailsBean bean = new PicDetailsBean().parse(obj("{'site_image':'http://img/','data':{'id':'5001','user_id':'1001'},"
                + "'recommend':[{'id':'5002','user_id':'1001'}],'user_list':{'1001':{'user_id':'1001','user_avatar':'a/1.jpg'}}}"));
        assertEquals("http://img/a/1.jpg", bean.mPreviewBottomList.get(0).user_avatar);
    }

    @Test
    public void recommendMoreReadsTheListUnderTheRequestedLocationKey() throws Exception {
        // The list sits under girl_hot instead of data, and a bean built with no arguments reads
        // it from there; each row's comic fields come from its extra object.
        RecommendMoreListBean bean = new RecommendMoreListBean().parse(obj("{'site_image':'http://img/',"
                + "'girl_hot':[{'click_type':2,'extra':{'comic_id':'11','name':'N','cover':'c.jpg'}}]}"));
        assertEquals(1, bean.comicList.size());
        assertEquals("11", bean.comicList.get(0).comicId);
        assertEquals("N", bean.comicList.get(0).comicName);
    }

    @Test
    public void creditTasksAddActivityCreditAndSumTodaysGains() throws Exception {
        // checkin earns 10 from its own config; the activity entry below adds 5 more.
        CreditItemBean checkin = new CreditItemBean();
        checkin.parse(obj("{'config_en_name':'checkin','incr_credit_num':'10','incr_credit_limit':'10'}"));
        CreditItemBean read = new CreditItemBean();
        read.parse(obj("{'config_en_name':'read','incr_credit_num':'2','incr_credit_limit':'6'}"));
        List<CreditItemBean> items = Arrays.asList(checkin, read);

        // Activity credit is matched to a task by config_en_name, and only checkin has an entry
        // here.
        new CreditActivityConfigBean().parse(new JSONArray("[{\"activity_args\":{\"checkin\":{\"credit\":5}}}]"), items);
        // The two update_type 1 rows for read add up to currentProgress 4; the update_type 2 row
        // worth 9 is not counted.
        new CreditProgressBean().parse(new JSONArray("[{\"update_action\":\"read\",\"update_type\":1,\"update_credit_num\":2},"
                + "{\"update_action\":\"read\",\"update_type\":1,\"update_credit_num\":2},"
                + "{\"update_action\":\"read\",\"update_type\":2,\"update_credit_num\":9}]"), items);

        // 10 from incr_credit_num plus the activity's 5 gives 15; read keeps 2 because no activity
        // entry names it.
        assertEquals(15, checkin.creditSum);
        assertEquals(2, read.creditSum);
        assertEquals(4, read.currentProgress);
        // checkin had no progress rows, so its progress stays at 0.
        assertEquals(0, checkin.currentProgress);
    }

    @Test
    public void creditRewardMessageComesFromCreditRow() throws Exception {
        // The message is read from the nested credit_row object, not from the top level of the
        // answer.
        assertEquals("喵饼+5", new CreditBean().parse(obj("{'credit_row':{'message':'喵饼+5'}}")).message);
    }

    @Test
    public void pushSwitchesComeFromTheBareDataArray() throws Exception {
        // This bean takes the bare JSONArray, not an answer object with data inside; switch_status
        // on becomes isSwitchStatus true.
        PushConfigBean bean = new PushConfigBean().parse(
                new JSONArray("[{\"switch_type\":1,\"switch_status\":\"on\"},{\"switch_type\":2,\"switch_status\":\"off\"}]"));
        assertEquals(2, bean.switchList.size());
        assertTrue(bean.switchList.get(0).isSwitchStatus);
        assertEquals(2, bean.switchList.get(1).switchType);
    }
}
