/*
 * A shared downloader built on OkHttp that streams a URL's body into a file and reports the
 * outcome through an UpdateCallback. The request runs with execute() on the calling thread, so the
 * method blocks and whichever callback fires runs before it returns.
 */
package com.sina.anime.rn.update;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RnBundleDownloader {

    /**
     * One client is reused for every download, with a 100-second read timeout and 60-second write
     * and connect timeouts.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS).build();

    private static final RnBundleDownloader instance = new RnBundleDownloader();

    public static RnBundleDownloader getInstance() {
        return instance;
    }

    private RnBundleDownloader() {
    }

    public void downloadFile(String url, String destDir, String fileName, UpdateCallback callback) {
        Response response = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = httpClient.newCall(request).execute();
            // A non-2xx response becomes an IOException, so it reaches onError the same way a
            // network failure does.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response code " + response.code());
            }
            File dir = new File(destDir);
            if (!dir.exists()) {
                // Missing directories are created, and FileOutputStream overwrites any existing
                // file with the same name.
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            inputStream = response.body().byteStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // The body is copied in 1024-byte chunks until read returns -1.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            // Any exception thrown by onSuccess is also caught below and reported to onError.
            if (callback != null) {
                callback.onSuccess(file.getAbsolutePath());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // This runs on every path; streams already closed above are closed again, and any
            // error from closing is ignored.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            closeQuietly(response);
        }

    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

}
