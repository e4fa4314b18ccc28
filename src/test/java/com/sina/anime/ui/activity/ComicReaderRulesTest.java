/*
 * Checks the reader's rules through ComicTestSupport, with read opening the detail and then
 * starting the reader with only a comic id. Because no chapter is passed, the reader itself picks
 * where to open: from the saved history, or else the first chapter. Tests cover the first and last
 * chapter bounds, the history and server record left after reading, and buying a locked chapter
 * inside the reader.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static com.sina.anime.ui.activity.ComicTestSupport.POOR_TEL;
import static com.sina.anime.ui.activity.ComicTestSupport.detail;
import static com.sina.anime.ui.activity.ComicTestSupport.list;
import static com.sina.anime.ui.activity.ComicTestSupport.title;
import static com.sina.anime.ui.activity.ComicTestSupport.waitForChapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.db.HistoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the reading jobs rest on: where the reader opens, the ends of the chapter list, what
 * reading leaves behind (history, read statistics), and a bought chapter opening at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicReaderRulesTest {
    private final ComicTestSupport app = new ComicTestSupport();

    @Before
    public void setUp() {
        app.setUp();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    private ComicReaderActivity read(String comicId) {
        ComicDetailActivity detail = app.openDetail(comicId);
        ComicReaderActivity.start(detail, comicId);
        return app.next(detail, ComicReaderActivity.class);
    }

    @Test
    public void opensAtTheHistoryChapterAndPage() {
        // History for comic 101 is saved at chapter 10102, page position 2. Position 2 is the
        // third page of three, so the progress reads 3/3.
        HistoryBean.save("101", "10102", "第2话", 2);
        ComicReaderActivity reader = read("101");
        waitForChapter(reader, "10102");
        assertEquals(2, reader.section.position);
        assertEquals("3/3", ((TextView) reader.findViewById(R.id.reader_chapter_process)).getText().toString());
    }

    @Test
    public void staysAtTheFirstAndLastChapter() {
        // Comic 102 has three chapters. Going back from the first and forward from the last only
        // toast and leave the title unchanged.
        ComicReaderActivity reader = read("102");
        waitForChapter(reader, "10201");
        click(reader.findViewById(R.id.btnPreChapter));
        assertEquals("已经是第一话了", latestToast());
        assertEquals("第1话", title(reader));

        click(reader.findViewById(R.id.btnNextChapter));
        waitForChapter(reader, "10202");
        click(reader.findViewById(R.id.btnNextChapter));
        waitForChapter(reader, "10203");
        click(reader.findViewById(R.id.btnNextChapter));
        assertEquals("已经是最后一话了", latestToast());
        assertEquals("第3话", title(reader));
    }

    @Test
    public void readingIsReportedAndTheDetailFollows() {
        // Before reading, the button says read_begin. Once reading is left on chapter 10102, the
        // detail still open below switches the button to read_more, and the server's detail keeps
        // 10102 as the user's history.
        logIn(POOR_TEL, AccountTestSupport.PASSWORD);
        ComicDetailActivity detail = app.openDetail("101");
        assertEquals(string(R.string.read_begin), ((TextView) detail.findViewById(R.id.btnRead)).getText().toString());
        click(detail.findViewById(R.id.btnRead));
        ComicReaderActivity reader = app.next(detail, ComicReaderActivity.class);
        waitForChapter(reader, "10101");
        click(reader.findViewById(R.id.btnNextChapter));
        waitForChapter(reader, "10102");
        app.leave(reader);

        // The detail left open below the reader shows where reading stopped ...
        assertEquals(string(R.string.read_more), ((TextView) detail.findViewById(R.id.btnRead)).getText().toString());
        // ... and the server, told by the read statistics, keeps it for the user.
        assertEquals("10102", detail("101").mComic.mHistoryBean.chapter_id);
    }

    @Test
    public void aChapterBoughtInTheReaderOpensAtOnce() {
        // The default account can pay, unlike POOR_TEL. Confirming in the pay dialog must load
        // 10103 in the same reader, and the server must then mark the third chapter as no longer
        // needing payment.
        logIn();
        ComicReaderActivity reader = read("101");
        waitForChapter(reader, "10101");
        click(reader.findViewById(R.id.btnNextChapter));
        waitForChapter(reader, "10102");
        click(reader.findViewById(R.id.btnNextChapter));
        assertTrue(reader.mEmptyLayout.isShowing());
        assertFalse(list(reader).pages.containsKey("10103"));

        click(reader.mEmptyLayout.mBtnMultiFunction);
        DialogFragment pay = (DialogFragment) reader.getFragmentManager().findFragmentByTag("PayMoBiDialog");
        click(pay.getView().findViewById(R.id.btnConfirm));
        waitForChapter(reader, "10103");
        assertFalse(reader.mEmptyLayout.isShowing());
        assertFalse(detail("101").mChapterArray.get(2).needPay());
    }
}
