package com.sina.anime.bean.app;

import sources.retrofit2.bean.customparser.Parser;

/**
 * For answers whose data carries nothing the app reads; only code and message count.
 */
public class NullBean implements Parser<NullBean> {
    @Override
    public NullBean parse(Object object, Object... args) throws Exception {
        return this;
    }
}
