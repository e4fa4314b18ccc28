/*
 * Encodes PCM frames to AMR on a worker thread. onPcm, called from the recording thread, copies
 * and amplifies each 160-sample frame, queues it in pending, and notifies lock. run waits on lock
 * while the queue is empty and encodes one frame per pass, handing the result to encodedListener.
 * start sets up the native encoder before launching the thread. stop clears running, wakes and
 * joins the worker, encodes what is left on the caller's thread, then shuts the encoder down, so
 * start and stop must alternate.
 */
package com.sina.anime.utils.audio;

import android.util.Log;

import io.kvh.media.amr.AmrEncoder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioEncoder implements AudioCallbacks.PcmListener, Runnable {
    // buffered pcm data
    private List<short[]> pending = Collections.synchronizedList(new LinkedList<short[]>());
    // wait lock & condition
    private final Object lock = new Object();
    private boolean running;
    private Thread thread;
    private AudioCallbacks.EncodedListener encodedListener;

    @Override
    public void onPcm(short[] pcmData, int size) {
        // Only 160-sample frames are accepted, which matches the 160-short reads of AudioRecorder.
        // Shorter reads are dropped.
        if(size != 160){ // this may never happen, but we still need to check this...
            return;
        }
        // The caller's buffer is reused for the next read, so the frame is copied before it is
        // queued.
        short[] pushed = new short[size];
        System.arraycopy(pcmData, 0, pushed, 0, size);
        //提高音量，超出范围的截断
        for(int i =0;i<pushed.length;i++){
            int x =pushed[i];
            x*=4;
            if(x<Short.MAX_VALUE&&x>=Short.MIN_VALUE){
                pushed[i]= (short)x;
            }else{
                if(x>Short.MAX_VALUE){
                    pushed[i]=Short.MAX_VALUE;
                }else if(x<Short.MIN_VALUE){
                    pushed[i]=Short.MIN_VALUE;
                }
            }
        }
        pending.add(pushed);

        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Must be set before start, because both encoding loops call the listener without a null
     * check.
     */
    public void setEncodedListener(AudioCallbacks.EncodedListener encodedListener) {
        this.encodedListener = encodedListener;
    }

    public void start() {
        if (running) {
            Log.i("Codec", "already started");
            return;
        }
        running = true;
        // The native encoder is set up before the thread starts, and it is released at the end
        // of stop.
        AmrEncoder.init(0);
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        if (!running) {
            Log.i("Codec", "not running");
            return;
        }
        // Clearing the flag and notifying under the lock wakes a worker blocked in wait, so join
        // can return.
        running = false;
        synchronized (lock) {
            lock.notify();
        }
        boolean interrupted = false;
        while (thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        // Frames still queued after the worker stops are encoded here, before exit releases the
        // native encoder.
        while (pending.size() > 0) {   // 编码剩余的数据
            short[] pcm = pending.remove(0);
            byte[] amr = new byte[pcm.length];  // amr
            int n = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), pcm, amr);// MR122: 12.2kbps
            if (n > 0) { // succeed
                encodedListener.onEncoded(amr, n);
            }
        }
        AmrEncoder.exit();

    }

    @Override
    public void run() {
        while(running){
            synchronized (lock) {
                if (pending.size() == 0) {
                    try {
                        // running is checked again under the lock so the loop does not wait after
                        // stop has already notified.
                        if (running) lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    short[] pcm = pending.remove(0);
                    byte[] amr = new byte[pcm.length];  // amr
                    int n = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), pcm, amr);// MR122: 12.2kbps
                    if (n > 0) { // succeed
                        encodedListener.onEncoded(amr, n);
                    }
                }
            }
        }
    }
}
