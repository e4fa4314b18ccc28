/*
 * Receives finished slice files and only logs each file's absolute path with a fixed duration; it
 * uploads nothing.
 */
package com.sina.anime.utils.audio;

import android.util.Log;

import java.io.File;

public class SliceUploader implements AudioCallbacks.SliceListener {

    @Override
    public void onSliceReady(File slice) {
        Log.i("Uploader",String.format("receive slice file:%s for %d seconds",slice.getAbsolutePath(),62));
    }

    public void release(){

    }
}
