/*
 * Supplies region decoders for an image file by keeping its absolute path, so each newDecoder call
 * opens a fresh decoder over that file.
 */
package com.sina.anime.widget.largeView.source;

import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

public class FileRegionSource implements RegionDecoderSource {

    private String path;

    public FileRegionSource(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override public BitmapRegionDecoder newDecoder() throws IOException {
        return BitmapRegionDecoder.newInstance(path, false);
    }
}
