/*
 * Callback for download progress: bytes written so far and the declared total.
 */
package com.sina.anime.control.update;

public interface DownloadProgressListener {
    void onProgress(int currentIndex, int sumSize);
}
