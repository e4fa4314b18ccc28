/*
 * Event that wraps a map of named values; setParams keeps the given reference and returns this.
 */
package com.sina.anime.rxbus;

import java.util.Map;

public class EventParams {


    private Map<String, Object> params;

    public Map<String, Object> getParams() {
        return params;
    }

    public EventParams setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

}
