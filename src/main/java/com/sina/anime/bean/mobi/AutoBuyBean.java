/*
 * Parses the auto-buy setting result, reading nothing from the data.
 */
package com.sina.anime.bean.mobi;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 设置自动购买的结果；callers check only the code.
 */
public class AutoBuyBean implements Parser<AutoBuyBean> {
    @Override
    public AutoBuyBean parse(Object object, Object... args) throws Exception {
        return this;
    }
}
