/*
 * These tests check the community rules in two ways: by driving screens that Robolectric builds
 * and by calling the API classes directly through AccountTestSupport.call. A direct call returns
 * either the answer's bean or its ApiException. Each test uses a server that setUp starts and
 * tearDown stops, so data written by one test never reaches the next. Where a rule is enforced on
 * both sides, the test first checks the screen and then asks the server again, confirming that the
 * refusal comes from the server as well as the button.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.control.navigation.ChallengeStatTracker;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ImageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.TopicApi;
import sources.retrofit2.exception.ApiException;

/**
 * The rules the community jobs rest on: only a comment's writer may delete it (the button shows
 * for them alone, and the server refuses anyone else); a post needs 15 characters and a comment
 * on a post 5, or nothing is sent; a sideways photo is turned upright for its upload; a challenge
 * without a comic id takes the counts that comments and posts report.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        // With no interval, taps the test fires back to back all reach their handlers; tearDown
        // restores 600 ms so the static value does not carry into other test classes.
        ClickThrottleUtils.minIntervalMillis = 0;
    }

    @After
    public void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        AccountTestSupport.tearDownServer();
    }

    /**
     * setup() takes the activity through create, start and resume; the 2000 ms idle lets the
     * requests it makes on opening answer before any view is read.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(2000);
        return a;
    }

    /**
     * Reads comment type 4 on object 3001 straight from the server, page 1 with 20 rows, ignoring
     * the callback's first argument; the tests compare its size to prove nothing was added or
     * removed.
     */
    private static BaseCommentListBean postComments() {
        return AccountTestSupport.call(BaseCommentListBean.class, s -> new CommentApi(d -> {
        }).getCommentList(4, "3001", "", 1, 20, s)).bean;
    }

    @Test
    public void onlyTheWriterOfACommentMayDeleteIt() {
        // This account is not the writer of the seeded comment "设计好帅", so its row must hide the
        // delete button.
        logIn("13800000004", AccountTestSupport.PASSWORD);
        PostDetailActivity post = start(PostDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("topic_id", "201").putExtra("post_id", "3001"));
        View shown = findText(post.getWindow().getDecorView(), "设计好帅");
        assertNotNull(shown);
        while (!(shown.getParent() instanceof RecyclerView)) shown = (View) shown.getParent();
        assertEquals(View.GONE, shown.findViewById(R.id.textDelete).getVisibility());

        // The same comment is then deleted through the API, skipping the hidden button: the call
        // must come back with an error and the list must still hold its one comment.
        BaseCommentItemBean others = (BaseCommentItemBean) postComments().commentList.get(0);
        ApiException refused = AccountTestSupport.call(com.sina.anime.bean.app.ObjectBean.class, s -> new CommentApi(d -> {
        }).deleteCommentByType(4, others, s)).error;
        assertNotNull(refused);
        assertEquals(1, postComments().commentList.size());
    }

    @Test
    public void aPostNeedsFifteenCharactersAndAPostCommentFive() {
        logIn();
        IssueTopicActivity issue = start(IssueTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), IssueTopicActivity.class)
                .putExtra("currenttopictitle", "星海旅人讨论区").putExtra("currenttopicid", 201).putExtra("issue_topic_type", "1"));
        ((EditText) issue.findViewById(R.id.id_edittext)).setText("太短了");
        // "太短了" has three characters, under the 15 a post needs, so the send shows the
        // issue_toast_15 toast instead of posting.
        click(issue.findViewById(R.id.toolbar_issue));
        idleFor(1000);
        assertEquals(string(R.string.issue_toast_15), latestToast());
        PostListBean posts = AccountTestSupport.call(PostListBean.class, s -> new TopicApi(d -> {
        }).loadPosts(201, "create_time", 1, s)).bean;
        // The topic still reports its two seeded posts, so nothing reached the server.
        assertEquals(2, posts.rows_total);

        PostDetailActivity post = start(PostDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("topic_id", "201").putExtra("post_id", "3001"));
        // Tapping the input bar opens CommentSendDialog, which is looked up by its simple class
        // name as the tag; "好看" has two characters, under the five a post comment needs.
        click(post.findViewById(R.id.editText));
        idleFor(300);
        CommentSendDialog box = (CommentSendDialog) post.getFragmentManager().findFragmentByTag(CommentSendDialog.class.getSimpleName());
        View root = box.getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.editComment)).setText("好看");
        click(root.findViewById(R.id.btnSend));
        idleFor(1000);
        assertEquals("评论内容不能少于5个字", latestToast());
        assertEquals(1, postComments().commentList.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real decoding, as the app runs
    public void aSidewaysPhotoWithinTheTargetWidthIsUploadedUpright() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.png");
        // A 300×200 picture of opaque random colours: the alpha byte is forced to 0xff, and seed 1
        // makes every run write the same file.
        int[] noise = new int[300 * 200];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | random.nextInt(0xffffff);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(noise, 300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // compressImage returns the JPEG as Base64 text, so it is decoded back to bytes before it
        // is read as a bitmap.
        byte[] jpeg = Base64.decode(ImageUtil.compressImage(photo.getPath(), 1f, 3000, 90), Base64.DEFAULT);
        Bitmap upright = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Width and height come back swapped from the 300×200 source, so the upload was turned
        // upright.
        assertEquals(200, upright.getWidth());
        assertEquals(300, upright.getHeight());
    }

    @Test
    public void aChallengeWithoutAComicIdDoesNotBreakACountedComment() {
        // The one config entry names comment_5 and carries no comic id; the test passes when
        // parsing, counting type 6 on 3001 and finishing all run without throwing.
        ChallengeStatTracker.getInstance().parseConfig("[{\"key\":\"config_en_name\",\"value\":\"comment_5\"}]");
        ChallengeStatTracker.getInstance().increaseCount(6, "3001");
        ChallengeStatTracker.getInstance().finishChallenge();
    }
}
