/*
 * Reads audio_id from the upload answer's JSON object; any other input leaves it null, and a
 * missing key gives an empty string.
 */
package com.sina.anime.bean.topic;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 上传音频的结果；audio_id is sent back with the post.
 */
public class UploadAudioBean implements Parser<UploadAudioBean> {
    public String audio_id;

    @Override
    public UploadAudioBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            audio_id = ((JSONObject) object).optString("audio_id");
        }
        return this;
    }
}
