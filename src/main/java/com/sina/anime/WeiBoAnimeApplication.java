package com.sina.anime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.GlideModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.orm.SugarContext;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.rn.bundle.BundlePaths;
import com.sina.anime.rn.react.ReactPackageProvider;
import com.sina.anime.rxbus.RxBus;
import com.sina.anime.sharesdk.account.LoginListener;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.widget.download.DownloadManager;
import com.sina.app.comicreader.glide.GlideConfigModule;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;

import java.util.List;

import sources.retrofit2.api.TongjiReporter;

/**
 * The application: the process-wide event bus, the React Native host, and the start-ups every
 * screen relies on (preferences, logging, the Sugar database, the chapter downloader, crash
 * reports, Glide's loaders and the list of live activities).
 */
public class WeiBoAnimeApplication extends Application implements ReactApplication {
    /**
     * Preference file of PrefsUtils.
     */
    private static final String PREFS_NAME = "weibo_anime";

    /**
     * Set first thing in onCreate; code that runs before any activity reads it.
     */
    public static WeiBoAnimeApplication instance;

    /**
     * Sends page and point logs; made on first use by PageLog/PointLog.
     */
    public TongjiReporter tongjiReporter;
    /**
     * The listener of a login in progress: AccountHelper.startLogin parks it here, LoginActivity
     * tells it the outcome and clears it.
     */
    public LoginListener shareHelper;
    /**
     * End time of the last page log; PageLog starts a new session after 30 s without one.
     */
    public long startTime;
    /**
     * True while this launch is the first one (no reading gender chosen yet).
     */
    public boolean initialized;

    private final RxBus rxBus = new RxBus();

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return AppLog.isDebuggable(WeiBoAnimeApplication.this);
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return ReactPackageProvider.getInstance().getPackages();
        }

        /**
         * The downloaded JS bundle; null while none fits this version.
         */
        @Override
        protected String getJSBundleFile() {
            return BundlePaths.getBundleFilePath(WeiBoAnimeApplication.this);
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        PrefsUtils.init(this, PREFS_NAME, Context.MODE_PRIVATE);
        AppLog.init(this);
        SugarContext.init(this);
        DownloadManager.getInstance().init();
        initCrashReport();
        initGlide();
        trackActivities();
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    /**
     * Crash reports are kept on the device: this process uploads nothing.
     */
    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setUploadProcess(false);
        strategy.setBuglyLogUpload(false);
        strategy.setEnableNativeCrashMonitor(false);
        strategy.setEnableANRCrashMonitor(false);
        strategy.setAppPackageName(getPackageName());
        CrashReport.initCrashReport(this, strategy);
    }

    /**
     * Glide 3 finds its modules in the manifest; this app's module (zip pages and OkHttp for
     * URLs) is applied here instead.
     */
    private void initGlide() {
        GlideModule module = new GlideConfigModule();
        module.registerComponents(this, Glide.get(this));
    }

    /**
     * Keeps ActivityStack's list of live activities: in when created, out when destroyed.
     */
    private void trackActivities() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The pass-through screens (push, scheme and deep-link hand-offs) are no BaseActivity and
                // stay out, so that they can tell whether the app was already running.
                if (activity instanceof com.sina.anime.base.BaseActivity) ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }

    public RxBus getRxBus() {
        return rxBus;
    }

    /**
     * Everything posted on the bus.
     */
    public Observable<Object> getRequestObservable() {
        return rxBus.asObservable();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
