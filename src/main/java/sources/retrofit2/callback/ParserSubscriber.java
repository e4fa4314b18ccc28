/*
 * Delivers the results of a ParserBean stream to two abstract callbacks: onSuccess gets the parsed
 * data and its code/message pair, and onError gets an ApiException. Both paths first drop the
 * event when the context resolves to a BaseActivity whose window is destroyed. Any error that is
 * not an ApiException is wrapped as the unclassified type 5. A server cookie-expiry error has its
 * message replaced and triggers logout and the login screen. It is then handed to the subclass,
 * and result code 10004 is finally posted on the application's RxBus.
 */
package sources.retrofit2.callback;

import android.app.Activity;
import android.content.Context;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.AppUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;

/**
 * 自定义解析 Subscriber
 */
public abstract class ParserSubscriber<T extends Parser> extends DisposableSubscriber<ParserBean<T>> {
    protected Context context;

    public ParserSubscriber(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onError(Throwable e) {
        // Returning here means neither the subclass callback nor the cookie-expiry logout runs
        // once the screen's window is gone.
        if (checkActivityViewDestory()) return;
        ApiException error;
        if (e instanceof ApiException) {
            error = (ApiException) e;
        } else {
            // 5: 未归类的异常
            error = new ApiException(e, 5, 0,
                                     R.string.error_http_fail);
        }
        // Runs before onError(error) so the subclass receives the replaced login-expired text
        // rather than the server's message.
        handleCookieExprie(error);
        onError(error);
        if (error.isCookieExpire()) {
            WeiBoAnimeApplication.instance.getRxBus().post(new EventResultCode().setCodeAndMessage(
                    10004, ""));
        }
    }

    protected void handleCookieExprie(ApiException exception) {
        if (exception.isCookieExpire()) {
            exception.setMsg(WeiBoAnimeApplication.instance.getString(
                    R.string.login_cookie_expire));
            // Falls back to the application instance when no context was supplied.
            AccountHelper.logout(context == null ? WeiBoAnimeApplication.instance : context,
                                 false);
            startLoginActivity();
        }
    }

    private void startLoginActivity() {
        Activity activity = AppUtils.getActivity(context);
        // When the context does not resolve to an Activity, the activity on top of the
        // ActivityStack is used; if there is none, no login screen opens.
        if (activity == null) {
            activity = ActivityStack.getInstance().getCurrentActivity();
        }
        if (activity != null) {
            AccountHelper.launchLoginIfNeeded(activity);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ParserBean<T> parserBean) {
        if (checkActivityViewDestory()) return;
        onSuccess(parserBean.mData, parserBean.mCodeMsgBean);
    }

    /**
     * Gives false for contexts that are not Activities and for activities not derived from
     * BaseActivity, so events for those are never dropped by this check.
     */
    private boolean checkActivityViewDestory() {
        Activity activity = AppUtils.getActivity(context);
        if (activity != null
                && activity instanceof BaseActivity
                && ((BaseActivity) activity).isWindowDestroyed()) {
            return true;
        }
        return false;
    }

    protected abstract void onError(ApiException e);

    protected abstract void onSuccess(T bean, CodeMsgBean codeMsg);
}
