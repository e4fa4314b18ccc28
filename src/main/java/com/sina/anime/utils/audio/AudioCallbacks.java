/*
 * Collects the audio pipeline's callback types for raw 16-bit PCM frames, encoded AMR frames and
 * finished slice files.
 */
package com.sina.anime.utils.audio;

import java.io.File;

public class AudioCallbacks {

    /**
     * @Description:音频数据监听
     */
    public interface PcmListener {
        void onPcm(short[] pcmData, int size);
    }

    /**
     * @Description:amr音频数据监听
     */
    public interface EncodedListener {
        void onEncoded(byte[] encodedData, int size);
    }

    /**
     * @Description:切片监听
     */
    public interface SliceListener {
        void onSliceReady(File slice);
    }

}
