/*
 * Reads upload_id from the upload answer's JSON object; any other input leaves it null, and a
 * missing key gives an empty string.
 */
package com.sina.anime.bean.topic;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 上传图片的结果；upload_id is sent back with the post.
 */
public class UploadImgBean implements Parser<UploadImgBean> {
    public String upload_id;

    @Override
    public UploadImgBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            upload_id = ((JSONObject) object).optString("upload_id");
        }
        return this;
    }
}
