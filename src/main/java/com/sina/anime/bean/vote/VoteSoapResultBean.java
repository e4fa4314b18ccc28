package com.sina.anime.bean.vote;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 投节操券的结果；the dialog needs only a parsed answer and the code.
 */
public class VoteSoapResultBean implements Parser<VoteSoapResultBean> {
    @Override
    public VoteSoapResultBean parse(Object object, Object... args) throws Exception {
        return this;
    }
}
