/*
 * Checks under Robolectric that a chapter status header shows each state through one text view,
 * one icon and one progress bar, and that canLoad and isPay follow the state. The boolean given to
 * the constructor picks which end of the chapter list the header stands for: false gives the
 * "nothing after" text and true the "nothing before" text for NoMore.
 */
package com.sina.app.comicreader.comic.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.app.comicreader.R;
import com.sina.app.comicreader.comic.base.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs the Android views on the JVM, and the plain Application replaces the one the
 * manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChapterStatusHeaderTest {

    @Test
    public void showsEachStateByThePinnedResources() {
        Context c = RuntimeEnvironment.getApplication();
        ChapterStatusHeader next = new ChapterStatusHeader(c, false);
        View v = next.getView();
        // The views are looked up only once, so each later check proves that setStatus updates
        // these same views in place.
        TextView text = (TextView) v.findViewById(R.id.tv);
        ImageView icon = (ImageView) v.findViewById(R.id.img);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress);

        next.setStatus(Status.Loading);
        assertEquals("正在加载中...", text.getText().toString());
        // shadowOf reports which drawable resource the icon was built from, so the icon can be
        // checked by its resource id.
        assertEquals(R.drawable.ic_reader_loading, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(next.canLoad());

        // Error shows the message passed as the second argument instead of a fixed text.
        next.setStatus(Status.Error, "网络错误");
        assertEquals("网络错误", text.getText().toString());
        assertEquals(R.drawable.ic_reader_error, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, progress.getVisibility());

        next.setStatus(Status.NoMore);
        assertEquals("后面没有了哦", text.getText().toString());
        assertEquals(R.drawable.ic_reader_nomore, shadowOf(icon.getDrawable()).getCreatedFromResId());

        next.setStatus(Status.Pay);
        assertEquals("下个章节需付费阅读", text.getText().toString());
        assertEquals(R.drawable.ic_reader_pay, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(next.isPay());

        ChapterStatusHeader previous = new ChapterStatusHeader(c, true);
        previous.setStatus(Status.NoMore);
        assertEquals("前面没有了哦",
                ((TextView) previous.getView().findViewById(R.id.tv)).getText().toString());
        // canLoad is false while Loading and true once Ready.
        previous.setStatus(Status.Ready);
        assertTrue(previous.canLoad());
    }
}
