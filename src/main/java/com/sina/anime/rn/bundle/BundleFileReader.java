/*
 * Reads a text file whole into a String and pulls the "version" and "android" fields out of a JSON
 * string, both through one shared instance. The output of readFile is meant as the input of
 * parseVersionInfo. Both methods return null instead of throwing when something fails.
 */
package com.sina.anime.rn.bundle;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取文件工具类
 */

public class BundleFileReader {

    private static final BundleFileReader instance = new BundleFileReader();
    private BundleFileReader() {}

    /**
     * 获取单例
     * @return
     */
    public static BundleFileReader getInstance() {
        return instance;
    }

    /**
     * 读取string(json)文件
     * @param path 路径
     * @return
     */
    public String readFile(String path) {
        // Try-with-resources closes both readers, even when an exception is thrown.
        try (InputStreamReader inReader = new InputStreamReader(new FileInputStream(path));
             BufferedReader bufReader = new BufferedReader(inReader)) {
            String line = "";
            String result = "";
            // readLine drops line breaks, so lines are joined with nothing between them: lines "{"
            // and "\"version\":\"3\"}" become {"version":"3"}, which is still valid JSON.
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json文件解析 获取版本信息
     * @param info
     * @return
     */
    public String[] parseVersionInfo(String info) {
        // Slot 0 holds "version" and slot 1 holds "android"; optString does not throw for an
        // absent key.
        String versionInfo[] = new String[2];
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(info);
            versionInfo[0] = jsonObject.optString("version");
            versionInfo[1] = jsonObject.optString("android");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return versionInfo;
    }

}
