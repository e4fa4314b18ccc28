/*
 * Plays one audio URL at a time through a single shared MediaPlayer and reports preparing, start,
 * per-second progress and stop to registered listeners. play() stops and releases any current
 * player, builds a fresh one, prepares it asynchronously and starts it in the prepared callback,
 * which also starts the once-per-second ticker on the Handler. The ticker and getProgress both
 * report remaining seconds: the duration passed to play minus the seconds counted so far.
 * Stopping, natural completion and a failed setDataSource all end in reset(), which notifies
 * listeners, clears the counter and URL, and cancels pending ticks.
 */
package com.sina.anime.control.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.sina.anime.utils.AppLog;

import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayer {

    private MediaPlayer player = null;

    private ArrayList<PlayerListener> listeners = new ArrayList<>();

    private String currentUrl = "";

    private int durationSeconds = 0;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and ticks run on that thread.
     */
    private Handler handler = new Handler();

    private int elapsedSeconds = 0;

    private boolean playing = false;
    private boolean preparing = false;

    private static AudioPlayer instance;

    public synchronized static AudioPlayer getInstance() {
        if (instance == null) instance = new AudioPlayer();
        return instance;
    }

    private AudioPlayer() {
        initPlayer();
    }

    private void initPlayer() {
        player = new MediaPlayer();
    }

    public void play(String url, int duration) {
        if (TextUtils.isEmpty(url)) return;
        // Asking again for the URL that is already playing is ignored; the same URL while
        // preparing or finished starts over.
        if (TextUtils.equals(url, currentUrl)) {
            if (player != null && player.isPlaying()) return;
        }
        durationSeconds = duration;
        // Must run before currentUrl is replaced, because reset() reports onStopped with the old
        // URL and then clears it.
        stop();
        currentUrl = url;
        elapsedSeconds = 0;
        player = new MediaPlayer();
        try {
            player.reset();
            // Returning false makes MediaPlayer also call the completion listener, so an error
            // still goes through reset().
            player.setOnErrorListener((mp, what, extra) -> {
                AppLog.logErrorWithTag("error:" + extra);
                return false;
            });
            player.setOnCompletionListener(mp -> {
                playing = false;
                reset();
            });
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                preparing = false;
                player.start();
                playing = true;
                notifyStarted();
                handler.postDelayed(progressTicker, 1000);
            });
            // Listeners get onPrepared when preparation begins, not when it ends; onStarted marks
            // the end.
            preparing = true;
            notifyPrepared();
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            reset();
        }
    }

    public void stop() {
        playing = false;
        preparing = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            reset();
        }
    }

    private void reset() {
        notifyStopped();
        elapsedSeconds = 0;
        handler.removeCallbacksAndMessages(null);
        currentUrl = "";
    }

    private void notifyStopped() {
        for (PlayerListener l : listeners) {
            if (l != null) l.onStopped(currentUrl);
        }
    }

    private void notifyStarted() {
        for (PlayerListener l : listeners) {
            if (l != null) l.onStarted(currentUrl);
        }
    }

    private void notifyProgress(int progress) {
        for (PlayerListener l : listeners) {
            if (l != null) l.onProgress(currentUrl, progress);
        }
    }

    private void notifyPrepared() {
        for (PlayerListener l : listeners) {
            if (l != null) l.onPrepared(currentUrl);
        }
    }

    // Counts elapsed seconds while playing and reports the remaining time once per second.
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            elapsedSeconds++;
            notifyProgress(durationSeconds - elapsedSeconds);
            handler.postDelayed(this, 1000);
        }
    };

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public interface PlayerListener {
        void onStopped(String url);

        void onProgress(String url, int remain);

        void onStarted(String url);

        void onPrepared(String url);
    }

    public void removeListener(PlayerListener l) {
        listeners.remove(l);
    }

    public void addListener(PlayerListener l) {
        listeners.add(l);
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * The remaining seconds, the same value the progress ticker reports to listeners.
     */
    public int getProgress() {
        // With duration 60 and 5 ticks counted this returns 55; it goes negative if playback runs
        // past the given duration.
        return durationSeconds - elapsedSeconds;
    }
}
