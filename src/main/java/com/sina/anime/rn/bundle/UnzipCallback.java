/*
 * Callback with separate hooks for the success or failure of an unzip.
 */
package com.sina.anime.rn.bundle;

/**
 * 解压回调 成功/失败
 */

public interface UnzipCallback {

    void onSuccess();

    void onFailure();

}
