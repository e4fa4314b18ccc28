/*
 * Checks that RNVersionStore keeps one version row whose values each save overwrites, and how
 * ReactViewCache starts, keeps and detaches root views. The cache is a singleton, so setUp clears
 * it by reflection before each test. Loading a view also writes the stored version into
 * preferences as the running JS version.
 */
package com.sina.anime.rn.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.facebook.react.ReactRootView;
import com.sina.anime.db.RNVersionBean;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.utils.PrefsUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Version store and root view cache rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeRulesTest {

    @Before
    public void emptyViewCache() throws Exception {
        // This sets the private static field "instance" to null so getInstance builds a fresh
        // cache. Without it, views from an earlier test would stay cached and break the assertSame
        // and assertNull checks. Renaming the field makes every test fail with
        // NoSuchFieldException.
        Field instance = ReactViewCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void versionStoreKeepsOneRowWithTheLatestValues() {
        // With no row stored yet, the store gives 0 and false.
        assertEquals(0, RNVersionStore.getVersionCode());
        assertFalse(RNVersionStore.getFileEffective());

        RNVersionStore.saveVersion(3, 1, true);
        RNVersionStore.saveVersion(5, 2, true);
        RNVersionStore.setFileEffective(false);

        // Two saves and one flag change still leave one row. The later save wins (5 and 2), and
        // setFileEffective(false) overrides the true from the save.
        assertEquals(1, RNVersionBean.count(RNVersionBean.class));
        assertEquals(5, RNVersionStore.getVersionCode());
        assertEquals(2, RNVersionStore.getNativeVersion());
        assertFalse(RNVersionStore.getFileEffective());
    }

    @Test
    public void viewCacheStartsEachComponentOnceAndRecordsTheRunningJsVersion() {
        RNVersionStore.saveVersion(7, 1, true);
        AutoReactActivity page = Robolectric.buildActivity(AutoReactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AutoReactActivity.class)).setup().get();
        ReactViewCache cache = ReactViewCache.getInstance();

        cache.loadView(page, "wbcomicRN");
        ReactRootView first = cache.getView("wbcomicRN");
        assertEquals("wbcomicRN", first.getJSModuleName());
        assertEquals(7, PrefsUtils.getInstance().getInt("RUN_JS_VERSION", 0));

        // A second load for the same name keeps the first view instead of making a new one.
        cache.loadView(page, "wbcomicRN");
        assertSame(first, cache.getView("wbcomicRN"));
        assertNull(cache.getView("other"));
    }

    @Test
    public void removingAViewDetachesItButKeepsItCached() {
        AutoReactActivity page = Robolectric.buildActivity(AutoReactActivity.class).setup().get();
        ReactViewCache cache = ReactViewCache.getInstance();
        cache.loadView(page, "wbcomicRN");
        ReactRootView view = cache.getView("wbcomicRN");
        FrameLayout parent = new FrameLayout(page);
        parent.addView(view);

        // Removing only takes the view out of its parent; the cache entry, and the module it runs,
        // remain.
        cache.removeView("wbcomicRN");
        assertNull(view.getParent());
        assertSame(view, cache.getView("wbcomicRN"));
        assertTrue("wbcomicRN".equals(view.getJSModuleName()));
    }
}
