/*
 * Runs the comic flows end to end against the server replacement, each screen reached the way the
 * app reaches it: detail, reader, paying, favourites, downloads, voting, rankings, sorting, tucao
 * and the statistics report. ComicTestSupport owns setup and teardown and launches screens; next
 * follows the activity a click started, and leave closes one. Static helpers read server state
 * (detail, chapter) or reader state (list, title, waitForChapter). Where a result must be stored
 * on the server, the test reads it back through call with a ComicApi. drawnTexts captures text the
 * reader draws straight onto the canvas, which no TextView holds.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static com.sina.anime.AccountTestSupport.texts;
import static com.sina.anime.ui.activity.ComicTestSupport.POOR_TEL;
import static com.sina.anime.ui.activity.ComicTestSupport.chapter;
import static com.sina.anime.ui.activity.ComicTestSupport.detail;
import static com.sina.anime.ui.activity.ComicTestSupport.list;
import static com.sina.anime.ui.activity.ComicTestSupport.title;
import static com.sina.anime.ui.activity.ComicTestSupport.waitFor;
import static com.sina.anime.ui.activity.ComicTestSupport.waitForChapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.AccountTestSupport.Answer;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.tucao.SendTucaoBean;
import com.sina.anime.bean.vote.SoapRankListBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.ApiServer;
import sources.retrofit2.api.ComicApi;
import sources.retrofit2.api.TongjiReporter;

/**
 * The comic jobs against the server replacement, each started the way the app starts it (see
 * ComicTestSupport for the seed).
 */
@RunWith(RobolectricTestRunner.class)
public class ComicJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own helper and
     * shares no launched activities with the others.
     */
    private final ComicTestSupport app = new ComicTestSupport();

    @Before
    public void setUp() {
        app.setUp();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    @Test
    public void comicDetailShowsTheComicAndItsChapters() {
        ComicDetailActivity detail = app.openDetail("101");
        assertEquals("星海旅人", ((TextView) detail.findViewById(R.id.textTitle)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.id_stickynavlayout_viewpager);
        // Comic 101 is seeded with four chapters. The detail pager has two pages, and the second
        // one lists the chapters, so switching to it must show 第1话 through 第4话.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(4, detail.comicDetail.mChapterArray.size());
        assertEquals(string(R.string.read_begin), ((TextView) detail.findViewById(R.id.btnRead)).getText().toString());
        pager.setCurrentItem(1);
        AccountTestSupport.idleFor(500);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("第1话") && shown.contains("第4话"));
    }

    @Test
    public void comicDetailShowsHowOftenTheComicWasRead() {
        ComicDetailActivity detail = app.openDetail("101");
        long clicks = detail.comicDetail.mComic.click_num;
        assertTrue(String.valueOf(clicks), clicks > 100);  // seed 100, plus this visit
        // The count is compared as the plain decimal string of click_num. Any shortened or grouped
        // format on the label would fail this check.
        assertEquals(String.valueOf(clicks), ((TextView) detail.findViewById(R.id.textReadNum)).getText().toString());
    }

    @Test
    public void readsAChapterFromTheDetailAndPagesOnToTheNext() {
        ComicDetailActivity detail = app.openDetail("101");
        click(detail.findViewById(R.id.btnRead));
        // Clicking read on a comic with no history starts the reader at the first chapter, 10101.
        // The reader is taken from the activity the detail started, not launched directly.
        ComicReaderActivity reader = app.next(detail, ComicReaderActivity.class);

        waitForChapter(reader, "10101");
        // The first open shows the help picture until it is tapped.
        waitFor(() -> helpPicture(reader) != null, "the help picture");
        click(helpPicture(reader));
        assertNull(reader.getFragmentManager().findFragmentByTag("ReaderHelpDialog"));
        // Chapter 10101 has three pages in its first group, so the progress label reads position 1
        // of 3.
        assertEquals(3, list(reader).pages.get("10101").groups.get(0).size());
        assertEquals("第1话", title(reader));
        assertEquals("1/3", ((TextView) reader.findViewById(R.id.reader_chapter_process)).getText().toString());

        click(reader.findViewById(R.id.btnNextChapter));
        waitForChapter(reader, "10102");
        assertEquals("第2话", title(reader));

        // Leaving the reader is what writes the local history, which must name the last chapter
        // shown, 10102, not the first one.
        app.leave(reader);
        HistoryBean history = HistoryBean.findWithComicId("101");
        assertNotNull("reading history", history);
        assertEquals("10102", history.chapter_id);
    }

    /**
     * Returns null until the help DialogFragment exists, its dialog has been created and its image
     * holds a drawable. So waitFor polls until the picture is actually shown, not merely until the
     * fragment is added.
     */
    private static ImageView helpPicture(ComicReaderActivity reader) {
        DialogFragment help = (DialogFragment) reader.getFragmentManager().findFragmentByTag("ReaderHelpDialog");
        ImageView picture = help == null || help.getDialog() == null ? null : help.getDialog().findViewById(R.id.img);
        return picture == null || picture.getDrawable() == null ? null : picture;
    }

    @Test
    public void aPaidChapterStaysLockedWithoutVcoin() {
        // The POOR_TEL account has no vcoin, and the server marks chapter 10103 as needing
        // payment. The reader starts at 10102 via startWithChapter so a single next click reaches
        // the paid chapter.
        logIn(POOR_TEL, AccountTestSupport.PASSWORD);
        ComicDetailBean comic = detail("101");
        assertTrue(chapter(comic, "10103").needPay());

        ComicDetailActivity detail = app.openDetail("101");
        ComicReaderActivity.startWithChapter(detail, "101", chapter(comic, "10102"));
        ComicReaderActivity reader = app.next(detail, ComicReaderActivity.class);
        waitForChapter(reader, "10102");

        click(reader.findViewById(R.id.btnNextChapter));
        // On a locked chapter the reader shows its empty layout with the go-pay text and switches
        // the title to 第3话. It caches no pages for 10103.
        EmptyLayoutView state = reader.mEmptyLayout;
        assertTrue(state.isShowing());
        assertEquals(string(R.string.empty_go_pay), state.mTextEmpty.getText().toString());
        assertEquals("第3话", title(reader));
        assertFalse(list(reader).pages.containsKey("10103"));

        // Buying opens the pay dialog; without vcoin the chapter stays unbought and unserved.
        click(state.mBtnMultiFunction);
        assertNotNull(reader.getFragmentManager().findFragmentByTag("PayMoBiDialog"));
        assertTrue(chapter(detail("101"), "10103").needPay());
        // Asking the server for the locked chapter's pages directly must fail, so the pages stay
        // unserved whatever the screen does.
        Answer<SectionListBean> pages = call(SectionListBean.class, sub -> new ComicApi(null).getSectionList("10103", sub));
        assertNotNull(pages.error);
    }

    @Test
    public void favouritesAndUnfavouritesAComic() {
        logIn(POOR_TEL, AccountTestSupport.PASSWORD);
        ComicDetailActivity detail = app.openDetail("102");
        FavView fav = detail.findViewById(R.id.favView);
        assertFalse(fav.getState());

        // Each click toggles the view state at once and also changes the server's isFavComic, read
        // back through detail after each toggle.
        click(fav);
        assertTrue(fav.getState());
        assertTrue(detail("102").mComic.isFavComic);

        click(fav);
        assertFalse(fav.getState());
        assertFalse(detail("102").mComic.isFavComic);
    }

    @Test
    public void downloadsChaptersAndReadsThemOffline() {
        logIn();
        // External storage is reported mounted and both storage permissions are granted so the
        // download can write. The waitFor then polls the database until all three chapters of
        // comic 102 are stored and marked finished.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ComicDetailActivity detail = app.openDetail("102");
        click(detail.findViewById(R.id.iv_download));
        DownloadActivity download = app.next(detail, DownloadActivity.class);
        click(download.findViewById(R.id.selecte_all));
        click(download.findViewById(R.id.exe_down));
        waitFor(() -> {
            for (String id : new String[]{"10201", "10202", "10203"}) {
                ChapterEntry e = DaoManager.queryChapterById(id);
                if (e == null || !e.isFinish()) return false;
            }
            return true;
        }, "the chapters downloaded");

        // Stopping the server means the reader can only serve the downloaded chapters. Both the
        // first and the next chapter are then checked to come from local storage.
        ApiServer.stop();
        DownLoadControlActivity downloads = app.start(DownLoadControlActivity.class);
        assertTrue(texts(downloads.getWindow().getDecorView()).contains("猫咪侦探社"));
        click(findText(downloads.getWindow().getDecorView(), "开始阅读"));
        ComicReaderActivity reader = app.next(downloads, ComicReaderActivity.class);
        waitForChapter(reader, "10201");
        assertTrue(reader.section.isLocal());

        click(reader.findViewById(R.id.btnNextChapter));
        waitForChapter(reader, "10202");
        assertTrue(reader.section.isLocal());
        assertEquals("第2话", title(reader));
    }

    @Test
    public void votesTicketsAndShowsTheRanking() {
        logIn();
        ComicDetailActivity detail = app.openDetail("103");
        click(detail.findViewById(R.id.soap_vote));
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("SoapVoteDialog");
        assertNotNull(dialog);
        // The dialog shows the seeded 30 credits. After the two taps on the picker, the server's
        // ranking for comic 103 holds a single entry for the user with 2 tickets.
        assertEquals("我的喵饼：30", ((TextView) dialog.getView().findViewById(R.id.textSoapNum)).getText().toString());
        assertTrue(dialog.getView().findViewById(R.id.btnVote).isEnabled());
        View picker = dialog.getView().findViewById(R.id.plusContainer);
        click(picker);
        click(picker);
        click(dialog.getView().findViewById(R.id.btnVote));
        assertEquals("投票成功", latestToast());

        Answer<SoapRankListBean> a = call(SoapRankListBean.class, sub -> new ComicApi(null).getSoapRankList("103", sub));
        assertEquals(1, a.bean.array.size());
        assertEquals("阿狸", a.bean.array.get(0).userName);
        assertEquals(2, a.bean.array.get(0).ticketCount);

        click(detail.findViewById(R.id.soap_rank));
        SoapRankActivity ranking = app.next(detail, SoapRankActivity.class);
        assertTrue(texts(ranking.getWindow().getDecorView()).contains("阿狸"));
    }

    @Test
    public void rankingsAndReleaseTableList() {
        ComicRankActivity rank = app.start(ComicRankActivity.class);
        // The ranking pager has three pages. The release table has seven day pages, with the first
        // already filled and the second listing comic 102 once switched to and idled.
        assertEquals(3, ((ViewPager) rank.findViewById(R.id.viewpager)).getAdapter().getCount());
        List<String> shown = texts(rank.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("星海旅人"));

        ReleaseTableActivity table = app.start(ReleaseTableActivity.class);
        ViewPager days = table.findViewById(R.id.viewPager);
        assertEquals(7, days.getAdapter().getCount());
        RecyclerView list = currentPage(days).findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
        days.setCurrentItem(1);
        AccountTestSupport.idleFor(1000);
        assertTrue(texts(currentPage(days)).contains("猫咪侦探社"));
    }

    /**
     * Logs in the default user and opens chapter 10101 of comic 101 through the detail's read
     * button, returning the reader once that chapter is shown.
     */
    private ComicReaderActivity readFirstChapterLoggedIn() {
        logIn();
        ComicDetailActivity detail = app.openDetail("101");
        click(detail.findViewById(R.id.btnRead));
        ComicReaderActivity reader = app.next(detail, ComicReaderActivity.class);
        waitForChapter(reader, "10101");
        return reader;
    }

    @Test
    public void aPageShowsTheTucaoPostedOnIt() {
        ComicReaderActivity reader = readFirstChapterLoggedIn();
        // Nothing draws the window here but drawnTexts, so the page asks for its tucao at its first frame there.
        String image = reader.section.image_id;
        for (String text : new String[]{"飞船好帅", "这一页画得真好"}) {
            assertNotNull(call(SendTucaoBean.class, sub -> new ComicApi(null).sendTucao(image, text, 10, 20, sub)).bean);
        }
        assertTrue(drawnTexts(reader, 3000).containsAll(Arrays.asList("飞船好帅", "这一页画得真好")));

        click(reader.findViewById(R.id.btnTucao));
        Dialog tucao = ((DialogFragment) reader.getFragmentManager().findFragmentByTag("ReaderTcDialog")).getDialog();
        ((EditText) tucao.findViewById(R.id.reader_edit_text)).setText("我来吐槽");
        click(tucao.findViewById(R.id.btnSend));
        // Sending from the reader's tucao dialog must show the new text within 300 ms of frames,
        // without another list fetch being awaited.
        assertTrue(drawnTexts(reader, 300).contains("我来吐槽"));
    }

    @Test
    public void aPageWithMoreTucaoThanOneListPageShowsThemAll() {
        ComicReaderActivity reader = readFirstChapterLoggedIn();
        // The server lists 20 tucao a page, so the 21st comes only with the second page.
        String image = reader.section.image_id;
        for (int i = 1; i <= 21; i++) {
            // The copy into n is needed because the lambda may only capture an effectively final
            // variable, which the loop counter is not.
            int n = i;
            assertNotNull(call(SendTucaoBean.class, sub -> new ComicApi(null).sendTucao(image, "第" + n + "条", 10, 20, sub)).bean);
        }
        // The 40000 ms window gives the page time to reach and draw the tucao that only the
        // server's second list page holds.
        assertTrue(drawnTexts(reader, 40000).contains("第21条"));
    }

    /** The texts the activity's window draws in the given time, drawn frame by frame as a phone's display does. */
    private static Set<String> drawnTexts(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        Set<String> texts = new HashSet<>();
        // The bitmap is sized to the decor view, so the window must already be laid out; a zero
        // width or height makes createBitmap throw. The Canvas subclass records every string
        // passed to drawText before drawing it normally, and the Set drops repeats.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        // Unpaused, Robolectric's Choreographer answers each frame request at once, so the endless
        // tucao animation the first draw starts would keep idle() from returning; paused, frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        // Each pass draws one frame and then advances the clock 15 ms, so 3000 ms gives 200
        // frames.
        for (long t = 0; t < millis; t += 15) {
            window.draw(canvas);
            AccountTestSupport.idleFor(15);
        }
        return texts;
    }

    @Test
    public void sortsComicsByCategoryAndFilter() {
        SortActivity sort = app.start(SortActivity.class);
        ViewPager pages = sort.findViewById(R.id.viewPager);
        assertEquals(5, pages.getAdapter().getCount());
        List<String> shown = texts(currentPage(pages));
        assertTrue(shown.toString(), shown.contains("星海旅人") && shown.contains("龙骑少年"));

        // The filter labels are texts inside clickable rows, so the click goes to the text's
        // parent. Choosing 校园 replaces the page's list, and 完结 then narrows it further, keeping
        // 猫咪侦探社 and dropping 樱花便当.
        click((View) findText(sort.findViewById(R.id.sortSelect), "校园").getParent());
        AccountTestSupport.idleFor(1000);
        shown = texts(currentPage(pages));
        assertTrue(shown.toString(), shown.contains("猫咪侦探社") && shown.contains("樱花便当"));

        click((View) findText(sort.findViewById(R.id.headSelect), "完结").getParent());
        AccountTestSupport.idleFor(1000);
        shown = texts(currentPage(pages));
        assertTrue(shown.toString(), shown.contains("猫咪侦探社") && !shown.contains("樱花便当"));
    }

    @Test
    public void theSortFiltersShowOnceAfterAReload() {
        SortActivity sort = app.start(SortActivity.class);
        // A reload must rebuild the filter rows rather than append to them: the head rows keep
        // their count and the sort select keeps a single child.
        int rows = sort.mHeadSelect.getChildCount();
        sort.onReload();
        AccountTestSupport.idleFor(1000);
        assertEquals(rows, sort.mHeadSelect.getChildCount());
        assertEquals(1, sort.mSortSelect.getChildCount());
    }

    @Test
    public void theDownloadedChaptersPageReportsItsComic() {
        List<String> sent = new ArrayList<>();
        // Replacing the application's reporter captures each log instead of sending it. Leaving
        // the downloaded-chapters page for comic 102 must emit a log carrying that comic id.
        WeiBoAnimeApplication.instance.tongjiReporter = new TongjiReporter() {
            @Override
            public void sendEncryptedTp(String log) {
                sent.add(log);
            }
        };
        DownLoadChapterActivity page = app.start(DownLoadChapterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownLoadChapterActivity.class).putExtra("objId", "102"));
        app.leave(page);
        assertTrue(sent.toString(), sent.toString().contains("\"comic_id\":\"102\""));
    }

    /**
     * Asks the adapter for the item at the current position and casts it to a support Fragment, so
     * this only works on pagers whose adapters hold such fragments. The page's root view is
     * returned for text searches.
     */
    private static View currentPage(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }
}
