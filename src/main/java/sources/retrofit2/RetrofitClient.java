/*
 * Builds the app's single Retrofit instance on first use and hands the same one back afterwards.
 * Every call goes through CommonParamsInterceptor, then a 50 MB disk cache whose stored responses
 * CacheControlInterceptor has rewritten, and JSON replies are turned into objects by the two
 * converter factories in order.
 */
package sources.retrofit2;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.AppLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import sources.retrofit2.converter.JsonConverterFactoryProvider;
import sources.retrofit2.cookie.CookieHelper;

public class RetrofitClient {

    private static Retrofit retrofit;

    /**
     * Double-checked locking, so two threads calling at once still build only one instance.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    File cacheFile = new File(WeiBoAnimeApplication.instance.getCacheDir(), "cache");
                    // 1024 * 1024 * 50 = 52,428,800 bytes.
                    Cache cache = new Cache(cacheFile, 1024 * 1024 * 50); //50Mb 缓存的大小

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // As a network interceptor, CacheControlInterceptor runs only on responses
                    // that come from the network, not on cache hits, and OkHttp stores the
                    // rewritten response.
                    builder.addInterceptor(new CommonParamsInterceptor())  //通用的参数
                            .addNetworkInterceptor(new CacheControlInterceptor())   //为所有请求添加缓存策略
                            .cache(cache)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .cookieJar(CookieHelper.getInstance());

                    if (AppLog.isDebuggable(WeiBoAnimeApplication.instance)) {
                        // Added after CommonParamsInterceptor, so the log shows requests with the
                        // common parameters already added.
                        builder.addInterceptor(new HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.BODY));
                    }
                    OkHttpClient client = builder.build();

                    retrofit = new Retrofit.Builder()
                            .client(client)
                            .baseUrl(host("https://api.service.example/app/"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())         //支持RxJava
                            .addConverterFactory(JsonConverterFactoryProvider.create())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    /** With -Dapp.server=http://127.0.0.1:PORT/ (the server replacement) a written URL's host part is replaced by it. */
    public static String host(String url) {
        String server = System.getProperty("app.server");
        return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+/", server.endsWith("/") ? server : server + "/");
    }
}
