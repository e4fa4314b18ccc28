/*
 * Forwards JavaScript analytics events to the app's statistics singletons: refresh and load-more
 * counters, page start and stop, and point uploads. A page stop gathers a gender flag plus any
 * extra fields into a JSON string. A point upload flattens a JS map into parallel key and value
 * arrays and a JS array into a string array before calling PointLog.upload. Failures are printed,
 * not returned, but the two counter methods have no try block, so their exceptions are not caught
 * here.
 */
package com.sina.anime.rn.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.TouchStatistic;
import com.sina.anime.control.message.PageStatistic;
import com.sina.anime.utils.SexSkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class StatisticalModule extends ReactContextBaseJavaModule {

    private static String REACT_CLASS = "StatisticalModule";

    public StatisticalModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * 下拉刷新次数加一
     */
    @ReactMethod
    public void addRefrshNum() {
        TouchStatistic.getInstance().increaseRefreshCount();
    }

    /**
     * 上拉加载次数加一
     */
    @ReactMethod
    public void addLoadMoreNum() {
        TouchStatistic.getInstance().increasePullupCount();
    }

    /**
     * 页面跳转开始，作为页面点击起始点
     */
    @ReactMethod
    public void onPageStart(String id) {
        try {
            // A null or empty id is ignored, so no page is started.
            if (!TextUtils.isEmpty(id)) {
                PageStatistic.getInstance().startPage(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param id  页面id
     * @param exs 扩展参数
     */
    @ReactMethod
    public void onPageStop(String id, ReadableMap exs) {
        try {
            if (!TextUtils.isEmpty(id)) {
                JSONObject jsonObject = new JSONObject();
                // Gender is written first, as "1" for boys and "2" otherwise. An extra field named
                // "gender" overwrites it because JSONObject.put replaces existing keys: exs
                // {gender:"x", tab:"a"} yields {"gender":"x","tab":"a"}.
                jsonObject.put("gender", SexSkinUtils.isBoys() ? "1" : "2");

                if (exs != null) {
                    HashMap<String, Object> exsMap = exs.toHashMap();

                    if (exsMap != null && !exsMap.isEmpty()) {
                        Set<String> keys = exsMap.keySet();
                        for (String key : keys) {
                            jsonObject.put(key, exsMap.get(key));
                        }
                    }
                }
                PageStatistic.getInstance().endPage(id, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rn端数据点打点上报
     * 先将ReadableMap转换为HashMap，再将HashMap转换为原生数据数组
     *
     * @param valueMap 键值
     * @param tapMaps  标签值
     */
    @ReactMethod
    public void pointUpload(ReadableMap valueMap, ReadableArray tapMaps) {
        // If either argument is null the upload is skipped entirely, with no error.
        if (valueMap != null && tapMaps != null) {
            try {
                String[] value_key = null;
                Object[] value = null;
                HashMap<String, Object> map = valueMap.toHashMap();
                ArrayList<Object> objects = tapMaps.toArrayList();

                // An empty map leaves value_key and value null, so PointLog.upload receives nulls
                // rather than empty arrays.
                if (map != null && !map.isEmpty()) {
                    value_key = new String[map.keySet().size()];
                    value = new Object[map.keySet().size()];

                    List<String> k = new ArrayList<>();
                    List<Object> v = new ArrayList<>();

                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        k.add(key);
                        v.add(map.get(key));
                    }

                    // Both arrays are filled from lists built in one pass over the key set, so
                    // value[i] always belongs to value_key[i]. For example, {a:"1", b:"2"} gives
                    // keys [a,b] and values ["1","2"] in the map's iteration order.
                    for (int i = 0; i < k.size(); i++) {
                        value_key[i] = k.get(i);
                    }
                    for (int i = 0; i < v.size(); i++) {
                        value[i] = v.get(i);
                    }
                }

                String[] tapsWithValueStringArray = null;
                if (objects != null && !objects.isEmpty()) {
                    tapsWithValueStringArray = new String[objects.size()];
                    for (int i = 0; i < objects.size(); i++) {
                        // A non-string tag leaves a null slot at its index rather than being
                        // skipped or converted, so ["x", 5] becomes ["x", null].
                        if (objects.get(i) instanceof String) {
                            tapsWithValueStringArray[i] = (String) objects.get(i);
                        }
                    }
                }
                PointLog.upload(value_key, value, tapsWithValueStringArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
