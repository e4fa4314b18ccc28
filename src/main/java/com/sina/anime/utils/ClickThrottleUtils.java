package com.sina.anime.utils;

/**
 * Throttles repeated actions: tryAcquire returns true when called less than minIntervalMillis
 * after the last accepted call, and otherwise records the time and returns false.
 */
public class ClickThrottleUtils {
    private static long lastAttemptMillis;

    public static long minIntervalMillis = 600L;
    public static long shortIntervalMillis = 300L;

    public synchronized static boolean tryAcquire() {
        long now = System.currentTimeMillis();
        long diff = now - lastAttemptMillis;
        if (diff < 0 || diff >= minIntervalMillis) {
            lastAttemptMillis = now;
            return false;
        }
        return true;
    }

}
