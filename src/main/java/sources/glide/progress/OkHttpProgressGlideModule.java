/*
 * Routes Glide's URL fetches through one lazily built OkHttp client whose network interceptor
 * wraps each response body in ProgressResponseBody. As Glide reads that body, its counting source
 * passes the running byte total to update. update finds the listener registered for the request's
 * URL, thins the calls with needsDispatch and posts the survivors to the main looper. Both maps
 * are shared between the caller's thread and OkHttp's threads, and every access to either one
 * holds the LISTENERS lock. A listener added after reading has begun misses the start report.
 */
package sources.glide.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Glide module that fetches URLs through OkHttp (as GlideConfigModule does, same timeouts) and
 * reports download progress: a listener added under a URL hears onProgress(bytesRead,
 * expectedLength) on the main thread while that URL's body is read, in steps of its granularity
 * (percent). With an unknown length (-1) it hears only the start and the end.
 */
public class OkHttpProgressGlideModule implements GlideModule {

    public interface ProgressListener {
        void onProgress(long bytesRead, long expectedLength);

        /**
         * The smallest change in percent worth a call; 0 means every read.
         */
        float getGranularity();
    }

    /**
     * Keyed by URL string; update looks listeners up by the request's url().toString(), so only an
     * identical string matches.
     */
    private static final Map<String, ProgressListener> LISTENERS = new HashMap<>();
    /**
     * Last percent step reported per URL, so needsDispatch can skip reads that stay within the
     * same step.
     */
    private static final Map<String, Long> PROGRESSES = new HashMap<>();
    /**
     * Built on the first client() call and then shared by every registration.
     */
    private static OkHttpClient sClient;

    public static void addProgressListener(String url, ProgressListener listener) {
        synchronized (LISTENERS) {
            // One listener per URL: adding again replaces the earlier one, and posts already
            // queued for the old one are then dropped (see update).
            LISTENERS.put(url, listener);
        }
    }

    public static void removeProgressListener(String url) {
        synchronized (LISTENERS) {
            LISTENERS.remove(url);
            // The step record goes too, so a later load of the same URL starts counting afresh.
            PROGRESSES.remove(url);
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    /**
     * Safe to call again: every call registers the loader over the one shared client.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client()));
    }

    /**
     * Synchronized so that two first calls at once still build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .addNetworkInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        ResponseBody body = response.body();
                        // A response without a body is passed on unwrapped and reports no
                        // progress.
                        if (body == null) {
                            return response;
                        }
                        // The key comes from the request this interceptor saw, which is what
                        // listeners must be registered under.
                        String key = chain.request().url().toString();
                        return response.newBuilder().body(new ProgressResponseBody(key, body)).build();
                    })
                    .build();
        }
        return sClient;
    }

    /**
     * Called from OkHttp's thread after every read (done at the end of the body); hands the news
     * to the main thread when the URL's listener wants it.
     */
    private static void update(final String key, final long bytesRead, final long expectedLength, boolean done) {
        // The listener is captured under the lock, so the posted call compares against this exact
        // instance.
        final ProgressListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.get(key);
            if (listener == null) {
                return;
            }
            // The end is always reported, and its step record is dropped since no further reads
            // follow.
            if (done) {
                PROGRESSES.remove(key);
            } else if (!needsDispatch(key, bytesRead, expectedLength, listener.getGranularity())) {
                return;
            }
        }
        // Posted because reads run on OkHttp's thread; the lock is already released, so listener
        // code never runs while holding it.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean stillListening;
            synchronized (LISTENERS) {
                // Reference comparison: if the listener was removed or replaced before this runs,
                // the report is dropped.
                stillListening = LISTENERS.get(key) == listener;
            }
            if (stillListening) {
                listener.onProgress(bytesRead, expectedLength);
            }
        });
    }

    /**
     * Runs with the LISTENERS lock held. Example with granularity 10 and length 1000: 250 bytes
     * gives step 2, 290 bytes is still step 2 so no call, and 300 bytes gives step 3 and a call.
     */
    private static boolean needsDispatch(String key, long bytesRead, long expectedLength, float granularity) {
        // The start is always reported and the step reset to 0, so a restarted download reports
        // its first step again.
        if (bytesRead == 0) {
            PROGRESSES.put(key, 0L);
            return true;
        }
        // An unknown length (-1) or zero length gives no percent, so only the start and done
        // reports get through.
        if (expectedLength <= 0) {
            return false;
        }
        if (granularity <= 0) {
            return true;
        }
        // 100 * 250 / 1000 / 10 = 2.5, truncated to step 2.
        long step = (long) (100f * bytesRead / expectedLength / granularity);
        Long last = PROGRESSES.get(key);
        if (last == null || last != step) {
            PROGRESSES.put(key, step);
            return true;
        }
        return false;
    }

    /**
     * The response body, counting what is read from it.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final String key;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(String key, ResponseBody body) {
            this.key = key;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Wrapped once and kept, so every source() call returns the same buffered stream and
            // each byte is counted once.
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                private long total;
                private boolean started;
                private boolean finished;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long length = body.contentLength();
                    // The first read reports 0 before any bytes arrive.
                    if (!started) {
                        started = true;
                        update(key, 0L, length, false);
                    }
                    long read = super.read(sink, byteCount);
                    // End of stream: reported as done unless the last data read had already
                    // reached the known length and been reported then.
                    if (read == -1) {
                        if (!finished) {
                            finished = true;
                            update(key, total, length, true);
                        }
                    } else {
                        total += read;
                        // Reaching a known length counts as done, so the final report comes with
                        // the last data, and finished stops a second one at -1.
                        update(key, total, length, length > 0 && total >= length);
                        finished = length > 0 && total >= length;
                    }
                    return read;
                }
            };
        }
    }
}
