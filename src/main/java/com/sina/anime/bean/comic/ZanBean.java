package com.sina.anime.bean.comic;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 点赞/取消点赞的结果；callers only look at the code.
 */
public class ZanBean implements Parser<ZanBean> {
    @Override
    public ZanBean parse(Object object, Object... args) throws Exception {
        return this;
    }
}
