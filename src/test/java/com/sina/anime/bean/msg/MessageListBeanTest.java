/*
 * Checks how the message-list beans turn account/user_msg rows into items by looking every id up
 * in the maps sent alongside them: sender and receiver in user_list, posts with their topic, text
 * and images, pictures, and for comment messages the comment and reply maps. MAPS holds the shared
 * maps once and is spliced into each answer just before its closing brace. A row whose object has
 * no map entry is kept, but flagged to show as deleted.
 */
package com.sina.anime.bean.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * account/user_msg rows joined with the maps of the same answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageListBeanTest {

    /**
     * Same quote trick as the other bean tests: ' becomes ", so no value may hold an apostrophe.
     */
    private static JSONObject obj(String json) throws Exception {
        return new JSONObject(json.replace('\'', '"'));
    }

    /**
     * Shared tail of both answers, with no leading comma, so each caller writes one before it.
     * User 8 is the receiver, post 55 belongs to topic 3, and picture 66 carries absolute image
     * URLs.
     */
    private static final String MAPS = "'site_image':'http://img/',"
            + "'user_list':{'7':{'user_id':'7','user_nickname':'liker','user_avatar':'u.jpg','user_special_status':1},"
            + "'8':{'user_id':'8','user_nickname':'me'}},"
            + "'post_list':{'55':{'post_id':'55','topic_id':'3','user_id':'8'}},"
            + "'post_topic_list':{'3':{'topic_name':'话题'}},"
            + "'post_content_list':{'55':{'post_content':'hello'}},"
            + "'post_image_list':{'55':[{'thumb_img_url':'t.jpg','middle_img_url':'m.jpg'}]},"
            + "'picture_list':{'66':{'id':'66','weibo_content':'pic','img_json':[{'img_url':'http://p/1.jpg','thumb_img_url':'http://p/1s.jpg'}]}}";

    @Test
    public void likeRowsJoinSenderAndObjectByIdAndFlagDeletedObjects() throws Exception {
        // Three like rows: a post (55), a picture (66) and a post id 99 that post_list lacks.
        ZanMessageListBean bean = new ZanMessageListBean().parse(obj("{'page_num':1,'page_total':2,"
                + "'data':[{'message_id':'m1','user_id':'7','object_type':'post','object_id':'55','create_time':1500000000},"
                + "{'message_id':'m2','user_id':'7','object_type':'picture','object_id':'66'},"
                + "{'message_id':'m3','user_id':'7','object_type':'post','object_id':'99'}]," + MAPS + "}"));
        assertEquals(2, bean.page_total);
        assertEquals(3, bean.zanList.size());

        ZanMessageItemBean post = bean.zanList.get(0);
        assertEquals("m1", post.getId());
        assertEquals(1500000000L, post.getCreate_time());
        assertEquals("liker", post.fromUser.userNickName);
        assertEquals("http://img/u.jpg", post.fromUser.userAvatar);
        assertTrue(post.isPost());
        assertFalse(post.isShowDel);
        assertEquals("话题", post.postBean.topicName);
        assertEquals("hello", post.postBean.postContent);
        // The cover is the post's first image thumbnail t.jpg with site_image in front.
        assertEquals("http://img/t.jpg", post.postBean.getPostCoverForMessage());

        ZanMessageItemBean pic = bean.zanList.get(1);
        assertTrue(pic.isPicture());
        assertEquals("66", pic.picBean.pic_id);
        // Picture URLs are already absolute and are used unchanged; the thumbnail is picked over
        // img_url.
        assertEquals("http://p/1s.jpg", pic.picBean.getPicCoverForMessage());

        // Post 99 is not in post_list, so its row stays in the list with isShowDel set.
        assertTrue(bean.zanList.get(2).isShowDel);
    }

    @Test
    public void replyItemPutsTheReplyFirstUnderTheRepliedComment() throws Exception {
        // c1 has reply_id 31, so it is a reply under comment 21, which was written by user 8, the
        // receiver; c2 has reply_id 0 and is a plain comment 22 on picture 66.
        CommentMessageListBean bean = new CommentMessageListBean().parse(obj("{'page_num':1,'page_total':1,"
                + "'data':[{'message_id':'c1','user_id':'7','to_user_id':'8','object_type':'post','object_id':'55','comment_id':'21','reply_id':'31'},"
                + "{'message_id':'c2','user_id':'7','to_user_id':'8','object_type':'picture','object_id':'66','comment_id':'22','reply_id':'0'}],"
                + "'comment_list':{'21':{'comment_id':'21','user_id':'8','comment_content':'mine'},'22':{'comment_id':'22','user_id':'7','comment_content':'nice'}},"
                + "'reply_list':{'31':{'reply_id':'31','comment_id':'21','user_id':'7','reply_content':'re'}}," + MAPS + "}"));

        CommentMessageItemBean reply = bean.commentList.get(0);
        assertTrue(reply.isReplyItem());
        assertFalse(reply.isShowDel);
        assertEquals("me", reply.toUser.userNickName);
        assertEquals("mine", reply.commentBean.content);
        // The reply is placed at index 0 of the replied comment's replyList, so the item shows the
        // comment with the reply under it.
        assertEquals("re", reply.commentBean.replyList.get(0).content);
        assertEquals("31", reply.commentBean.replyList.get(0).getReplyId());

        CommentMessageItemBean comment = bean.commentList.get(1);
        assertTrue(comment.isCommentItem());
        // With reply_id 0 the item is a comment item, and its commentBean is comment 22 itself.
        assertEquals("22", comment.commentBean.comment_id);
        assertEquals("nice", comment.commentBean.content);
    }
}
