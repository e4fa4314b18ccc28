/*
 * These tests run each community flow the way a user would, by tapping views in activities
 * Robolectric builds, and then check both what the screen shows and what the server keeps. They
 * find list rows by their visible text, open the comment box through its fragment tag, and read
 * comments, posts and pictures back from the server with direct API calls. Failure cases are made
 * by stopping ApiServer or by swapping RxJava's io scheduler for a TestScheduler, so a test can
 * show that the screen keeps its state or sends only once. setUp and tearDown start and stop the
 * server and turn the click throttle off and back on around each test.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.texts;
import static com.sina.anime.AccountTestSupport.viewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.kol.KolAuthorBean;
import com.sina.anime.bean.kol.KolAuthorListBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.fragment.KolAttentionFragment;
import com.sina.anime.ui.fragment.KolPopularFragment;
import com.sina.anime.ui.fragment.WeiboFragment;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.audio.FileCacheManager;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.media.selector.bean.MediaBean;
import com.sina.anime.widget.xrv.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.FavoriteApi;
import sources.retrofit2.api.PicApi;
import sources.retrofit2.api.TopicApi;

/**
 * The community jobs against the server replacement (stubs/server): a picture liked and opened, an
 * author followed from their home, a news item read with its comments, a post written in a topic
 * with a picture (one that cannot be sent keeps its recordings), a post commented on, replied to
 * and the own comment deleted, a replies thread, an author's pictures under their head and its
 * follow button, an event opened from the discover tab, the recommended verified authors of the
 * hot weibo feed, followed from its header and its rows.
 * Seed: author 1001 "墨笔老师" (pictures 5001, 5002, post 3001 in topic 201), author 1002
 * "青柠画师", users 1003 "阿狸" and 1004 "小鹿".
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a post and its comments are all laid out at once.
@Config(qualifiers = "w360dp-h1200dp")
public class CommunityTest {
    /**
     * The phone number of seeded user 1004, always logged in with AccountTestSupport.PASSWORD.
     */
    private static final String XIAOLU = "13800000004";

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        // Zero lets taps fired back to back all reach their handlers; tearDown puts 600 ms back so
        // the static does not leak into other tests.
        ClickThrottleUtils.minIntervalMillis = 0;
    }

    @After
    public void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        AccountTestSupport.tearDownServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; the 2000 ms idle lets the screen's first requests
        // answer before views are read.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(2000);
        return a;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The list row (direct child of a RecyclerView) that holds v. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The text of a view with the given id in the row showing text. */
    private static TextView inRow(Activity a, String text, int id) {
        // Fails with the text in its message when nothing on screen shows it, then returns the
        // view with the given id inside that text's row, so buttons are matched to the right item.
        TextView shown = findText(decor(a), text);
        assertNotNull("shown: " + text, shown);
        return rowOf(shown).findViewById(id);
    }

    private static CommentSendDialog commentDialog(Activity a) {
        // The idle lets the dialog fragment's transaction run; the box is registered under
        // CommentSendDialog's simple class name.
        idleFor(300);
        CommentSendDialog d = (CommentSendDialog) a.getFragmentManager().findFragmentByTag(CommentSendDialog.class.getSimpleName());
        assertNotNull("the comment box is open", d);
        return d;
    }

    private static void send(DialogFragment box, String text) {
        // The box's views live in the dialog's own window, so they are looked up from that decor
        // view and not from the activity's.
        View root = box.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.editComment)).setText(text);
        click(root.findViewById(R.id.btnSend));
        // After the idle, the send's request and the list's update have landed.
        idleFor(1000);
    }

    private static BaseCommentListBean comments(int type, String objectId) {
        // Type 1 is used for news item 7001 and type 4 for posts; the first page holds 20 rows and
        // the callback's first argument is ignored.
        return AccountTestSupport.call(BaseCommentListBean.class, s -> new CommentApi(d -> {
        }).getCommentList(type, objectId, "", 1, 20, s)).bean;
    }

    @Test
    public void aPictureIsLikedInTheAuthorsFeedAndOpened() {
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class).putExtra("user_id", "1001"));

        // Picture "星海壁纸" starts unliked, so one tap should make its count read "1".
        TextView like = inRow(home, "星海壁纸", R.id.textLike);
        click(like);
        idleFor(1000);

        assertEquals("1", like.getText().toString());
        // The like is then read back from the server's detail of picture 5002, showing it was
        // stored and not only drawn.
        PicDetailsBean picture = AccountTestSupport.call(PicDetailsBean.class, s -> new PicApi(d -> {
        }).loadPicDetails(s, "5002")).bean;
        assertTrue("the server keeps the like", picture.mPreviewTopBean.is_zan_pic);

        click(findText(decor(home), "星海壁纸"));
        // Robolectric does not launch started activities itself, so the intent is taken from the
        // shadow and built by hand.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureDetailsActivity.class.getName(), opened.getComponent().getClassName());
        PictureDetailsActivity detail = start(PictureDetailsActivity.class, opened);
        List<String> shown = texts(decor(detail));
        assertTrue(shown.contains("星海壁纸"));
        assertTrue(shown.contains("墨笔老师"));
    }

    @Test
    public void anAuthorIsFollowedFromTheirHome() {
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class).putExtra("user_id", "1002"));
        assertTrue(texts(decor(home)).contains("青柠画师"));

        // mFavView is the activity's own follow button for author 1002.
        click(home.mFavView);
        idleFor(1000);

        // Following again is refused: the first follow was kept.
        assertEquals(2, AccountTestSupport.call(ObjectBean.class, s -> new FavoriteApi(d -> {
        }).followUser(s, "1002")).error.code);
    }

    @Test
    public void anEventOpensTheComicItNames() {
        // No login is needed: the discover tab at index 2 and its event list load for a guest.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idleFor(1000);
        // Tapping the event's row should start ComicDetailActivity with COMIC_ID "101", the comic
        // the event names.
        click(rowOf(findText(decor(main), "星海旅人 应援活动")));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("COMIC_ID"));
    }

    @Test
    public void recommendedAuthorsLeaveOutTheOnesFollowed() {
        logIn();  // 1003 follows 1001, the one verified author
        AuthorModeActivity host = start(AuthorModeActivity.class, intent(AuthorModeActivity.class));
        KolPopularFragment hot = KolPopularFragment.newInstance();
        // commitNow attaches the fragment at once, so its views exist before the idle lets its
        // feed load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        idleFor(1000);
        assertFalse("the hot feed is shown", hot.dataList.isEmpty());
        // Only the rows that are KolAuthorListBean hold recommended authors; none of their authors
        // may be 1001, whom this user already follows.
        for (Object row : hot.dataList)
            if (row instanceof KolAuthorListBean) for (KolAuthorBean a : ((KolAuthorListBean) row).authorList) assertNotEquals("1001", a.user_id);
    }

    @Test
    public void aVerifiedAuthorIsFollowedFromTheWeiboFeedsHeaderAndAPostFromItsRow() {
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        AuthorModeActivity host = start(AuthorModeActivity.class, intent(AuthorModeActivity.class));
        WeiboFragment weibo = new WeiboFragment();
        // WeiboFragment hosts the hot and followed feeds as child fragments; viewOf returns the
        // view of the KolPopularFragment child.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, weibo).commitNow();
        idleFor(1000);
        View hot = viewOf(weibo.getChildFragmentManager().getFragments(), KolPopularFragment.class);

        // The header's follow sticks through a refresh, which no longer recommends the author.
        click(rowOf(findText(hot, "墨笔老师")).findViewById(R.id.favView));
        idleFor(1000);
        // The refresh reloads the feed from the server, so the "已关注" that follows shows state the
        // server kept and not one only set on the button.
        weibo.onRefresh();
        idleFor(1000);
        assertNotNull(findText(rowOf(findText(hot, "墨笔老师")), "已关注"));

        // A post's row reads its follow button, and a tap follows its author.
        View fav = rowOf(findText(hot, "青柠画师")).findViewById(R.id.favView);
        assertNotNull(findText(fav, "关注"));
        click(fav);
        idleFor(1000);
        assertNotNull(findText(fav, "已关注"));
        // The followed feed, a second child fragment, also shows the new follow.
        assertNotNull(findText(viewOf(weibo.getChildFragmentManager().getFragments(), KolAttentionFragment.class), "已关注"));
    }

    @Test
    public void aNewsItemIsReadWithItsComments() {
        logIn();
        // The comment is sent before the screen opens, so it must come in with the first load.
        AccountTestSupport.call(ObjectBean.class, s -> new CommentApi(d -> {
        }).sendCommentByType(1, "7001", null, "终于等到第三话", s));

        InfoDetailsActivity news = start(InfoDetailsActivity.class, intent(InfoDetailsActivity.class).putExtra("INFO_DETAIL_ID", "7001"));

        List<String> shown = texts(decor(news));
        assertTrue(shown.contains("《星海旅人》第三话今日更新，飞船首次跃迁！"));
        assertTrue(shown.contains("终于等到第三话"));
        // The item's pictures sit below its text, its action row below the pictures.
        TextView text = findText(decor(news), "《星海旅人》第三话今日更新，飞船首次跃迁！");
        View grid = rowOf(text).findViewById(R.id.nineGrid);
        // Both checks compare tops in window coordinates, so each block must start at or below the
        // bottom of the one above it.
        assertTrue(y(grid) >= y(text) + text.getHeight());
        assertTrue(y(rowOf(text).findViewById(R.id.textLike)) >= y(grid) + grid.getHeight());
    }

    @Test
    public void aNewsItemTakesASecondCommentFromTheSameBox() {
        logIn();
        InfoDetailsActivity news = start(InfoDetailsActivity.class, intent(InfoDetailsActivity.class).putExtra("INFO_DETAIL_ID", "7001"));

        // The box is opened twice from the same bar; both texts must then be found among the
        // server's comments.
        click(news.findViewById(R.id.editText));
        send(commentDialog(news), "飞船跃迁好震撼");
        click(news.findViewById(R.id.editText));
        send(commentDialog(news), "期待第四话");

        List<String> sent = new ArrayList<>();
        for (Object c : comments(1, "7001").commentList) sent.add(((BaseCommentItemBean) c).content);
        assertTrue(sent.toString(), sent.contains("飞船跃迁好震撼") && sent.contains("期待第四话"));
    }

    @Test
    public void anAuthorsPicturesShowUnderAFullWidthHeadWhoseFollowButtonReads() {
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        PicAuthorActivity pics = start(PicAuthorActivity.class, intent(PicAuthorActivity.class)
                .putExtra("USER_ID", "1001").putExtra("AUTHOR_NAME", "墨笔老师"));
        View head = rowOf(findText(decor(pics), "墨笔老师的作品"));
        // The head row must be exactly as wide as the list that holds it.
        assertEquals(((View) head.getParent()).getWidth(), head.getWidth());

        FavView fav = head.findViewById(R.id.favView);
        // The pill's fill before the tap, kept to check that following changes it.
        int unfollowed = fill(fav);
        click(fav);
        idleFor(1000);
        TextView label = fav.findViewById(R.id.btnFav);
        assertEquals("已关注", label.getText().toString());
        // The followed pill: filled, unlike the unfollowed one, and not in its text colour.
        int followed = fill(fav);
        // Alpha 255 means the followed fill is fully opaque.
        assertEquals(255, Color.alpha(followed));
        assertNotEquals(unfollowed, followed);
        assertNotEquals(label.getCurrentTextColor(), followed);
    }

    private static int y(View v) {
        // Element 1 of getLocationInWindow's result is the view's top edge in window pixels.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    private static int fill(FavView fav) {
        // The pill's background is a GradientDrawable; getColor gives its ColorStateList, and the
        // default colour is the fill in the plain state.
        return ((GradientDrawable) fav.findViewById(R.id.favFrame).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aPostWithAPictureIsWrittenInATopic() throws Exception {
        logIn();
        // Here topic_id goes in as the int 201, while the post screens take it as the string
        // "201".
        TopicDetailActivity topic = start(TopicDetailActivity.class, intent(TopicDetailActivity.class).putExtra("topic_id", 201));
        assertTrue(texts(decor(topic)).contains("父亲一定还活着！"));

        click(topic.sendTopicPost);
        Intent write = shadowOf(topic).getNextStartedActivity();
        assertEquals(IssueTopicActivity.class.getName(), write.getComponent().getClassName());
        IssueTopicActivity issue = start(IssueTopicActivity.class, write);

        String text = "我画了一张新的飞船，大家看看怎么样呢";
        ((EditText) issue.findViewById(R.id.id_edittext)).setText(text);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ship.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 40×30 PNG in the cache directory serves as the picked picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(issue, png);

        click(issue.findViewById(R.id.toolbar_issue));
        // The longer idle covers both the picture upload and the post request.
        idleFor(3000);

        PostListBean posts = AccountTestSupport.call(PostListBean.class, s -> new TopicApi(d -> {
        }).loadPosts(201, "create_time", 1, s)).bean;
        // The first row of the list sorted by create_time is the newest, the post just written; a
        // successful send also finishes the screen.
        PostBean newest = (PostBean) posts.postList.get(0);
        assertEquals(text, newest.postContent);
        assertEquals(1, newest.imageList.size());
        assertTrue(issue.isFinishing());
    }

    @Test
    public void aPostThatCannotBeSentKeepsItsRecordings() throws Exception {
        IssueTopicActivity issue = writePost("录了一段声音，等网络好了再发出去吧");
        // An empty file in the record folder of the audio cache stands for a recording attached to
        // the post.
        File recording = new File(FileCacheManager.getCacheDirPath() + "/record", "voice.amr");
        recording.getParentFile().mkdirs();
        new FileOutputStream(recording).close();

        // With the server stopped the send fails, so the screen must stay open and must not delete
        // the recording.
        ApiServer.stop();
        click(issue.findViewById(R.id.toolbar_issue));
        idleFor(3000);
        assertFalse(issue.isFinishing());
        assertTrue("the recording is kept for the next try", recording.exists());
    }

    /** Logs in and opens the post screen of topic 201 with the text written. */
    private static IssueTopicActivity writePost(String text) {
        logIn();
        TopicDetailActivity topic = start(TopicDetailActivity.class, intent(TopicDetailActivity.class).putExtra("topic_id", 201));
        click(topic.sendTopicPost);
        IssueTopicActivity issue = start(IssueTopicActivity.class, shadowOf(topic).getNextStartedActivity());
        ((EditText) issue.findViewById(R.id.id_edittext)).setText(text);
        return issue;
    }

    /** Hands the picture to the post screen as the media picker does. */
    private static void pick(IssueTopicActivity issue, File file) {
        MediaBean picked = new MediaBean();
        picked.path = file.getPath();
        ArrayList<MediaBean> pickedList = new ArrayList<>();
        pickedList.add(picked);
        // Request code 1001, RESULT_OK and a "data" list of MediaBean are the shape of result this
        // screen reads back from the picker.
        issue.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("data", pickedList));
        idleFor(500);
    }

    @Test
    public void aPostTappedAgainWhileItsLikeIsOutIsLikedOnce() {
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        TopicDetailActivity topic = start(TopicDetailActivity.class, intent(TopicDetailActivity.class).putExtra("topic_id", 201));
        TextView like = inRow(topic, "父亲一定还活着！", R.id.textLike);

        // A slow network: the like is answered only after the second tap.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        click(like);
        click(like);
        // The handler is reset before the queued work runs, so anything scheduled from here runs
        // at once; if the second tap had sent too, the post would count two likes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        network.triggerActions();
        idleFor(1000);

        assertEquals("1", like.getText().toString());
        PostListBean posts = AccountTestSupport.call(PostListBean.class, s -> new TopicApi(d -> {
        }).loadPosts(201, "create_time", 1, s)).bean;
        // Post 3002 must end with exactly one like on the server.
        for (Object p : posts.postList)
            if ("3002".equals(((PostBean) p).postId)) assertEquals(1, ((PostBean) p).postLikeNum);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real decoding, as the app runs
    public void aLargePictureThatCannotBeDecodedFailsItsUpload() throws Exception {
        IssueTopicActivity issue = writePost("这张图的文件坏了，大家应该看不到它吧");
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // 3 MB of zero bytes under a .jpg name: large, and not a picture any decoder can read.
            out.write(new byte[3 * 1024 * 1024]);
        }
        pick(issue, broken);

        click(issue.findViewById(R.id.toolbar_issue));
        idleFor(3000);

        // The upload progress dialog must show the issue_upload_failed text, and the screen stays
        // open so the post is not lost.
        Dialog upload = ShadowDialog.getLatestDialog();
        assertEquals(issue.getString(R.string.issue_upload_failed),
                ((TextView) upload.findViewById(R.id.id_text_upload)).getText().toString());
        assertFalse(issue.isFinishing());
    }

    @Test
    public void aPostIsCommentedOnRepliedToAndTheOwnCommentDeleted() {
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        // Post 3002 starts with no comments, so the counts below include only what this test
        // writes.
        PostDetailActivity post = start(PostDetailActivity.class, intent(PostDetailActivity.class)
                .putExtra("topic_id", "201").putExtra("post_id", "3002"));
        assertTrue(texts(decor(post)).contains("父亲一定还活着！"));

        click(post.findViewById(R.id.editText));
        send(commentDialog(post), "我也觉得父亲还活着");
        assertTrue(texts(decor(post)).contains("我也觉得父亲还活着"));

        // Tapping a comment's row opens the box as a reply to that comment.
        click(rowOf(findText(decor(post), "我也觉得父亲还活着")));
        send(commentDialog(post), "一起等下一话吧");
        BaseCommentListBean list = comments(4, "3002");
        // The reply does not add a top-level comment; it raises the comment's reply_num to 1.
        assertEquals(1, list.commentList.size());
        assertEquals(1, ((BaseCommentItemBean) list.commentList.get(0)).reply_num);

        click(inRow(post, "我也觉得父亲还活着", R.id.textDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting asks first, and only the dialog's confirm button sends the delete.
        click(confirm.findViewById(R.id.textOk));
        idleFor(1000);

        assertTrue(comments(4, "3002").commentList.isEmpty());
        assertFalse(texts(decor(post)).contains("我也觉得父亲还活着"));
    }

    @Test
    public void aPostKeepsItsCommentsWhenTheNextPageCannotLoad() {
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        // Twenty comments sent through the API, on top of the seeded one, fill the first page and
        // leave a second one to load.
        for (int i = 1; i <= 20; i++) {
            String text = "第" + i + "条跟帖评论";
            AccountTestSupport.call(ObjectBean.class, s -> new CommentApi(d -> {
            }).sendCommentByType(4, "3001", "201", text, s));
        }
        PostDetailActivity post = start(PostDetailActivity.class, intent(PostDetailActivity.class)
                .putExtra("topic_id", "201").putExtra("post_id", "3001"));
        XRecyclerView list = post.findViewById(R.id.recyclerView);
        int rows = list.getAdapter().getItemCount();
        // The adapter's count may include rows other than comments, so it only needs to exceed 20.
        assertTrue("page 1 holds twenty comments", rows > 20);

        // With the server down the next page fails, and the rows already loaded must stay.
        ApiServer.stop();
        list.loadMore();
        idleFor(1000);

        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void theRepliesOfACommentAreShownInThread() {
        // This account replies "谢谢喜欢" to the first comment on post 3001.
        logIn("13800000001", AccountTestSupport.PASSWORD);
        BaseCommentItemBean comment = (BaseCommentItemBean) comments(4, "3001").commentList.get(0);
        AccountTestSupport.call(ObjectBean.class, s -> new CommentApi(d -> {
        }).sendReplyByType(4, "3001", "201", comment, "谢谢喜欢", s));
        logIn(XIAOLU, AccountTestSupport.PASSWORD);
        BaseCommentItemBean top = (BaseCommentItemBean) comments(4, "3001").commentList.get(0);
        // Reads the replies filed under comment 4002 and takes the first, so that 小鹿's answer
        // below is a reply to a reply.
        BaseCommentItemBean firstReply = (BaseCommentItemBean) AccountTestSupport.call(BaseCommentListBean.class, s -> new CommentApi(d -> {
        }).getCommentListByType(4, "4002", 1, 20, s)).bean.commentList.get(0);
        AccountTestSupport.call(ObjectBean.class, s -> new CommentApi(d -> {
        }).sendReplyByType(4, "3001", "201", firstReply, "同问下一话", s));

        AutoResponseActivity thread = start(AutoResponseActivity.class, intent(AutoResponseActivity.class)
                .putExtra("COMMENT_BEAN", top).putExtra("SOURCE", 4)
                .putExtra("OBJECT_ID1", "3001").putExtra("OBJECT_ID2", "201"));

        List<String> shown = texts(decor(thread));
        assertTrue(shown.contains("设计好帅"));
        assertTrue(shown.contains("谢谢喜欢"));
        // A reply to a reply is shown prefixed with "回复@" and the name of the user it answers.
        assertTrue(shown.contains("回复@墨笔老师：同问下一话"));
        // The empty-thread prompt must be absent once replies are shown.
        assertNull(findText(decor(thread), "抢先评论一个吧~"));
    }
}
