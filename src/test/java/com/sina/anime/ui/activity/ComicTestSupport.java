package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.AccountTestSupport.Answer;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.app.comicreader.comic.list.ComicListFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sources.retrofit2.api.ComicApi;

/**
 * The comic screens' tests against the server replacement (AccountTestSupport starts it with its
 * seed, runs requests on the calling thread). Seed: comic 101 "星海旅人" with free chapters 10101
 * and 10102 and paid ones 10103 and 10104 (5 vcoin each), comic 102 "猫咪侦探社" with three free
 * chapters; user 1004 (POOR_TEL) has no vcoin, user 1003 (AccountTestSupport.TEL) 50 vcoin and 30
 * credit. Every chapter has three pages.
 */
class ComicTestSupport {
    static final String POOR_TEL = "13800000004";

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    void setUp() {
        AccountTestSupport.setUpServer();
        // The app drops a click that comes within 600 ms (real time) of the one before.
        ClickThrottleUtils.minIntervalMillis = 0;
    }

    void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        AccountTestSupport.tearDownServer();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idleFor(2000);
        return controller.get();
    }

    <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the given one asked to start, built and shown. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Leaves the activity the way the back key does: finish, then pause, stop, destroy. */
    void leave(Activity activity) {
        activity.finish();
        controllers.get(activity).pause().stop().destroy();
        idleFor(500);
    }

    ComicDetailActivity openDetail(String comicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class);
        intent.putExtra("COMIC_ID", comicId);
        return start(ComicDetailActivity.class, intent);
    }

    static ComicListFragment<?, ?> list(ComicReaderActivity reader) {
        return (ComicListFragment<?, ?>) reader.getSupportFragmentManager().findFragmentById(R.id.reader_container);
    }

    static String title(ComicReaderActivity reader) {
        return ((TextView) reader.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /** Waits until the page on screen belongs to the chapter. */
    static void waitForChapter(ComicReaderActivity reader, String chapterId) {
        waitFor(() -> reader.section != null && chapterId.equals(reader.section.chapter_id), "pages of chapter " + chapterId);
    }

    static void waitFor(BooleanSupplier done, String what) {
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

    static ComicDetailBean detail(String comicId) {
        Answer<ComicDetailBean> a = call(ComicDetailBean.class, sub -> new ComicApi(null).getComicDetail(comicId, sub));
        assertNotNull(a.bean);
        return a.bean;
    }

    static ChapterBean chapter(ComicDetailBean detail, String id) {
        for (ChapterBean c : detail.mChapterArray) if (c.chapter_id.equals(id)) return c;
        throw new AssertionError("no chapter " + id);
    }
}
