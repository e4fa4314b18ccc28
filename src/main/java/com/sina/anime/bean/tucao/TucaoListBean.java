/*
 * Parses a danmaku response into mTucaoList. The root holds a wrapper object under a key that is
 * not fixed, and only the first key the iterator yields is read. Each comment in tucao_list is
 * matched to its author in user_list by user_id. It becomes a TucaoBean built with the shared
 * site_image and is kept only if its cleaned text is not empty.
 */
package com.sina.anime.bean.tucao;

import android.text.TextUtils;

import com.sina.app.comicreader.tucao.Danmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 解析吐槽弹幕列表
 */
public class TucaoListBean implements Parser<TucaoListBean> {

    /**
     * Entries are appended in tucao_list order; calling parse again on the same instance adds to
     * this same list.
     */
    public List<Danmaku> mTucaoList = new ArrayList<>();

    @Override
    public TucaoListBean parse(Object rawData, Object... params) throws Exception {
        if (rawData instanceof JSONObject) {
            JSONObject root = (JSONObject) rawData;
            Iterator<String> it = root.keys();
            // Any further top-level keys are ignored.
            if (it.hasNext()) {
                String key = it.next();
                JSONObject data = root.optJSONObject(key);
                if (data != null) {
                    String site_image = data.optString("site_image");
                    JSONArray tucao_list = data.optJSONArray("tucao_list");
                    JSONObject user_list = data.optJSONObject("user_list");

                    if (tucao_list != null && user_list != null && tucao_list.length() > 0) {
                        for (int i = 0; i < tucao_list.length(); i++) {
                            JSONObject tucao = tucao_list.optJSONObject(i);
                            if (tucao != null) {
                                // A comment whose user_id has no entry in user_list gets a null
                                // user, so it is kept without an avatar.
                                JSONObject user = user_list.optJSONObject(tucao.optString("user_id"));
                                TucaoBean tucaoBean = new TucaoBean().parse(tucao, user, site_image);
                                // Comments whose text cleans to empty are dropped.
                                if (!TextUtils.isEmpty(tucaoBean.msg)) {
                                    mTucaoList.add(tucaoBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        return this;
    }

}
