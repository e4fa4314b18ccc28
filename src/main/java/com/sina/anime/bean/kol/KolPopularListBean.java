/*
 * Parses the popular feed. It clears isAttention so that the shared parse marks an author as
 * followed only when the followed-author map lists that author.
 */
package com.sina.anime.bean.kol;

import sources.retrofit2.bean.customparser.Parser;

public class KolPopularListBean extends KolBaseListBean implements Parser<KolBaseListBean> {

    @Override
    public KolBaseListBean parse(Object object, Object... extra) throws Exception {
        this.isAttention = false;
        return super.parse(object, extra);
    }

}
