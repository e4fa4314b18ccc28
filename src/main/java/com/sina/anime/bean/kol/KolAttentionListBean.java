/*
 * Parses the feed of followed authors. It sets isAttention before the shared KolBaseListBean parse
 * runs, so each post's author is marked as followed.
 */
package com.sina.anime.bean.kol;

import sources.retrofit2.bean.customparser.Parser;

public class KolAttentionListBean extends KolBaseListBean implements Parser<KolBaseListBean> {

    @Override
    public KolBaseListBean parse(Object object, Object... extra) throws Exception {
        this.isAttention = true;
        return super.parse(object, extra);
    }
}
