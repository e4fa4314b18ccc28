/*
 * Stand-in for Getui push com.igexin.sdk.PushManager: the Getui push service and its servers cannot
 * run here. Calls are kept in memory and answered; nothing is sent anywhere, no client id is ever
 * assigned and nothing is pushed (the push service delivers only what a caller hands it, see
 * GTIntentService).
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {

    /** setTag result codes, as the push intent service reads them. */
    private static final int TAG_OK = 0;
    private static final int TAG_TOO_MANY = 20001;
    private static final int TAG_NOT_INITIALIZED = 20004;
    private static final int TAG_MAX_COUNT = 200;

    private static final PushManager instance = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private Class<?> pushActivityClass;
    private String alias;
    private List<String> tags = Collections.emptyList();
    private String tagsSn;

    public static PushManager getInstance() {
        return instance;
    }

    private PushManager() {
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        pushServiceClass = pushService;
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentServiceClass = service;
    }

    /** Callers reach this one by reflection. */
    private synchronized void registerPushActivity(Context context, Class<?> activity) {
        pushActivityClass = activity;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /** True when that alias was the bound one. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    /** Keeps the tag names in place of the earlier ones; 0 when kept. */
    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        if (pushServiceClass == null) {
            return TAG_NOT_INITIALIZED;
        }
        if (tags.length > TAG_MAX_COUNT) {
            return TAG_TOO_MANY;
        }
        List<String> names = new ArrayList<>();
        for (Tag tag : tags) {
            names.add(tag.getName());
        }
        this.tags = names;
        this.tagsSn = sn;
        return TAG_OK;
    }

    /** There is no server to send the receipt to; true when the push service was initialized. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return pushServiceClass != null;
    }
}
