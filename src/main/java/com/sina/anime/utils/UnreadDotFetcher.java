package com.sina.anime.utils;

import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.sharesdk.account.AccountHelper;

import sources.retrofit2.api.MessageApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class UnreadDotFetcher {

    /**
     * 请求未读消息数: the like, comment and notice counts go out as an EventMessageDot, which
     * drives the message dot and counts. Logged out, all three are 0 at once (no request), so a
     * dot left from the last account goes away. Errors change nothing.
     */
    public static void fetchUnreadDot() {
        if (!AccountHelper.isLoggedIn()) {
            new EventMessageDot(0L, 0L, 0L).sendRxBus();
            return;
        }
        // No activity is passed, so the request is not tied to a screen.
        new MessageApi(null).loadUnreadCount(new ParserSubscriber<MyUnReadMessageNumberBean>(null) {
            @Override
            protected void onSuccess(MyUnReadMessageNumberBean bean, CodeMsgBean codeMsg) {
                if (bean != null) {
                    new EventMessageDot(bean.zanNum, bean.commentNum, bean.noticeNum).sendRxBus();
                }
            }

            @Override
            protected void onError(ApiException e) {
            }
        });
    }
}
