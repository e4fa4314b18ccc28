/*
 * Result callback for RnBundleDownloader, which passes either the saved file's absolute path or
 * the exception.
 */
package com.sina.anime.rn.update;

public interface UpdateCallback {
    void onError(Exception error);

    void onSuccess(String path);
}
