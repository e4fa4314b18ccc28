package com.sina.anime.rn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.rn.modules.LocalIntentModule;
import com.sina.anime.rn.runtime.ReactViewCache;
import com.sina.anime.ui.activity.HotActivity;
import com.sina.anime.ui.fragment.HotActivityFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sources.retrofit2.api.TongjiReporter;

/**
 * The React pages on the stand-in: AutoReactActivity and the hot list opened from JS, and the home
 * tab RnRecommendFragment with its cached root view.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactPagesTest {

    @Before
    public void emptyViewCache() throws Exception {
        // The cache is a process-wide singleton; each test starts without cached views.
        Field instance = ReactViewCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static ReactRootView rootViewOf(AutoReactActivity page) {
        ViewGroup viewRoot = page.findViewById(com.kanmanhuan.migu.R.id.viewRoot);
        for (int i = 0; i < viewRoot.getChildCount(); i++) {
            View child = viewRoot.getChildAt(i);
            if (child instanceof ReactRootView) {
                return (ReactRootView) child;
            }
        }
        throw new AssertionError("no React root view on the page");
    }

    @Test
    public void jsOpensANewReactPageRunningItsComponentWithTheStringProps() {
        AutoReactActivity home = Robolectric.buildActivity(AutoReactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AutoReactActivity.class)
                        .putExtra("COMPONENT_NAME", "wbcomicHome")).setup().get();
        LocalIntentModule intents = ((WeiBoAnimeApplication) home.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(LocalIntentModule.class);
        Map<String, Object> props = new HashMap<>();
        props.put("rank_type", "hot");
        props.put("page", 3);
        intents.navigateToAutoReactActivity("RankList", "排行榜", Arguments.makeNativeMap(props));

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AutoReactActivity.class.getName(), opened.getComponent().getClassName());
        AutoReactActivity page = Robolectric.buildActivity(AutoReactActivity.class, opened).setup().get();

        ReactRootView rootView = rootViewOf(page);
        assertEquals("RankList", rootView.getJSModuleName());
        Bundle launchProps = rootView.getAppProperties();
        assertEquals("hot", launchProps.getString("rank_type"));
        assertFalse(launchProps.containsKey("page"));
        assertEquals(Build.VERSION.SDK_INT, launchProps.getInt("apiVersion"));
        assertEquals(View.GONE, page.findViewById(com.kanmanhuan.migu.R.id.fab).getVisibility());
    }

    @Test
    public void jsOpensTheHotListWhichShowsTheServersHotComics() {
        AccountTestSupport.setUpServer();
        try {
            AutoReactActivity home = Robolectric.buildActivity(AutoReactActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AutoReactActivity.class)
                            .putExtra("COMPONENT_NAME", "wbcomicHome")).setup().get();
            ((WeiBoAnimeApplication) home.getApplication()).getReactNativeHost().getReactInstanceManager()
                    .getCurrentReactContext().getNativeModule(LocalIntentModule.class)
                    .navigateToNativeActivity("reactNativeLinkTypeHot", null, null, null);

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(HotActivity.class.getName(), opened.getComponent().getClassName());
            HotActivity hot = Robolectric.buildActivity(HotActivity.class, opened).setup().get();
            AccountTestSupport.idle();

            Fragment list = hot.getHotFragment();
            assertTrue(list instanceof HotActivityFragment);
            ViewPager days = list.getView().findViewById(com.kanmanhuan.migu.R.id.viewPager);
            RecyclerView comics = days.findViewById(com.kanmanhuan.migu.R.id.recyclerView);
            // The list adapter wraps the comics in a refresh header and a load-more footer.
            assertTrue("no hot comics shown", comics.getAdapter().getItemCount() > 2);
        } finally {
            AccountTestSupport.tearDownServer();
        }
    }

    @Test
    public void homeTabRunsTheRecommendComponentAndCountsItsFirstShow() throws Exception {
        List<String> points = new ArrayList<>();
        AutoReactActivity host = Robolectric.buildActivity(AutoReactActivity.class).setup().get();
        WeiBoAnimeApplication.instance.tongjiReporter = new TongjiReporter() {
            @Override
            public void sendEncryptedTu(String log) {
                points.add(log);
            }
        };
        RnRecommendFragment tab = RnRecommendFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ReactRootView rootView = (ReactRootView) tab.getView();
        assertNotNull(rootView);
        assertEquals("wbcomicRN", rootView.getJSModuleName());
        assertEquals(1, points.size());
        JSONObject eventId = new JSONObject(points.get(0).split("\u0001", -1)[5]);
        assertEquals("02", eventId.getString("l1_id"));
        assertEquals("001", eventId.getString("l2_id"));
        assertEquals("000", eventId.getString("l3_id"));
    }

    @Test
    public void homeTabShowsTheRootViewTheCacheAlreadyLoaded() {
        AutoReactActivity host = Robolectric.buildActivity(AutoReactActivity.class).setup().get();
        ReactViewCache.getInstance().loadView(host, "wbcomicRN");
        ReactRootView cached = ReactViewCache.getInstance().getView("wbcomicRN");
        assertTrue(cached != null && "wbcomicRN".equals(cached.getJSModuleName()));

        RnRecommendFragment tab = RnRecommendFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertSame(cached, tab.getView());
    }
}
