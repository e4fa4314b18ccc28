package com.sina.anime.utils;

import com.sina.anime.bean.follow.FollowDotBean;
import com.sina.anime.rxbus.EventShareConfig;

import sources.retrofit2.api.FollowApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Requests whether followed comics have updates. When the response has either the mix or the comic
 * flag set, it posts an EventShareConfig carrying both flags; when neither is set nothing is
 * posted, and request errors are ignored.
 */
public class FollowDotUtils {

    /**
     * 请求角标 是否有漫画 更新
     */
    public static void requestFollowDot() {


        // The API and the subscriber receive null instead of an activity.
        FollowApi followApi = new FollowApi(null);
        followApi.loadFollowDot(new ParserSubscriber(null) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleFollowDot((FollowDotBean) parser, codeMsgBean);
            }

            protected void handleFollowDot(FollowDotBean bean, CodeMsgBean codeMsgBean) {

                if (bean.isMix() || bean.isComic()) {
                    new EventShareConfig(bean.isMix(), bean.isComic()).post();
                }
            }

            @Override
            protected void onError(ApiException ex) {

            }
        });
    }

}
