/*
 * Walks the launch path in Robolectric, from the launcher intent through SplashActivity to
 * MainActivity. Two preferences, the guide version seen and the boy/girl choice, decide whether
 * the splash shows the guide, the gender choice or its ad and timer; each test seeds the ones it
 * needs. Rx schedulers run on the calling thread, so most work finishes inside main-looper idles;
 * the ad picture is the exception and is polled for. Time is advanced with idleFor to pass the
 * splash timer, and started activities are read back newest first.
 */
package com.sina.anime.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.AppConstants;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ApiServer;

/** The start: the launcher's SplashActivity, its timer and permission flow, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The Robolectric application, whose shadow records started activities and granted
     * permissions.
     */
    private Application app;

    @Before
    public void setUp() {
        // The address returned by ApiServer.start is stored as the app.server system property
        // before any activity is built.
        System.setProperty("app.server", ApiServer.start(0));
        // Trampoline runs each Rx task at once on the calling thread, so requests and main-thread
        // callbacks finish inside the test's own calls; tearDown resets both plugins.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // These three permissions are granted up front, so the splash's permission flow finds them
        // already given.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ClickThrottleUtils.minIntervalMillis = 0;  // the tests click faster than a person
    }

    @After
    public void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Resolves the real launcher intent, checks it points at SplashActivity, starts it and idles
     * one second so the splash's first steps have run.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return c.get();
    }

    /**
     * Records the guide as seen for this version code and the gender as chosen, the two things
     * that otherwise take the splash elsewhere.
     */
    private void seenGuideAndGender() {
        PrefsUtils.getInstance().putLong(AppConstants.guideInitKey, AppUtils.getVersionCode());
        PrefsUtils.getInstance().putBoolean(AppConstants.boyOrGirlConfigKey, true);
    }

    @Test
    public void launcherOpensMainWithItsFourTabs() {
        seenGuideAndGender();
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));  // past the seeded ad's 3 s
        // On the application shadow this picks up the start of MainActivity wherever it was issued
        // from.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash goes on to MainActivity", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent, so any extras it carries reach the
        // new screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        // Counting down from 3 means every selection moves the pager to a page other than the one
        // the previous step left.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.viewPager.getCurrentItem());
        }
        assertEquals("the follow tab's activity button", View.VISIBLE, main.findViewById(R.id.id_active_img).getVisibility());
    }

    @Test
    public void aPlainStartShowsTheAdWhoseTapOpensItsComic() throws InterruptedException {
        seenGuideAndGender();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built directly rather than through launch(), which would idle a fixed second before the
        // picture has had time to arrive.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ImageView ad = splash.findViewById(R.id.imageView);
        // The picture loads on a real thread, so this polls at most 100 times, 50 ms apart (about
        // five seconds), idling the main looper each round so the result can be set.
        for (int i = 0; i < 100 && ad.getDrawable() == null; i++) {  // the ad's picture comes over the network
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The skip button shows only once the ad is up.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.but_jump_advertising).getVisibility());

        AccountTestSupport.click(ad);
        Intent comic = shadowOf(splash).getNextStartedActivity();  // the latest first: the comic over MainActivity
        assertEquals(ComicDetailActivity.class.getName(), comic.getComponent().getClassName());
        assertEquals("101", comic.getStringExtra("COMIC_ID"));
        // MainActivity is started too, before the comic, so the comic opens over it.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsTheBoyOrGirlChoice() {
        // Only the guide is marked seen; the unset gender choice is what makes the splash ask.
        PrefsUtils.getInstance().putLong(AppConstants.guideInitKey, AppUtils.getVersionCode());
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llBoyOrGirl).getVisibility());
        // Nothing may start while the choice waits, so the splash timer must not run on its own.
        assertNull("nothing opens before the choice", shadowOf(app).getNextStartedActivity());

        splash.findViewById(R.id.imgGirl).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife takes the next click after a main-loop turn
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the girl image stores the female gender value before MainActivity opens.
        assertEquals(AppConstants.genderFemale, PrefsUtils.getInstance().getString(AppConstants.genderKey));
    }

    @Test
    public void backOnAFirstLaunchBeforeTheTimerLeavesTheSplash() {
        // As in the choice test, only the guide is marked seen, so the splash stops at the gender
        // choice.
        PrefsUtils.getInstance().putLong(AppConstants.guideInitKey, AppUtils.getVersionCode());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Only the key-down is sent.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertTrue("back leaves the splash", splash.isFinishing());
        // Back must finish the splash without opening MainActivity.
        assertNull("nothing opens after back", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLoginIsRefreshedOnlyTwelveHoursAfterTheLastRefresh() {
        // A refresh 60 s ago is inside the 12-hour window (43,200,000 ms), so no refresh is due;
        // 13 hours back is 46,800,000 ms, past it.
        PrefsUtils.getInstance().putLong(AppConstants.lastRefreshLoginKey, System.currentTimeMillis() - 60 * 1000L);
        assertFalse(AppUtils.isRefreshToken());
        PrefsUtils.getInstance().putLong(AppConstants.lastRefreshLoginKey, System.currentTimeMillis() - 13 * 3600 * 1000L);
        assertTrue(AppUtils.isRefreshToken());
    }

    @Test
    public void newVersionShowsTheGuideFirst() {
        // The gender is set but the guide key is not, so the guide screen comes first.
        PrefsUtils.getInstance().putBoolean(AppConstants.boyOrGirlConfigKey, true);
        launch();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The splash does not record the version before handing over to the guide, so the stored
        // value stays below the current version code.
        assertFalse(PrefsUtils.getInstance().getLong(AppConstants.guideInitKey) >= AppUtils.getVersionCode());
    }
}
