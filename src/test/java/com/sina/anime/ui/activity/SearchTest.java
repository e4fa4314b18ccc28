/*
 * Drives the search screen in Robolectric against the local server and checks what it shows. Each
 * test starts from a history holding only "龙骑" and an activity that has already idled two seconds
 * for its first load. The first test types a keyword, submits it and checks both the result list
 * and the stored history. The second taps a hot-word tag and checks the comic screen it starts.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.control.localdata.SearchHistoryStore;
import com.sina.anime.utils.ClickThrottleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Search against the server replacement: hot words and the history before typing, results for a
 * keyword (and the keyword kept in the history), a hot word opening its comic.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Rebuilt in setUp for every test, so no test sees another's typed text or results.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        // A zero interval lets the test's back-to-back clicks all register; tearDown puts back the
        // 600 ms used elsewhere.
        ClickThrottleUtils.minIntervalMillis = 0;
        // Clearing first and then adding one entry makes "龙骑" the only history item the screen can
        // show.
        SearchHistoryStore.clearSearchHistory();
        SearchHistoryStore.addSearch("龙骑");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", "test");
        // setup() runs the activity through create, start and resume, and the two seconds of
        // idling that follow let its hot-word request come back.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idleFor(2000);
    }

    @After
    public void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        AccountTestSupport.tearDownServer();
    }

    private List<String> shown() {
        return texts(search.getWindow().getDecorView());
    }

    @Test
    public void hotWordsAndHistoryThenResultsForAKeyword() {
        ViewGroup hot = search.findViewById(R.id.hotWrapLayout);
        // Hot words are counted as direct children of the wrap layout, so each tag must be one
        // child.
        assertEquals(3, hot.getChildCount());
        assertTrue(shown().contains("猫咪侦探社"));
        assertTrue(shown().contains("龙骑"));

        EditText box = search.findViewById(R.id.editSearch);
        box.setText("侦探");
        click(search.findViewById(R.id.textCancel));  // reads "搜索" once something is typed
        idleFor(2000);

        List<String> results = shown();
        assertTrue(results.toString(), results.contains("猫咪侦探社"));
        assertFalse(results.contains("星海旅人"));
        // The newest search is stored at index 0, ahead of the seeded "龙骑".
        assertEquals("侦探", SearchHistoryStore.getSearchHistory().get(0).getSearchContent());
    }

    @Test
    public void hotWordOpensItsComic() {
        click((android.view.View) findText(search.getWindow().getDecorView(), "樱花便当").getParent());  // the tag, around its text

        Intent next = shadowOf(search).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The comic id travels as a String extra, so the check compares against "103" and not a
        // number.
        assertEquals("103", next.getStringExtra("COMIC_ID"));
    }
}
