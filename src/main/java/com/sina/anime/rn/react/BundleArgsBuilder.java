/*
 * Builds the launch Bundle for a React root view through one shared instance. It always holds the
 * device's SDK level under "apiVersion", plus every String-valued entry of an optional map.
 */
package com.sina.anime.rn.react;

import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 构建bundle args类
 */

public class BundleArgsBuilder {

    private static final BundleArgsBuilder instance = new BundleArgsBuilder();

    public static BundleArgsBuilder getInstance() {
        return instance;
    }

    private BundleArgsBuilder() {}

    /**
     * 构建bundle args对象
     * @param options 环境变量
     * @return
     */
    public Bundle buildOptions(HashMap<String, Object> options) {

        Bundle args = new Bundle();
        // SDK_INT is the platform API level, for example 28 on Android 9.
        args.putInt("apiVersion", Build.VERSION.SDK_INT);
        //添加自定义环境变量
        if (options != null && !options.isEmpty()) {
            Set<String> sets = options.keySet();
            Iterator<String> iterator = sets.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = options.get(key);
                // Only String values are copied and others are dropped without notice:
                // {"a":"x","b":5} yields only a="x". A String under the key "apiVersion" replaces
                // the int put above.
                if (value instanceof String) {
                    args.putString(key, (String) value);
                }
            }
        }
        return args;
    }
}
