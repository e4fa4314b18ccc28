package com.sina.anime.utils;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comic.RecommendListBean;
import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.app.comicreader.image.FileUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;

/**
 * Stores raw JSON responses for two bean types as files in the page cache directory and rebuilds
 * parsers from them. saveToCache writes the string under a key chosen by class. getCachedParser
 * reads the same key back, checks the stored code/message envelope for success, and parses its
 * "data" member into a new instance of the requested class.
 */
public class ParserCacheUtils {

    public static <T extends Parser> T getCachedParser(Class<T> cls) {
        String fileName = getCacheKey(cls);
        String path = FileUtils.getPageCacheDir(WeiBoAnimeApplication.instance) + fileName;
        return readCachedParser(path, cls);
    }

    public static void saveToCache(String response, Class clazz) {
        String fileName = getCacheKey(clazz);
        String pageCacheDir = FileUtils.getPageCacheDir(WeiBoAnimeApplication.instance);
        FileUtils.writeString(pageCacheDir + fileName, response);
    }

    private static String getCacheKey(Class clazz) {
        String fileName = "";
        // isAssignableFrom is true when clazz is the bean class or one of its supertypes; any
        // other class gets an empty key.
        if (clazz.isAssignableFrom(RecommendListBean.class)) {
            fileName = "home_index";
        } else if (clazz.isAssignableFrom(SearchHotListBean.class)) {
            fileName = "search_hot";
        }
        return fileName;
    }

    private static <T extends Parser> T readCachedParser(String path, Class<T> cls) {
        T result = null;
        byte[] bytes = FileUtils.readFileBytes(path);
        // When there are no bytes there is no cached parser, so null is returned.
        if (bytes == null) {
            return result;
        }

        String response;
        try {
            response = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            response = new String(bytes);
        }

        try {
            JSONObject json = new JSONObject(response);

            if (new CodeMsgBean().parse(json).isSuccess()) {
                Object data = json.opt("data");
                if (data != null) {
                    // cls needs a public no-argument constructor; any failure here or in parsing
                    // is printed and null is returned.
                    T parser = cls.newInstance();
                    parser.parse(data);
                    result = parser;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
