package com.sina.anime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.MD5Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ApiServer;
import sources.retrofit2.RetrofitClient;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.cookie.CookieHelper;
import sources.retrofit2.exception.ApiException;

/**
 * Runs the account tests against the server replacement (stubs/server): starts it once, gives
 * every test its seeded state and a fresh cookie jar, and runs the app's requests on the calling
 * thread so that a click's answer is on screen when the click returns.
 */
public final class AccountTestSupport {
    /** Seed user 1003 "阿狸": 50 vcoin, 30 credit, one followed comic (101) and author (1001), a reading history. */
    public static final String TEL = "13800000003";
    public static final String PASSWORD = "12345678";

    private AccountTestSupport() {
    }

    public static void setUpServer() {
        System.setProperty("app.server", ApiServer.start(0));
        ApiServer.reset();
        // The app keeps its Retrofit client and cookie jar in statics; each test starts without them.
        clearStatic(RetrofitClient.class, "retrofit");
        clearStatic(CookieHelper.class, "instance");
        setStatic(ClickThrottleUtils.class, "lastAttemptMillis", 0L);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    public static void tearDownServer() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void clearStatic(Class<?> type, String name) {
        setStatic(type, name, null);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer of one request: its bean and code, or the error it ended with. */
    public static final class Answer<T extends Parser> {
        public T bean;
        public CodeMsgBean codeMsg;
        public ApiException error;
    }

    /** Runs one of the app's requests (answering a type bean) and returns its answer. */
    public static <T extends Parser> Answer<T> call(Class<T> type, Consumer<ParserSubscriber<T>> request) {
        Answer<T> answer = new Answer<>();
        request.accept(new ParserSubscriber<T>(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onSuccess(T bean, CodeMsgBean codeMsg) {
                answer.bean = bean;
                answer.codeMsg = codeMsg;
            }

            @Override
            protected void onError(ApiException e) {
                answer.error = e;
            }
        });
        return answer;
    }

    /** Logs in with phone and password through the app's request and keeps the user as LoginActivity does. */
    public static UserBean logIn(String tel, String password) {
        Answer<UserBean> a = call(UserBean.class, s -> new UserApi(d -> {
        }).loginByTel(s, tel, MD5Utils.md5Encrypt(password)));
        if (a.bean == null) throw new AssertionError("login failed: " + (a.error == null ? null : a.error.getMessage()));
        AccountHelper.clearUserData();
        a.bean.save();
        return a.bean;
    }

    public static UserBean logIn() {
        return logIn(TEL, PASSWORD);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A click as the user makes it: after a pause (the app drops clicks within 600 ms of the last
     * one), and ButterKnife takes one click per main-loop turn.
     */
    public static void click(View view) {
        idleFor(700);
        view.performClick();
        idle();
    }

    /** The view of the fragment of that type, among the fragments and the fragments they hold. */
    public static View viewOf(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            View v = type.isInstance(f) ? f.getView() : f.isAdded() ? viewOf(f.getChildFragmentManager().getFragments(), type) : null;
            if (v != null) return v;
        }
        return null;
    }

    public static String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    public static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
