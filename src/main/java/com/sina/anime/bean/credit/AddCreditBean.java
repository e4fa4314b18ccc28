package com.sina.anime.bean.credit;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 增加积分[登录]的结果；callers use nothing but the code.
 */
public class AddCreditBean implements Parser<AddCreditBean> {
    @Override
    public AddCreditBean parse(Object object, Object... args) throws Exception {
        return this;
    }
}
