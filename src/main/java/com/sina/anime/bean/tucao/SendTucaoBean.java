package com.sina.anime.bean.tucao;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 发送吐槽的结果；the reader shows the new danmaku itself, so nothing is read from data.
 */
public class SendTucaoBean implements Parser<SendTucaoBean> {
    @Override
    public SendTucaoBean parse(Object object, Object... args) throws Exception {
        return this;
    }
}
