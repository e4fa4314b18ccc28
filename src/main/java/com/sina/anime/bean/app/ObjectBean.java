/*
 * Parser that keeps the parsed JSON value unchanged in mObject and returns itself.
 */
package com.sina.anime.bean.app;

import sources.retrofit2.bean.customparser.Parser;

public class ObjectBean implements Parser<ObjectBean> {
    public Object mObject;
    @Override
    public ObjectBean parse(Object jsonObject, Object... args) throws Exception {
        mObject = jsonObject;
        return this;
    }
}
