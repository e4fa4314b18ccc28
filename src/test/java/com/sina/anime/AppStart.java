package com.sina.anime;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.activity.GuideActivity;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ApiServer;

/**
 * The README's start command (not part of the test run): starts the server replacement, then runs
 * the app as Android starts it, from the launcher's SplashActivity through its timer, permission
 * flow, guide and boy/girl choice to MainActivity and its four tabs. It prints each screen it
 * reaches and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final File screens = new File("target/screens");

    @Test
    public void run() throws IOException {
        System.setProperty("app.server", ApiServer.start(0));
        System.out.println("server replacement: " + ApiServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);  // as on a phone
        screens.mkdirs();
        // The app's background work runs on the calling thread, so each step's answer is on screen when it returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show(splash, "1-splash");
        settle(1000);

        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            show(guide, "2-guide");
            ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle(100);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i).findViewById(R.id.guide_image);
                if (page.hasOnClickListeners()) page.performClick(); // only the last page leaves the guide
            }
            settle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null && splash.findViewById(R.id.llBoyOrGirl).getVisibility() == View.VISIBLE) {
            show(splash, "3-boy-or-girl");
            splash.findViewById(R.id.imgBoy).performClick();
            settle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            settle(3500);
            next = shadowOf(app).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(500);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            settle(500);
            show(main, "4-main-tab" + i);
        }
        ApiServer.stop();
    }

    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Nothing draws frames here but this: the first draw starts a cross-fade (Glide's covers fade
        // in over their placeholder), the second, past its end, shows what a phone shows by then.
        root.draw(new Canvas(bitmap));
        settle(400);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
