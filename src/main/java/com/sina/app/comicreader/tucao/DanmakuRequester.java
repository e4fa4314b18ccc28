package com.sina.app.comicreader.tucao;

import java.util.List;

/**
 * @description: 吐槽弹幕请求器，需自己实现吐槽弹幕的数据的请求
 */
public interface DanmakuRequester {

    interface Callback2 {
        /**
         * Hands over one page of danmaku for the image.
         */
        void onLoaded(String image_id, int page, List<Danmaku> list);
    }

    /**
     * Returns true when the request was started. Only then does DanmakuController record it.
     */
    boolean request(String image_id, int page, Callback2 callback);

}
