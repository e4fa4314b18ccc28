/*
 * Drives three ways into a screen from outside the normal flow: a push payload handed to
 * PushIntentService, a wbcomic link resolved by the package manager, and the DMApp JavaScript
 * bridge of WebViewActivity. Whether the app counts as running is read from ActivityStack, so
 * setUp empties it and mainScreenOpen pushes a MainActivity onto it. Each route is checked first
 * cold, through SplashActivity with a PushBean extra, and then warm, straight to the detail
 * screen. Robolectric records started activities instead of launching them, so every check reads
 * the intent a screen asked for.
 */
package com.sina.anime.control.navigation;

import static com.sina.anime.AccountTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.user.ConfigBean;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.gt.PushBean;
import com.sina.anime.gt.PushIntentService;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PushTransferActivity;
import com.sina.anime.ui.activity.SchemeProcessActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import sources.retrofit2.api.UserApi;

/**
 * A push payload, a scheme link and an H5 page's bridge call each open their native screen:
 * through the splash screen when the app is not running, directly when the main screen is there.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();  // whatever the screens ask for goes to the server replacement
        // ActivityStack is shared across tests, so it is emptied first; otherwise a MainActivity
        // pushed by an earlier test would send a cold-start check down the warm route.
        if (ActivityStack.getInstance().getActivities() != null) ActivityStack.getInstance().getActivities().clear();
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    /**
     * Robolectric queues the intents of started activities on the shadow instead of launching
     * them; this takes the oldest one and fails the test when nothing was started.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        return next;
    }

    /** As if the main screen were open (only its presence is asked about). */
    private static void mainScreenOpen() {
        // The activity is only built, not created, before it goes on the stack.
        ActivityStack.getInstance().push(Robolectric.buildActivity(MainActivity.class).get());
    }

    @Test
    public void pushPayloadBecomesANotificationThatOpensTheComic() {
        GTTransmitMessage message = new GTTransmitMessage();
        // ct becomes the click type and id the object id, as the PushBean checks below show; nt
        // becomes the notification title.
        message.setPayload("{\"ct\":2,\"id\":\"101\",\"nt\":\"星海旅人更新了\",\"nm\":\"第4话上线\",\"td\":\"77\"}".getBytes(StandardCharsets.UTF_8));
        Intent delivery = new Intent(app, PushIntentService.class).putExtra(GTIntentService.EXTRA_MESSAGE, message);
        // startCommand runs the service's handling of the message on this thread, so the
        // notification is already there when it returns.
        Robolectric.buildService(PushIntentService.class, delivery).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("星海旅人更新了", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // what a tap sends.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushTransferActivity.class.getName(), tap.getComponent().getClassName());

        // App not running: the splash screen starts with the push.
        PushTransferActivity cold = Robolectric.buildActivity(PushTransferActivity.class, tap).create().get();
        Intent splash = nextStarted(cold);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The push reaches the splash screen as a Serializable PushBean under pushextra.
        PushBean bean = (PushBean) splash.getSerializableExtra("pushextra");
        assertEquals(2, bean.clickType);
        assertEquals("101", bean.objId);

        // Main screen open: the comic opens at once.
        mainScreenOpen();
        // The same tap intent now goes straight to the comic, with the object id as COMIC_ID.
        PushTransferActivity warm = Robolectric.buildActivity(PushTransferActivity.class, tap).create().get();
        Intent detail = nextStarted(warm);
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("COMIC_ID"));
    }

    @Test
    public void schemeLinkOpensItsTarget() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wbcomic://open?type=2&id=102")).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY keeps only activities whose filter declares the default category, so
        // this checks the manifest filter a real link would hit.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("Android routes the link to the app", handler);
        assertEquals(SchemeProcessActivity.class.getName(), handler.activityInfo.name);
        link.setClass(app, SchemeProcessActivity.class);

        Intent splash = nextStarted(Robolectric.buildActivity(SchemeProcessActivity.class, link).create().get());
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(PushBean.FROM_CUSTOM_SCHEME, ((PushBean) splash.getSerializableExtra("pushextra")).from);

        mainScreenOpen();
        Intent detail = nextStarted(Robolectric.buildActivity(SchemeProcessActivity.class, link).create().get());
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // type=2 in the link, like ct 2 in the push, opens the comic detail, here for id 102.
        assertEquals("102", detail.getStringExtra("COMIC_ID"));
    }

    @Test
    public void h5BridgeRouteCallsOpenTheComicDetailAndAPicture() throws Exception {
        // The UserApi callback is left empty; only the config loading that happens during the call
        // is needed here.
        AccountTestSupport.call(ConfigBean.class, s -> new UserApi(d -> {
        }).loadAppConfig(s, ""));  // as the app does at its start: the H5 hosts come from the server
        Intent page = new Intent(app, WebViewActivity.class).putExtra("webUrl", "http://comic-portal.example/special/day_welfare/index");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // Robolectric's WebView shadow records interfaces added with addJavascriptInterface, so
        // the bridge object can be fetched by its JS name.
        Object bridge = shadowOf(webView).getJavascriptInterface("DMApp");
        assertNotNull("the H5 page gets the DMApp bridge", bridge);

        // The arguments are the route type as a string, an int, and a JSON array of key/value
        // pairs.
        Method appRoute = bridge.getClass().getMethod("appRoute", String.class, int.class, String.class);
        appRoute.setAccessible(true);  // the bridge class is private to the page; JS calls it all the same
        // Route type 6 with a comic_id pair opens the comic detail.
        appRoute.invoke(bridge, "6", 0, "[{\"key\":\"comic_id\",\"value\":\"103\"}]");
        // Lets the main looper run the posted work, so the start takes effect before nextStarted
        // reads it.
        idle();

        Intent detail = nextStarted(web);
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("COMIC_ID"));

        // Route type 29 with a pic_id pair opens the picture detail, whose id extra is INTENT_ID.
        appRoute.invoke(bridge, "29", 0, "[{\"key\":\"pic_id\",\"value\":\"5001\"}]");
        idle();
        Intent picture = nextStarted(web);
        assertEquals(PictureDetailsActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("5001", picture.getStringExtra("INTENT_ID"));
    }

    @Test
    public void malformedPayloadsAndLinksOpenNothing() {
        GTTransmitMessage message = new GTTransmitMessage();
        // A payload that is not JSON must produce no notification and throw nothing out of
        // startCommand.
        message.setPayload("not json".getBytes(StandardCharsets.UTF_8));
        Intent delivery = new Intent(app, PushIntentService.class).putExtra(GTIntentService.EXTRA_MESSAGE, message);
        Robolectric.buildService(PushIntentService.class, delivery).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // With the main screen open a valid link would go straight to its target, so a non-numeric
        // type must start nothing at all, not even the splash screen.
        mainScreenOpen();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wbcomic://open?type=comic&id=102")).setClass(app, SchemeProcessActivity.class);
        SchemeProcessActivity scheme = Robolectric.buildActivity(SchemeProcessActivity.class, link).create().get();
        assertNull(shadowOf(scheme).getNextStartedActivity());
    }
}
