/*
 * Converts any Throwable into an ApiException by testing cases in a fixed order, where the first
 * match wins. Existing ApiExceptions, including one wrapped as an IOException's cause, are
 * returned as they are.
 */
package sources.retrofit2.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.kanmanhuan.migu.R;
import com.sina.anime.utils.NetworkUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ApiExceptionMapper {

    public static ApiException toApiException(Throwable e) {
        ApiException exception;
        if (e instanceof ApiException) {
            exception = (ApiException) e;
        } else if (e instanceof IOException && e.getCause() instanceof ApiException) {
            exception = (ApiException) e.getCause();
        } else if (!NetworkUtils.isNetworkConnected()) {
            exception = new ApiException(e, ApiException.SOURCE_NETWORK, 0, R.string.error_net_unavailable);
        } else if (e instanceof HttpException) {// httpException
            // The HTTP status becomes the code; for example, a 404 response yields type 4 and code
            // 404.
            exception = new ApiException(e, ApiException.SOURCE_HTTP_ERROR, ((HttpException) e).code(), R.string.error_http_fail);
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof ConnectTimeoutException
                || e instanceof NoRouteToHostException) {
            exception = new ApiException(e, ApiException.SOURCE_NETWORK, 0, R.string.error_net_unavailable);
        } else if (e instanceof JSONException
                || e instanceof ParseException || e instanceof JsonParseException) {
            // Malformed response bodies count as local errors and use the generic failure message.
            exception = new ApiException(e, ApiException.SOURCE_OTHER, 0, R.string.error_http_fail);
        } else {
            // 5: 未归类的异常
            exception = new ApiException(e, 5, 0, R.string.error_http_fail);
        }
        return exception;
    }
}
