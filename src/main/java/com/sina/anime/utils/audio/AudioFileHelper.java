package com.sina.anime.utils.audio;

import com.sina.anime.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Records the microphone into an AMR file: AudioRecorder's PCM goes through AudioEncoder, and each
 * encoded frame is written after the "#!AMR\n" header.
 */
public class AudioFileHelper implements AudioCallbacks.EncodedListener {
    private static final Map<String, AudioFileHelper> recording = new HashMap<>();

    private final File file;
    private final AudioRecorder recorder = new AudioRecorder();
    private final AudioEncoder encoder = new AudioEncoder();
    private OutputStream out;

    private AudioFileHelper(File file) {
        this.file = file;
    }

    /**
     * The file is fileName in the "record" folder of FileCacheManager's cache dir. Between start
     * and stop the same name gives the same helper.
     */
    public static synchronized AudioFileHelper get(String fileName) {
        AudioFileHelper helper = recording.get(fileName);
        if (helper == null) {
            helper = new AudioFileHelper(new File(FileCacheManager.getCacheDirPath() + "/record", fileName));
        }
        return helper;
    }

    public void start() {
        try {
            file.getParentFile().mkdirs();
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write("#!AMR\n".getBytes("US-ASCII"));
        } catch (IOException e) {
            AppLog.logError("AudioFileHelper", e.getMessage());
            return;
        }
        synchronized (AudioFileHelper.class) {
            recording.put(file.getName(), this);
        }
        encoder.setEncodedListener(this);
        recorder.setListener(encoder);
        encoder.start();
        recorder.start();
    }

    /**
     * Stops the microphone, encodes what is still queued and closes the file.
     */
    public void stop() {
        synchronized (AudioFileHelper.class) {
            recording.remove(file.getName());
        }
        recorder.stop();
        encoder.stop();
        synchronized (this) {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                AppLog.logError("AudioFileHelper", e.getMessage());
            }
            out = null;
        }
    }

    @Override
    public synchronized void onEncoded(byte[] encodedData, int size) {
        try {
            if (out != null) out.write(encodedData, 0, size);
        } catch (IOException e) {
            AppLog.logError("AudioFileHelper", e.getMessage());
        }
    }
}
