/*
 * Records mono 16-bit PCM at 8000 Hz from the microphone on its own thread and passes each read of
 * up to 160 samples to the PcmListener. start sizes and opens the AudioRecord, then starts the
 * read thread. stop clears the flag, interrupts that thread and releases the recorder.
 */
package com.sina.anime.utils.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecorder implements Runnable {
    private static String TAG = "AudioRecorder";
    private Thread thread;
    private AudioRecord recorder;
    private short[] buffer;
    boolean recording;
    AudioCallbacks.PcmListener listener;

    public void setListener(AudioCallbacks.PcmListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (recording) {
            Log.e(TAG, "is recoding");
            return;
        }
        // getMinBufferSize returns bytes, which is why the short buffer below holds half as many
        // elements.
        int recBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize);

        buffer = new short[recBufSize / 2];    // 上面的大小是byte的，short要除二

        recorder.startRecording();
        recording = true;
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        thread.interrupt();
        thread = null;
        recorder.release();
    }

    @Override
    public void run() {
        while (recording) {
            // Each read asks for 160 samples, the frame size AudioEncoder accepts. Error codes are
            // logged and skipped.
            int read = recorder.read(buffer, 0, 160);
            if (read == AudioRecord.ERROR_INVALID_OPERATION || read == AudioRecord.ERROR_BAD_VALUE) {
                Log.i(TAG, "error:"+read);
                continue;
            }
            // The listener gets the shared buffer and must copy it before the next read overwrites
            // it. It must be set before start.
            listener.onPcm(buffer,read);

        }
    }
}
