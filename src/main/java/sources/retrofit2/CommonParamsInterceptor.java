/*
 * Rewrites every outgoing request before it is sent. It first adds the shared query parameters and
 * headers, then encrypts POST parameters, then sets the cache mode, and finally sends the built
 * request. Each step reads the original request but writes to one shared Request.Builder.
 */
package sources.retrofit2;

import android.text.TextUtils;

import com.sina.anime.dev.KeyUtils;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.UuidManager;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sources.retrofit2.crypt.RequestParamCipher;

/**
 * 数据加密：
 * 修改URL 参数表
 * 修改 header 中 时间戳
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //1.准备工作
        Request originalRequest = chain.request();
        // 2.修改URL 添加公参
        Request.Builder requestBuilder = addCommonParams(originalRequest);
        // 3.加密POST请求参数
        signRequest(originalRequest, requestBuilder);
        // 4.设置 CacheControl 缓存策略
        applyCachePolicy(originalRequest, requestBuilder);
        // 5.执行请求
        return chain.proceed(requestBuilder.build());
    }

    /**
     * 添加公参
     */
    private Request.Builder addCommonParams(Request originalRequest) {
        String versionName = AppUtils.getVersionName();
        // The same millisecond value goes into the enrandom header and into the signature input,
        // so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String uuid = UuidManager.getUuid();
        String channelName = AppUtils.getChannelName();

        // The URL text is taken before any parameters are added; the endpoint checks below match
        // on it.
        String thisUrl = originalRequest.url().toString();
        HttpUrl.Builder httpUrlBuilder = originalRequest.url().newBuilder()
                .addQueryParameter("_ver", versionName)
                .addQueryParameter("_type", "android")
                .addQueryParameter("_mark", uuid)
                .addQueryParameter("_channel", channelName);

        Request.Builder requestBuilder = originalRequest.newBuilder();

        if (originalRequest.url().toString().contains("topic/upload_image")) {
            // 转base64
            httpUrlBuilder.addQueryParameter("encode_type", "base64");
        }

        // Only the two statistics endpoints get tar and enid, and only while KeyUtils.ANTISPAMT is
        // set.
        if ((thisUrl.contains("tongji/tp") || thisUrl.contains("tongji/tu")) && KeyUtils.ANTISPAMT) {
            try {
                String[] mParams = KeyUtils.getStatParams().split(",");
                // The comma-split must give at least two parts. With a single part, tar is added,
                // mParams[1] throws, and the catch lets the request go on without enid.
                httpUrlBuilder.addQueryParameter("tar", mParams[0]);
                httpUrlBuilder.addQueryParameter("enid", mParams[1]);
            } catch (Throwable e) {
            }
        }

        requestBuilder.addHeader("vreadreferer", "vmh_client");
        requestBuilder.addHeader("enrandom", timestamp);

        // Built after every query parameter is added, so the signature covers the final URL,
        // including tar and enid.
        HttpUrl url = httpUrlBuilder.build();
        if (KeyUtils.ANTISPAMT) {
            try {
                // If signing throws, the enresult header is left off and the request is still
                // sent.
                requestBuilder.addHeader("enresult", KeyUtils.sign(url.toString(), timestamp, UuidManager.getUuid()));
            } catch (Throwable e) {
            }
        }

        requestBuilder.url(url);
        return requestBuilder;
    }

    /**
     * 签名请求
     */
    private void signRequest(Request originalRequest, Request.Builder requestBuilder) {
        String url = originalRequest.url().toString();
        // The edit-user and image-upload endpoints are sent without parameter encryption.
        if (url != null && (url.contains("account/edit_user") || url.contains("topic/upload_image"))) {
            return;
        }
        // 只加密POST请求
        if (!"POST".equalsIgnoreCase(originalRequest.method())) {
            return;
        }
        // Receives the original request along with the builder, which already holds the new URL
        // and headers.
        RequestParamCipher.encryptRequest(originalRequest, requestBuilder);
    }


    /**
     * 设置缓存策略
     */
    private void applyCachePolicy(Request originalRequest, Request.Builder requestBuilder) {

        // Offline requests with a non-empty Cache-Control string get CacheControl.FORCE_CACHE. All others
        // get CacheControl.FORCE_NETWORK.
        if (NetworkUtils.isNetworkConnected()) {
            // Online, the cache is bypassed, so every request goes to the network.
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        } else if (!TextUtils.isEmpty(originalRequest.cacheControl().toString())) {
            //离线且请求带有缓存策略时读取缓存
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
        } else {
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        }
    }
}
