package com.sina.anime.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.control.message.PageStatistic;
import com.sina.anime.utils.SexSkinUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the app's activities: owns the subscriptions added through {@link #add(Disposable)} until
 * the activity is destroyed, and reports the page start on resume and the page end on pause unless
 * {@link #shouldPageStatistic()} opts out.
 */
public abstract class BaseActivity extends AppCompatActivity implements DisposableCollector, PageStatistic.PageStatisticTarget {
    private CompositeDisposable disposables;
    private boolean windowDestroyed = false;
    /**
     * True between reportPageStart and reportPageEnd, so an end is only reported for a started page.
     */
    private boolean pageStarted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowDestroyed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportPageEnd();
    }

    @Override
    protected void onDestroy() {
        windowDestroyed = true;
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }

    @Override
    public void add(Disposable disposable) {
        if (disposable == null) return;
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        add(disposable);
    }

    /**
     * True once onDestroy has started; results that arrive later are dropped by ParserSubscriber.
     */
    public boolean isWindowDestroyed() {
        return windowDestroyed;
    }

    /**
     * Page identity used to match bus events and login results to the page that sent them.
     */
    public String getPageName2() {
        return getClass().getSimpleName();
    }

    /**
     * Tag carried by pay events so that only the page that started the purchase reacts.
     */
    public String getEventTag() {
        return getPageName2();
    }

    /**
     * Page name for the statistics; pages that are counted return a non-blank name.
     */
    @Override
    public String getPageName() {
        return getPageName2();
    }

    /**
     * Pages are counted when they have a name; a page with a blank name is not counted.
     */
    @Override
    public boolean shouldPageStatistic() {
        return !TextUtils.isEmpty(getPageName());
    }

    /**
     * JSON text sent with the page end: the reading gender, "1" for boys and "2" for girls.
     */
    public String getExtraParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public void reportPageStart() {
        if (shouldPageStatistic()) {
            DevLog2.isLogEnabled(this);
            PageStatistic.getInstance().startPage(getPageName());
            pageStarted = true;
        }
    }

    public void reportPageEnd() {
        if (shouldPageStatistic() && pageStarted) {
            pageStarted = false;
            DevLog2.logPageEvent(this);
            PageStatistic.getInstance().endPage(getPageName(), getExtraParams());
        }
    }

    /**
     * Shows or hides the page's loading state; pages with a state view (BaseAndroidActivity) do the
     * work, a page without one has nothing to show.
     */
    public void setShowLoading(boolean showLoading) {
    }
}
