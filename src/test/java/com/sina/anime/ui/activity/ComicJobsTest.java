package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static com.sina.anime.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.AccountTestSupport.Answer;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.vote.SoapRankListBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.ui.fragment.DetailChapterFragment;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.dao.DaoManager;
import com.sina.anime.widget.download.DownloadManager;
import com.sina.app.comicreader.comic.list.ComicListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import sources.retrofit2.api.ComicApi;

/**
 * The comic jobs against the server replacement, started the way the app starts them. Seed: comic
 * 101 "星海旅人" with free chapters 10101 and 10102 and paid ones 10103 and 10104 (5 vcoin each);
 * user 1004 (13800000004) has no vcoin, user 1003 (13800000003) 50 vcoin and 30 credit.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicJobsTest {

    private static final String POOR_TEL = "13800000004";

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(2000);
        return a;
    }

    /** The activity the given one asked to start, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static ComicDetailActivity openDetail(String comicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class);
        intent.putExtra("COMIC_ID", comicId);
        return start(ComicDetailActivity.class, intent);
    }

    private static ComicListFragment<?, ?> list(ComicReaderActivity reader) {
        return (ComicListFragment<?, ?>) reader.getSupportFragmentManager().findFragmentById(R.id.reader_container);
    }

    private static String title(ComicReaderActivity reader) {
        return ((TextView) reader.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done, String what) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idleFor(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static ChapterBean chapter(ComicDetailBean detail, String id) {
        for (ChapterBean c : detail.mChapterArray) if (c.chapter_id.equals(id)) return c;
        throw new AssertionError("no chapter " + id);
    }

    private static ComicDetailBean detail(String comicId) {
        Answer<ComicDetailBean> a = call(sub -> new ComicApi(null).getComicDetail(comicId, sub));
        assertNotNull(a.bean);
        return a.bean;
    }

    @Test
    public void comicDetailShowsTheComicAndItsChapters() {
        ComicDetailActivity detail = openDetail("101");
        assertNotNull(detail.comicDetail);
        assertEquals("星海旅人", ((TextView) detail.findViewById(R.id.textTitle)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.id_stickynavlayout_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(4, detail.comicDetail.mChapterArray.size());
        assertEquals(string(R.string.read_begin), ((TextView) detail.findViewById(R.id.btnRead)).getText().toString());
    }

    @Test
    public void readsAChapterFromTheDetailAndPagesOnToTheNext() {
        ComicDetailActivity detail = openDetail("101");
        click(detail.findViewById(R.id.btnRead));
        ComicReaderActivity reader = next(detail, ComicReaderActivity.class);

        waitFor(() -> list(reader).pages.containsKey("10101"), "first chapter's pages");
        assertEquals(3, list(reader).pages.get("10101").groups.get(0).size());
        assertEquals("第1话", title(reader));

        click(reader.findViewById(R.id.btnNextChapter));
        waitFor(() -> list(reader).pages.containsKey("10102"), "next chapter's pages");
        assertEquals("第2话", title(reader));

        reader.finish();
        idleFor(500);
        HistoryBean history = HistoryBean.findWithComicId("101");
        assertNotNull("reading history", history);
        assertEquals("10102", history.chapter_id);
    }

    @Test
    public void aPaidChapterStaysLockedWithoutVcoin() {
        logIn(POOR_TEL, AccountTestSupport.PASSWORD);
        ComicDetailBean comic = detail("101");
        assertTrue(chapter(comic, "10103").needPay());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicReaderActivity.class);
        intent.putExtra("comic_id", "101");
        intent.putExtra("chapter", chapter(comic, "10102"));
        ComicReaderActivity reader = start(ComicReaderActivity.class, intent);
        waitFor(() -> list(reader).pages.containsKey("10102"), "free chapter's pages");

        click(reader.findViewById(R.id.btnNextChapter));
        EmptyLayoutView state = reader.mEmptyLayout;
        assertTrue(state.isShowing());
        assertEquals(string(R.string.empty_go_pay), state.mTextEmpty.getText().toString());
        assertFalse(list(reader).pages.containsKey("10103"));

        // Buying: the pay dialog opens, and the chapter is still not the user's.
        click(state.mBtnMultiFunction);
        assertNotNull(reader.getFragmentManager().findFragmentByTag("PayMoBiDialog"));
        assertTrue(chapter(detail("101"), "10103").needPay());
        Answer<SectionListBean> pages = call(sub -> new ComicApi(null).getSectionList("10103", sub));
        assertNotNull(pages.error);
    }

    @Test
    public void favouritesAndUnfavouritesAComic() {
        logIn(POOR_TEL, AccountTestSupport.PASSWORD);
        ComicDetailActivity detail = openDetail("102");
        FavView fav = detail.findViewById(R.id.favView);
        assertFalse(fav.getState());

        click(fav.findViewById(R.id.favFrame));
        assertTrue(fav.getState());
        assertTrue(detail("102").mComic.isFavComic);

        click(fav.findViewById(R.id.favFrame));
        assertFalse(fav.getState());
        assertFalse(detail("102").mComic.isFavComic);
    }

    @Test
    public void downloadsChaptersAndReadsThemOffline() {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ComicDetailActivity detail = openDetail("102");
        click(detail.findViewById(R.id.iv_download));
        DownloadActivity download = next(detail, DownloadActivity.class);
        click(download.findViewById(R.id.selecte_all));
        click(download.findViewById(R.id.exe_down));
        waitFor(() -> {
            for (String id : new String[]{"10201", "10202", "10203"}) {
                ChapterEntry e = DaoManager.queryChapterById(id);
                if (e == null || !e.isFinish()) return false;
            }
            return true;
        }, "the chapters downloaded");

        ApiServer.stop();
        DownLoadControlActivity downloads = start(DownLoadControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownLoadControlActivity.class));
        click(findText(downloads.getWindow().getDecorView(), "开始阅读"));
        ComicReaderActivity reader = next(downloads, ComicReaderActivity.class);
        waitFor(() -> list(reader).pages.containsKey("10201"), "downloaded chapter's pages");
        assertTrue(list(reader).pages.get("10201").groups.get(0).get(0).isLocal());

        click(reader.findViewById(R.id.btnNextChapter));
        waitFor(() -> list(reader).pages.containsKey("10202"), "second downloaded chapter");
        assertEquals("第2话", title(reader));
    }

    @Test
    public void votesTicketsAndShowsTheRanking() {
        logIn();
        ComicDetailActivity detail = openDetail("103");
        click(detail.findViewById(R.id.soap_vote));
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("SoapVoteDialog");
        assertNotNull(dialog);
        click(dialog.getView().findViewById(R.id.btnVote));

        Answer<SoapRankListBean> a = call(sub -> new ComicApi(null).getSoapRankList("103", sub));
        SoapRankListBean rank = a.bean;
        assertNotNull(rank);
        assertEquals(1, rank.array.size());
        assertEquals("阿狸", rank.array.get(0).userName);

        click(detail.findViewById(R.id.soap_rank));
        SoapRankActivity ranking = next(detail, SoapRankActivity.class);
        assertTrue(texts(ranking.getWindow().getDecorView()).contains("阿狸"));
    }

    @Test
    public void rankingsAndReleaseTableList() {
        ComicRankActivity rank = start(ComicRankActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComicRankActivity.class));
        ViewPager pager = rank.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> shown = texts(rank.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("星海旅人"));

        ReleaseTableActivity table = start(ReleaseTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseTableActivity.class));
        ViewPager days = table.findViewById(R.id.viewPager);
        assertEquals(7, days.getAdapter().getCount());
        RecyclerView list = ((Fragment) days.getAdapter().instantiateItem(days, days.getCurrentItem())).getView()
                .findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
