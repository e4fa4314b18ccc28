/*
 * Abstraction over an image's origin: each call returns a new BitmapRegionDecoder or fails with
 * IOException.
 */
package com.sina.anime.widget.largeView.source;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface RegionDecoderSource {
    BitmapRegionDecoder newDecoder() throws IOException;
}
