/*
 * Uses AboutActivity only as a host, calls ShareLauncher.shareComic for a comic and one of its
 * chapters, then picks the Weibo entry in the share dialog. It checks the success toast and the
 * user's credit on the server. setUp sets up the server, logs in and sets the click throttle
 * interval to zero. tearDown puts the interval back to 600 ms and drops the server, so later tests
 * see the usual throttle.
 */
package com.sina.anime.ui.dialog;

import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;

import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.activity.AboutActivity;
import com.sina.anime.utils.ClickThrottleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sources.retrofit2.api.UserApi;

/**
 * Sharing a comic (by its chapter) to Weibo against the server replacement: the share is logged,
 * the text comes from the server, the share goes out (ShareSDK's stand-in) and the sharer earns
 * credit.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        logIn();
        // With a zero interval, the click on the dialog entry is not held back by
        // ClickThrottleUtils.
        ClickThrottleUtils.minIntervalMillis = 0;
    }

    @After
    public void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        AccountTestSupport.tearDownServer();
    }

    @Test
    public void sharingAComicToWeiboIsLoggedAndEarnsCredit() {
        // Credit is read from the server before and after the share, so the check measures what
        // the server recorded rather than what the screen shows.
        long creditBefore = AccountTestSupport.call(UserBean.class, s -> new UserApi(d -> {
        }).getUserInfo(s)).bean.userTotalCredit;
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        ComicBean comic = new ComicBean();
        comic.comic_id = "101";
        comic.comic_name = "星海旅人";
        // The cover path sits on the test server's base URL, so any cover fetch goes to the same
        // server the test set up.
        comic.cover = server.ApiServer.baseUrl() + "img/c101_cover_3f51b5_300x400_m.png";

        ShareLauncher.shareComic(host, comic, "10101");
        // Half a second of looper time lets the dialog show before it is looked up by its class's
        // simple name.
        idleFor(500);
        DialogFragment dialog = (DialogFragment) host.getFragmentManager().findFragmentByTag(ShareDialog.class.getSimpleName());
        assertNotNull("the share dialog is shown", dialog);

        click(findText(dialog.getDialog().getWindow().getDecorView(), "微博"));
        // Two seconds of looper time let the share complete, the toast show and the credit change
        // reach the server before the checks.
        idleFor(2000);

        assertTrue(ShadowToast.showedToast("分享成功"));
        long creditAfter = AccountTestSupport.call(UserBean.class, s -> new UserApi(d -> {
        }).getUserInfo(s)).bean.userTotalCredit;
        // The share earns exactly five credits.
        assertEquals(creditBefore + 5, creditAfter);
    }
}
