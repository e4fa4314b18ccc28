/*
 * Drives the account screens of the app under Robolectric against the in-process server
 * replacement, as the logged-in seed user. Each test either seeds server state first by calling
 * the API classes directly through call (sign-in, a read report, auto-buy, orders, credit), or
 * opens the screen and acts on it. Screens are launched by start, which runs the whole activity
 * lifecycle and then lets 2000 ms pass so the screen's requests and callbacks settle. Assertions
 * read the visible texts under the window's decor view, or ask the server again to check what it
 * kept.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static com.sina.anime.AccountTestSupport.texts;
import static com.sina.anime.AccountTestSupport.viewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.credit.AddCreditBean;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.pay.PayMoBiBean;
import com.sina.anime.bean.pay.PayOrderBean;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.user.AutoPurchaseBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.fragment.FanFragment;
import com.sina.anime.ui.fragment.PrepaidFragment;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.sina.anime.widget.pay.PayUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;
import sources.retrofit2.api.ComicApi;
import sources.retrofit2.api.CreditApi;
import sources.retrofit2.api.PayApi;
import sources.retrofit2.api.SignApi;
import sources.retrofit2.api.UserApi;

/**
 * The account's lists against the server replacement, as user 1003 "阿狸" (seeded with a followed
 * comic and author, a reading history, 50 vcoin and 30 credit): follows, reading history,
 * auto-buy, purchases and records, credits, check-in, and the follow and mine tabs of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {

    @Before
    public void setUp() {
        // The server comes up first and only then is the seed user logged in, so every test starts
        // logged in. Tests that need the logged-out state call clearUserData themselves.
        AccountTestSupport.setUpServer();
        logIn();
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    /**
     * Robolectric's setup() takes the activity through create, start, resume and visible. The idle
     * afterwards gives its asynchronous loads time to reach the views before any text is read.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(2000);
        return a;
    }

    /**
     * The default intent carries no extras. Screens that pick their tabs from the show_type extra
     * go through the two-argument overload instead.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Collects every text under the decor view, so it includes the pages a ViewPager has already
     * built, not only the page on screen.
     */
    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void myFollowsListWorksAndAuthors() {
        MyFocusActivity focus = start(MyFocusActivity.class);
        assertTrue(shown(focus).contains("星海旅人"));
        ((ViewPager) focus.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleFor(1000);
        assertTrue(shown(focus).contains("墨笔老师"));
    }

    /** MainActivity, on one of its tabs. */
    private static MainActivity mainAt(int tab) {
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        idleFor(1000);
        return main;
    }

    @Test
    public void followTabListsTheFollowedComics() {
        // Only the FanFragment's own views are searched, so the comic name has to come from the
        // follow list and not from some other part of MainActivity.
        View fan = viewOf(mainAt(1).getSupportFragmentManager().getFragments(), FanFragment.class);
        assertTrue(texts(fan).contains("星海旅人"));
    }

    @Test
    public void aFollowedComicWithoutALastChapterIdStaysInTheFollowList() throws Exception {
        // Parsed locally with no server. The follow entry names only type and id, so the comic
        // name must be looked up in the "comic" map under key "101". The entry has to survive even
        // though its last_chapter_id is empty.
        FollowFanListBean follows = new FollowFanListBean().parse(new JSONObject("{\"data\":[{\"type\":\"comic\",\"id\":\"101\"}],"
                + "\"comic\":{\"101\":{\"comic_id\":\"101\",\"name\":\"星海旅人\",\"last_chapter_id\":\"\"}}}"));
        assertEquals(1, follows.mDataList.size());
        assertEquals("星海旅人", follows.mDataList.get(0).comic_name);
    }

    @Test
    public void mineTabShowsTheCheckInTipUntilSignedToday() {
        assertEquals(View.VISIBLE, mainAt(3).findViewById(R.id.progressAnimationTips).getVisibility());
        // Signing in goes straight to the server. A second MainActivity is then started so the
        // mine tab reads the new signed state rather than the one the first instance loaded.
        call(CreditBean.class, s -> new SignApi(d -> {
        }).signIn(s));
        assertEquals(View.GONE, mainAt(3).findViewById(R.id.progressAnimationTips).getVisibility());
    }

    @Test
    public void readingHistoryShowsWhatWasRead() {
        // Reports chapter 10201 as read, which adds a second comic next to the seeded history. The
        // indexOf comparison checks ordering: the comic just read must come before the older
        // seeded one.
        call(CreditBean.class, s -> new ComicApi(d -> {
        }).reportReadChapter("[{\"chapter_id\":\"10201\",\"current_page\":2,\"read_num\":2,\"is_full\":0}]", s));
        BrowsingActivity history = start(BrowsingActivity.class);
        List<String> rows = shown(history);
        assertTrue(rows.contains("星海旅人"));
        assertTrue(rows.contains("猫咪侦探社"));
        assertTrue("latest read first", rows.indexOf("猫咪侦探社") < rows.indexOf("星海旅人"));
    }

    @Test
    public void listsAskForLoginWhenLoggedOut() {
        // Clears the logged-in user without touching the server, so AlreadyActivity has to show
        // its login button in place of the list. The click is then checked through the shadow's
        // next started activity.
        AccountHelper.clearUserData();
        AlreadyActivity bought = start(AlreadyActivity.class);
        View login = bought.findViewById(R.id.btnMultiFunction);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertFalse(shown(bought).contains("星海旅人"));
        click(login);
        assertEquals(LoginActivity.class.getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browsingTabsShowTheComicHistory() {
        // show_type 3 opens tabs whose first page lists the comic history and whose second page
        // shows the empty_weibo_browsing text, as the assertions check.
        CommunityTabLayoutActivity browsing = start(CommunityTabLayoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityTabLayoutActivity.class).putExtra("show_type", 3));
        assertTrue(shown(browsing).contains("星海旅人"));
        ((ViewPager) browsing.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleFor(1000);
        assertTrue(shown(browsing).contains(string(R.string.empty_weibo_browsing)));
    }

    @Test
    public void autoBuyListAndCancel() {
        // Auto-buy for comic 101 is switched on through the API before the screen opens, so the
        // list has a row to cancel. After the cancel, the server's first list page is queried to
        // confirm the removal reached it and not just the screen.
        call(AutoBuyBean.class, s -> new PayApi(d -> {
        }).setAutoBuy("101", PayUtils.AUTO_BUY_ON, s));
        AutoPurchaseActivity auto = start(AutoPurchaseActivity.class);
        assertTrue(shown(auto).contains("星海旅人"));

        click(auto.findViewById(R.id.btnCancle));
        assertEquals("取消成功", latestToast());
        assertFalse(shown(auto).contains("星海旅人"));
        assertTrue(call(AutoPurchaseBean.class, s -> new UserApi(d -> {
        }).loadAutoBuyList(1, s)).bean.mList.isEmpty());
    }

    @Test
    public void purchasedWorksAndTheRecords() {
        // A vcoin order is created and marked paid so the account gains the recharge. The chapter
        // order for 10103 must then answer code 1. That leaves one recharge record and one
        // purchase record for the show_type 4 tabs below.
        PayOrderBean order = call(PayOrderBean.class, s -> new PayApi(d -> {
        }).createVcoinOrder("1", "alipay", s)).bean;
        assertTrue(ApiServer.markPaid(order.order_no));  // the provider's notice, here the test's own call
        assertEquals(1, call(PayMoBiBean.class, s -> new PayApi(d -> {
        }).createChapterOrder("10103", s)).codeMsg.code);

        AlreadyActivity bought = start(AlreadyActivity.class);
        assertTrue(shown(bought).contains("星海旅人"));

        CommunityTabLayoutActivity records = start(CommunityTabLayoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityTabLayoutActivity.class).putExtra("show_type", 4));
        // The first tab of show_type 4 lists recharges and the second lists purchases, each read
        // after switching pages and idling.
        assertTrue(shown(records).contains("+60墨币"));
        ((ViewPager) records.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleFor(1000);
        assertTrue(shown(records).contains("购买价格：5墨币"));
    }

    @Test
    public void rechargeRecordsPulledAfterLoggingInShowTheNewRecharge() {
        // The records screen opens logged out, so its first load has nothing. Login happens
        // afterwards and the 10001 event is posted on the RxBus by hand, so the open screen
        // refetches; the recharge must still be absent because none has been paid yet.
        AccountHelper.clearUserData();
        CommunityTabLayoutActivity records = start(CommunityTabLayoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityTabLayoutActivity.class).putExtra("show_type", 4));
        logIn();
        WeiBoAnimeApplication.instance.getRxBus().post(new EventResultCode().setCodeAndMessage(10001, ""));  // as LoginActivity does
        idleFor(1000);
        assertFalse(shown(records).contains("+60墨币"));

        PayOrderBean order = call(PayOrderBean.class, s -> new PayApi(d -> {
        }).createVcoinOrder("1", "alipay", s)).bean;
        assertTrue(ApiServer.markPaid(order.order_no));
        // The PrepaidFragment's XRecyclerView is found among the activity's fragments. Calling
        // refresh on it triggers the same reload as a pull down, so the new paid order must appear
        // without reopening the screen.
        XRecyclerView list = viewOf(records.getSupportFragmentManager().getFragments(), PrepaidFragment.class)
                .findViewById(R.id.recyclerView);
        list.refresh();  // what a pull down does
        idleFor(1000);
        assertTrue(shown(records).contains("+60墨币"));
    }

    @Test
    public void creditsAndTheirLog() {
        CatCookiesActivity credits = start(CatCookiesActivity.class);
        // The credit balance of 30 comes from the seed. The daily check-in task is listed
        // alongside it.
        assertTrue(shown(credits).contains("30"));
        assertTrue(shown(credits).contains("每日签到"));

        // Granting the login credit through the API adds an entry, and the details screen opened
        // afterwards must show it as a "+5 喵饼" line.
        call(AddCreditBean.class, s -> new CreditApi(d -> {
        }).addCredit(s));  // the daily login credit
        CatCookieDetailsActivity log = start(CatCookieDetailsActivity.class);
        assertTrue(shown(log).contains("每日登录"));
        assertTrue(shown(log).contains("+5 喵饼"));
    }

    @Test
    public void checkInOnceADay() {
        SignActivity sign = start(SignActivity.class);
        View button = sign.findViewById(R.id.btnSign);
        // The first check-in shows the success toast and raises the server's credit total from the
        // seeded 30 to 35.
        click(button);
        assertTrue(ShadowToast.showedToast(string(R.string.rsign_success)));
        UserBean me = call(UserBean.class, s -> new UserApi(d -> {
        }).getUserInfo(s)).bean;
        assertEquals(35, me.userTotalCredit);

        click(button);  // signed today: no second request
        // The total stays 35 after the second click. Calling signIn directly must then be refused
        // by the server with error code 2, so a repeat check-in on the same day never counts
        // twice.
        assertEquals(35, call(UserBean.class, s -> new UserApi(d -> {
        }).getUserInfo(s)).bean.userTotalCredit);
        AccountTestSupport.Answer<?> again = call(CreditBean.class, s -> new SignApi(d -> {
        }).signIn(s));
        assertNotNull(again.error);
        assertEquals(2, again.error.code);
    }
}
