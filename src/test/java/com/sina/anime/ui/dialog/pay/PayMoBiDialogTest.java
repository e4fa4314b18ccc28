/*
 * Shows PayMoBiDialog for chapter 10103 of comic 101 inside AuthorModeActivity, with the comic
 * detail loaded from the server, and reads the dialog's confirm, price and balance texts. The
 * tests stay logged out, log in as the default user with 50 vcoin, or log in as a second user with
 * none. Each test checks the dialog's state and then the server's balance or chapter lock. setUp
 * builds the host without logging in, so each test chooses its own login.
 */
package com.sina.anime.ui.dialog.pay;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.idle;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.AuthorModeActivity;
import com.sina.anime.ui.activity.DownloadActivity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.sina.anime.widget.pay.ChapterBuyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.api.VcoinApi;

/**
 * Buying chapters with vcoin against the server replacement: a chapter is bought only with vcoin
 * the user holds there.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMoBiDialogTest {
    /** Comic 101's chapter 10103 costs 5 vcoin. */
    private static final String COMIC = "101";
    private static final String PAID_CHAPTER = "10103";

    /**
     * Host for the dialog's fragment transactions and for the activity start that the recharge
     * button makes.
     */
    private AuthorModeActivity host;

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        host = Robolectric.buildActivity(AuthorModeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    /**
     * Fetches comic 101's detail from the server, so the dialog gets the chapter list and auto-buy
     * state the server holds. Fails the test if the result is null.
     */
    private ComicDetailBean comic() {
        ComicDetailBean detail = call(ComicDetailBean.class, s -> new ComicApi(d -> {
        }).getComicDetail(COMIC, s)).bean;
        assertNotNull(detail);
        return detail;
    }

    private static ChapterBean chapter(ComicDetailBean detail, String id) {
        // Looks up a chapter by id in the detail; an id that is not there fails the test instead
        // of returning null.
        for (ChapterBean c : detail.mChapterArray) if (id.equals(c.chapter_id)) return c;
        throw new AssertionError("no chapter " + id);
    }

    private Dialog show(PayMoBiDialog dialog) {
        // show only schedules the fragment. Executing pending transactions and then idling makes
        // getDialog return the created dialog with its views in place.
        dialog.show(host.getFragmentManager(), PayMoBiDialog.class.getSimpleName());
        host.getFragmentManager().executePendingTransactions();
        idle();
        return dialog.getDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingAChapterIsRefusedForShortBalance() {
        logIn("13800000001", AccountTestSupport.PASSWORD);  // 0 vcoin
        ComicDetailBean detail = comic();
        ChapterBean chapter = chapter(detail, PAID_CHAPTER);

        Dialog d = show(PayMoBiDialog.newInstance(detail, chapter, "ComicDetailActivity"));
        // With 0 vcoin against a 5-vcoin chapter, the confirm text asks the user to recharge. The
        // click then starts MobiPayActivity while the dialog stays open.
        assertEquals("去充值", text(d, R.id.textConfirm));
        assertEquals("5", text(d, R.id.textCount));
        assertEquals("墨币余额：0", text(d, R.id.textAccount));
        click(d.findViewById(R.id.btnConfirm));
        assertEquals(MobiPayActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue("the dialog waits for the recharge", d.isShowing());

        // The server refuses the purchase itself too, whatever the app believes the balance is.
        AccountHelper.setUserTotalVcoin(100);
        // With the local balance raised to 100, ChapterBuyManager is called directly, skipping the
        // dialog, so only the server's own balance check can stop the purchase.
        ChapterBuyManager.create(host, COMIC, PAID_CHAPTER, detail.mComic.autobuy_status, detail.mComic.autobuy_status, 5).startBuy();
        idle();
        // The refusal reaches the user as the short-balance toast. The server balance stays 0, and
        // fetching the chapter's sections still returns an error.
        assertEquals(string(R.string.pay_no_much_money), latestToast());
        assertEquals(0, call(UserBean.class, s -> new VcoinApi(dc -> {
        }).loadUserInfo(s)).bean.userTotalVcoin);
        assertNotNull("still locked", call(SectionListBean.class, s -> new ComicApi(dc -> {
        }).getSectionList(PAID_CHAPTER, s)).error);
    }

    @Test
    public void heldVcoinBuysTheChapter() {
        logIn();  // 50 vcoin
        ComicDetailBean detail = comic();
        Dialog d = show(PayMoBiDialog.newInstance(detail, chapter(detail, PAID_CHAPTER), "ComicDetailActivity"));
        // With 50 vcoin the confirm text offers to buy now, and one click completes the purchase.
        assertEquals("立即购买", text(d, R.id.textConfirm));
        click(d.findViewById(R.id.btnConfirm));

        assertEquals(string(R.string.pay_chapter_success), latestToast());
        // 5 vcoin are spent, taking 50 to 45, both on the server and in AccountHelper's copy, so
        // the app's local balance follows the server's.
        assertEquals(45, call(UserBean.class, s -> new VcoinApi(dc -> {
        }).loadUserInfo(s)).bean.userTotalVcoin);
        assertEquals(45, AccountHelper.getUserTotalVcoin());
    }

    @Test
    public void dialogModesFollowLoginBalanceAndPage() {
        ComicDetailBean detail = comic();
        ChapterBean chapter = chapter(detail, PAID_CHAPTER);
        // When logged out, the confirm text asks the user to log in first, and the auto-buy
        // checkbox row is hidden.
        Dialog loggedOut = show(PayMoBiDialog.newInstance(detail, chapter, "ComicDetailActivity"));
        assertEquals("登录后支付", text(loggedOut, R.id.textConfirm));
        assertEquals(View.GONE, loggedOut.findViewById(R.id.llCheckBox).getVisibility());
        loggedOut.dismiss();

        logIn();
        // The last argument names the opening page. With the user logged in, passing
        // DownloadActivity's simple name instead of "ComicDetailActivity" is what keeps the
        // checkbox row hidden.
        Dialog download = show(PayMoBiDialog.newInstance(detail, chapter, DownloadActivity.class.getSimpleName()));
        assertEquals("立即购买", text(download, R.id.textConfirm));
        assertEquals("download pages offer no auto-buy", View.GONE, download.findViewById(R.id.llCheckBox).getVisibility());
    }
}
