/*
 * Exercises the message centre and the comment and like lists in Robolectric against the local
 * server, switching between two seeded phone logins. The fan's actions go straight through the API
 * helpers, and the author's side is checked on the screens and, when needed, through the API
 * again. Rows are found by their visible text and climbed up to the direct child of their
 * RecyclerView to reach buttons inside them. The reply box is a DialogFragment looked up by its
 * tag after a short idle.
 */
package com.sina.anime.ui.activity.msg;

import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.msg.CommentMessageListBean;
import com.sina.anime.bean.msg.ZanMessageListBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.widget.xrv.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.MessageApi;
import sources.retrofit2.api.TopicApi;

/**
 * The message centre and like / comment messages against the server replacement: user 1002
 * "青柠画师" comments on and likes post 3001 (and comments on picture 5001) of user 1001 "墨笔老师",
 * who then reads the messages and replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Phone numbers of the two seeded users; both log in with AccountTestSupport.PASSWORD.
     */
    private static final String AUTHOR_TEL = "13800000001";
    private static final String FAN_TEL = "13800000002";
    /**
     * The post that the fan comments on and likes.
     */
    private static final String POST = "3001";

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        // Every test begins as the fan, so the first API calls in each test act for the fan.
        logIn(FAN_TEL, AccountTestSupport.PASSWORD);
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    /**
     * Builds the activity with a plain intent and idles two seconds so its lists and counts have
     * loaded.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        idleFor(2000);
        return a;
    }

    @Test
    public void messageCentreShowsUnreadCountsAndNoticesAndOpensComments() {
        // Type 4 comments on the post; a non-null bean means the server accepted it.
        assertNotNull(AccountTestSupport.call(com.sina.anime.bean.app.ObjectBean.class, s -> new CommentApi(d -> {
        }).sendCommentByType(4, POST, null, "飞船好帅", s)).bean);
        assertNotNull(AccountTestSupport.call(com.sina.anime.bean.comic.ZanBean.class, s -> new TopicApi(d -> {
        }).likePost(s, POST)).bean);
        // From here on the screens load the author's messages.
        logIn(AUTHOR_TEL, AccountTestSupport.PASSWORD);

        MyMessagesActvity centre = start(MyMessagesActvity.class);
        TextView commentNum = centre.findViewById(R.id.textCommentNum);
        TextView zanNum = centre.findViewById(R.id.textZanNum);
        assertEquals(View.VISIBLE, commentNum.getVisibility());
        // Exactly one comment and one like arrive, so both unread counts read "1".
        assertEquals("1", commentNum.getText().toString());
        assertEquals("1", zanNum.getText().toString());
        assertTrue(texts(centre.getWindow().getDecorView()).contains("新功能：弹幕吐槽"));  // the newest notice

        // Opening the comment list also marks those comments read, which hides the count on the
        // centre.
        click(centre.findViewById(R.id.relCommentMessage));
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MyCommentMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, commentNum.getVisibility());

        // Started on its own, as the intent above was only checked and not run.
        MyCommentMessageActivity comments = start(MyCommentMessageActivity.class);
        assertTrue(texts(comments.getWindow().getDecorView()).contains("青柠画师"));

        // The loop climbs from the text view to the row that is the RecyclerView's direct child,
        // because the row takes the click.
        View notice = findText(centre.getWindow().getDecorView(), "新功能：弹幕吐槽");
        while (!(notice.getParent() instanceof RecyclerView)) notice = (View) notice.getParent();
        click(notice);
        Intent comic = shadowOf(centre).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), comic.getComponent().getClassName());
        // This notice opens comic 101.
        assertEquals("101", comic.getStringExtra("COMIC_ID"));
    }

    @Test
    public void aCommentOnAPictureIsRepliedToFromTheRefreshedMessageList() {
        // The fan comments on the post before the author switches in, so the author's list starts
        // with it.
        comment(4, POST, "飞船好帅");
        logIn(AUTHOR_TEL, AccountTestSupport.PASSWORD);
        MyCommentMessageActivity messages = start(MyCommentMessageActivity.class);
        // The first reply box is closed unsent; the reply that is actually sent comes after the
        // list has been refreshed.
        click(replyButton(messages, "飞船好帅"));
        replyBox(messages).dismiss();
        idleFor(500);

        logIn(FAN_TEL, AccountTestSupport.PASSWORD);
        // Type 2 with id 5001 comments on the picture, a second message added while the author's
        // list is already open.
        comment(2, "5001", "壁纸真好看");
        logIn(AUTHOR_TEL, AccountTestSupport.PASSWORD);
        ((XRecyclerView) messages.findViewById(R.id.recyclerView)).refresh();
        idleFor(1000);
        click(replyButton(messages, "壁纸真好看"));
        // The box's fields sit in the dialog's own window, not in the activity's view tree.
        View box = replyBox(messages).getDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.editComment)).setText("谢谢喜欢");
        click(box.findViewById(R.id.btnSend));
        idleFor(1000);

        logIn(FAN_TEL, AccountTestSupport.PASSWORD);
        CommentMessageListBean fan = AccountTestSupport.call(CommentMessageListBean.class, s -> new MessageApi(d -> {
        }).loadCommentMessages(1, s)).bean;
        // The fan's list must hold only the author's reply, and it must be marked as being on a
        // picture.
        assertEquals(1, fan.commentList.size());
        assertTrue("the reply is on the picture", fan.commentList.get(0).isPicture());
    }

    /**
     * Sends a comment as whoever is logged in and fails the test if the server returns no bean.
     */
    private static void comment(int type, String objectId, String text) {
        assertNotNull(AccountTestSupport.call(com.sina.anime.bean.app.ObjectBean.class, s -> new CommentApi(d -> {
        }).sendCommentByType(type, objectId, null, text, s)).bean);
    }

    /**
     * Finds the row showing the given comment text, climbs to the RecyclerView's direct child and
     * returns the reply button inside that row.
     */
    private static View replyButton(Activity a, String comment) {
        View row = findText(a.getWindow().getDecorView(), comment);
        assertNotNull("shown: " + comment, row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(R.id.btnFav);
    }

    /**
     * Gives the dialog 300 ms to attach, then finds it by the simple class name of
     * CommentSendDialog, failing if it is not there.
     */
    private static DialogFragment replyBox(Activity a) {
        idleFor(300);
        DialogFragment box = (DialogFragment) a.getFragmentManager().findFragmentByTag(CommentSendDialog.class.getSimpleName());
        assertNotNull("the reply box is open", box);
        return box;
    }

    @Test
    public void likeOnADeletedPostIsClearedFromTheList() {
        // The fan likes the post; then the author deletes it, so the like points at a post that no
        // longer exists.
        assertNotNull(AccountTestSupport.call(com.sina.anime.bean.comic.ZanBean.class, s -> new TopicApi(d -> {
        }).likePost(s, POST)).bean);
        logIn(AUTHOR_TEL, AccountTestSupport.PASSWORD);
        // Delete returns no bean, so a non-null codeMsg is what shows the server answered.
        assertNotNull(AccountTestSupport.call(com.sina.anime.bean.app.NullBean.class, s -> new TopicApi(d -> {
        }).deletePost(s, POST)).codeMsg);

        MyZanMessageActivity likes = start(MyZanMessageActivity.class);
        View clear = likes.findViewById(R.id.btn_del);
        // The delete bar shows because the list holds a like on a deleted post.
        assertEquals(View.VISIBLE, likes.findViewById(R.id.deleteLayout).getVisibility());
        click(clear);
        idleFor(1000);

        assertEquals("清除成功", latestToast());
        // After clearing, the list shows its empty text.
        assertTrue(texts(likes.getWindow().getDecorView()).contains("还是空的呢"));
        ZanMessageListBean left = AccountTestSupport.call(ZanMessageListBean.class, s -> new MessageApi(d -> {
        }).loadZanMessages(1, s)).bean;
        // The server also has no likes left for the author, not just the screen.
        assertEquals(0, left.zanList.size());
    }
}
