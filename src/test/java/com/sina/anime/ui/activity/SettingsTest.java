/*
 * Checks the settings and push screens in Robolectric while signed in as the seeded user. Clearing
 * the cache and signing out each open a confirmation dialog, which a shared helper confirms. The
 * push test flips a switch, reads the stored state back from the server through the API, and then
 * reopens settings to see the preferences it writes. Each screen comes from a helper that builds
 * the activity and idles two seconds so its network calls can finish.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.user.PushConfigBean;
import com.sina.anime.bean.user.PushSwitchBean;
import com.sina.anime.control.localdata.SearchHistoryStore;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.widget.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import sources.retrofit2.api.UserApi;

/**
 * Settings against the server replacement, signed in as the seeded user: clearing the cache, the
 * push switches and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The server must be up before logIn, because logIn signs in through it.
     */
    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        logIn();
        ClickThrottleUtils.minIntervalMillis = 0;  // the tests click faster than a person
    }

    @After
    public void tearDown() {
        ClickThrottleUtils.minIntervalMillis = 600L;
        AccountTestSupport.tearDownServer();
    }

    /**
     * Builds the activity with a plain explicit intent, then idles two seconds so its first
     * requests have answered before any assertion.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        idleFor(2000);
        return a;
    }

    /**
     * Takes whichever dialog opened last, so it must be called right after the click that opens
     * the dialog; the assert fails the test if nothing opened.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog asks first", dialog);
        click(dialog.findViewById(R.id.textOk));
    }

    @Test
    public void clearingTheCacheAlsoForgetsTheSearchHistory() {
        SearchHistoryStore.addSearch("猫咪");
        SettingActivity settings = start(SettingActivity.class);

        click(settings.findViewById(R.id.relCleanCache));
        // The handler goes in after the click and before the confirm, so the clearing started by
        // the confirm runs its IO work on new threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.newThread());  // Glide empties its disk cache off the main thread only
        confirmLatestDialog();

        assertEquals("缓存已清除", latestToast());
        // Besides the toast, the search history added at the start must be empty afterwards.
        assertTrue(SearchHistoryStore.getSearchHistory().isEmpty());
    }

    @Test
    public void pushSwitchesAreSavedOnTheServerAndReadBackBySettings() {
        PushConfigActivity push = start(PushConfigActivity.class);
        SwitchButton updates = push.findViewById(R.id.switch_push_setting);
        assertTrue(updates.isChecked());
        // Turning off only this switch means the server should then hold exactly one switch off.
        updates.setChecked(false);
        idleFor(1000);

        // The API is called straight, bypassing the screen, so the check reads what the server
        // stored and not what the screen remembers.
        PushConfigBean config = AccountTestSupport.call(PushConfigBean.class, s -> new UserApi(d -> {
        }).loadPushConfig(s)).bean;
        for (PushSwitchBean sw : config.switchList) {
            // Switch type 1 is the one turned off above, so its status must be false and every
            // other type's must be true.
            assertEquals("switch " + sw.switchType, sw.switchType != 1, sw.isSwitchStatus);
        }

        // Only opening settings refreshes these preferences; each read passes the opposite of the
        // expected value as its default, so a missing key fails.
        start(SettingActivity.class);
        assertFalse(PrefsUtils.getInstance().getBoolean("push_config_update_work", true));
        assertTrue(PrefsUtils.getInstance().getBoolean("push_config_update_comment", false));
    }

    @Test
    public void feedbackShowsTheDotOfAnUnreadReply() {
        // The dot is visible only if the seeded account has an unread feedback reply.
        assertEquals(View.VISIBLE, start(SettingActivity.class).findViewById(R.id.viewFeedBackDot).getVisibility());
    }

    @Test
    public void signingOutForgetsTheUserAndClosesSettings() {
        SettingActivity settings = start(SettingActivity.class);
        // The sign-out label shows only when a user is signed in, so this first checks that logIn
        // took hold.
        assertEquals(AccountTestSupport.string(R.string.sign_out), ((android.widget.TextView) settings.findViewById(R.id.textSignOut)).getText().toString());

        click(settings.findViewById(R.id.textSignOut));
        confirmLatestDialog();
        idleFor(1000);

        assertFalse(AccountHelper.isLoggedIn());
        // Sign-out both clears the stored user and finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
