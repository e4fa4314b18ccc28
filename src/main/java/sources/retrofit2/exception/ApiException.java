/*
 * Carries a source category, an error code and a display message through the RxJava error channel,
 * and getMessage returns that stored message rather than the cause's. The type is one of the
 * SOURCE_* constants or the unclassified value 5. The code holds a backend code for SOURCE_SERVER
 * or an HTTP status for SOURCE_HTTP_ERROR, and 0 otherwise in the creators shown.
 */
package sources.retrofit2.exception;

import com.sina.anime.WeiBoAnimeApplication;

/**
 * 封装网络交互过程中发生的异常
 * <ul>
 * <li> network error
 * <li> response data parse error
 * <li> local error
 * </ul>
 */
public class ApiException extends RuntimeException {
    /**
     * 异常来自本地错误、客户端自己错误
     */
    public static final int SOURCE_OTHER = 1;
    /**
     * 异常来自网络连接
     */
    public static final int SOURCE_NETWORK = 2;
    /**
     * 异常来自后台返回的错误码
     */
    public static final int SOURCE_SERVER = 3;

    /**
     * 错误码的HTTP相应错误码，非后台API返回的错误码
     */
    public static final int SOURCE_HTTP_ERROR = 4;
    /**
     * API请求返回的错误码，例如参数错误，什么的
     */
    public int code;

    /**
     * 异常来源，SOURCE_NETWORK/SOURCE_SERVER/SOURCE_OTHER...
     */
    public int type;

    private String msg;

    public ApiException(Throwable cause, int type, int code, String errorMsg) {
        super(cause);
        this.code = code;
        this.type = type;
        this.msg = errorMsg;
    }

    /**
     * Resolves the string resource immediately through the application instance, which must
     * already exist.
     */
    public ApiException(Throwable cause, int type, int code, int errorMsg) {
        super(cause);
        this.code = code;
        this.type = type;
        this.msg = WeiBoAnimeApplication.instance.getResources().getString(errorMsg);
    }

    /**
     * Allows the text to be replaced after construction, as the cookie-expiry handling does.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    /**
     * Returns the same message whatever isLocalTips is.
     */
    public String getMessage(boolean isLocalTips) {
        return msg;
    }

    public boolean isCookieExpire() {
        // 后台错误码 10: 登录 cookie 已过期
        return type == SOURCE_SERVER && code == 10;
    }

    public boolean isNetError() {
        return type == SOURCE_NETWORK;
    }

    public boolean isServerError() {
        return type == SOURCE_SERVER;
    }
}
