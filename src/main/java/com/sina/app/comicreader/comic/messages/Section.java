/*
 * Describes one comic page with its image source and size, built from a local file, a zip entry or
 * a JSON page record. The local parsers read only image bounds and flag undecodable images through
 * isValid, while the JSON parser takes the sizes as given. getTarget picks what the image loader
 * should load, and SectionGroups later fills in groupIndex.
 */
package com.sina.app.comicreader.comic.messages;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.sina.app.comicreader.glide.ZipImageSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Section implements Serializable {

    @Column(name = "IMAGE_ID", unique = true)
    public String image_id;

    @Column(name = "CHAPTER_ID")
    public String chapter_id;

    @Column(name = "C")
    public String url;

    @Column(name = "D")
    public String localUrl;

    @Column(name = "E")
    public int width;

    @Column(name = "F")
    public int height;

    @Column(name = "G")
    public int originalWidth;

    @Column(name = "H")
    public int originalHeight;

    /**
     * Not stored; every parse sets it from the page's index.
     */
    @Ignore
    public int position;

    /**
     * Set only for pages read from a zip archive; transient, so it is not serialized.
     */
    @Ignore
    public transient ZipImageSource glideZip;

    @Ignore
    public int groupIndex = 0;

    /**
     * Becomes false when the decoded width or height is not positive; only the local parsers set
     * it.
     */
    @Ignore
    public boolean isValid = true;

    public Section() {
    }

    /**
     * 获取图片地址，本地优先
     */
    public Object getTarget() {
        // Order of preference is the zip entry, then an existing readable local file, then the
        // remote url; when url is empty, a fixed string literal is returned instead.
        if (glideZip != null) {
            return glideZip;
        }
        if (!TextUtils.isEmpty(localUrl)) {
            File file = new File(localUrl);
            if (file.exists() && file.canRead()) {
                return localUrl;
            }
        }
        return TextUtils.isEmpty(url) ? "123" : url;
    }

    public static Section parse(String path, int position, Chapter chapter) {
        Section section = new Section();
        section.url = path;
        section.chapter_id = chapter.chapter_id;
        section.position = position;

        // 读尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header without allocating the bitmap; on a decode error,
        // outWidth and outHeight are -1, which marks the page invalid below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        section.height = height;
        section.width = width;
        if (section.height <= 0 || section.width <= 0) {
            section.isValid = false;
        }
        return section;
    }


    public static Section parse(ZipImageSource glideZip, int position) {
        Section section = new Section();
        section.glideZip = glideZip;
        section.position = position;
        // 读尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = glideZip.openStream();
            BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        section.height = options.outHeight;
        section.width = options.outWidth;
        if (section.height <= 0 || section.width <= 0) {
            section.isValid = false;
        }
        return section;
    }

    public static List<Section> parse(Chapter chapter, String schema) throws JSONException {
        List<Section> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(schema);
        // Expects the path data.json_content.page; any missing key throws JSONException to the
        // caller.
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject jsonContent = dataObject.getJSONObject("json_content");
        JSONArray jsonArray = jsonContent.getJSONArray("page");
        // An empty page array returns an empty list and leaves image_num unchanged.
        if (jsonArray.length() > 0) {
            chapter.image_num = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each page's position is its index in the array.
                list.add(Section.parse(i, chapter, jsonArray.getJSONObject(i)));
            }
        }
        return list;
    }

    public static Section parse(int position, Chapter chapter, JSONObject jsonObject) throws JSONException {
        Section section = new Section();
        section.chapter_id = chapter.chapter_id;
        section.position = position;
        // Sizes come straight from the JSON, so isValid stays true whatever their values.
        section.url = jsonObject.getString("mobileImgUrl");
        section.width = jsonObject.getInt("mobileImgWidth");
        section.height = jsonObject.getInt("mobileImgHeight");
        return section;
    }

    public boolean isLocal() {
        // Depends only on localUrl, so zip-backed pages report false.
        return !TextUtils.isEmpty(localUrl);
    }

    @Override
    public String toString() {
        return "Section{" + "image_id='" + image_id + '\'' + ", chapter_id='" + chapter_id + '\'' + '}';
    }
}
