/*
 * Receives an integer progress value from some ongoing work.
 */
package com.sina.anime.base.callback;

public interface ProgressListener {
    void setProgress(int progress);
}
