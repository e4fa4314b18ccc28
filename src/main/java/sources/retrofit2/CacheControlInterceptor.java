/*
 * Rewrites the Cache-Control header of each response that comes back from the network, so that
 * OkHttp's cache can keep it. Online, a response counts as fresh for 28 days; offline, it is
 * marked to be read only from the cache and accepted for up to 28 days past expiry.
 */
package sources.retrofit2;

import com.sina.anime.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheControlInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        if (NetworkUtils.isNetworkConnected()) {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds.
            int maxAge = 60 * 60 * 24 * 28; // 在线时缓存有效期28天
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .removeHeader("Retrofit")
                    .build();
            return originalResponse;
        } else {
            //离线时读取28天缓存
            int maxStale = 60 * 60 * 24 * 28;
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
            return originalResponse;
        }

    }
}
