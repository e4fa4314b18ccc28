/*
 * Sends like and unlike requests for news objects, pictures, topic posts and weibo items, and
 * reports the outcome to an OnTrackListener. Each public method picks a private sender from
 * isPraise, except the object method, which has a single path. Each sender builds a default API
 * with a null argument when none is given and issues the call with an anonymous ParserSubscriber.
 * On success the subscriber acts only on code 1: it uploads a PointLog event, except for objects,
 * and calls onReport or onSelect. On error it maps server code 3 to onDelete and every other
 * failure to onSelectWithExtra.
 */
package com.sina.anime.ui.action;

import android.content.Context;

import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.callback.OnTrackListener;

import sources.retrofit2.api.NewsApi;
import sources.retrofit2.api.PicApi;
import sources.retrofit2.api.TopicApi;
import sources.retrofit2.api.KolNewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 点赞
 */
public class PraiseHelper {

    /**
     * Only a like path exists here, and a successful result calls onSelect.
     */
    public static void praiseObject(Context context, NewsApi apiLogic, String object_id, int position, final OnTrackListener listener) {
        sendObjectPraise(context, apiLogic, object_id, position, listener);
    }

    /**
     * isPraise true goes to sendPicturePraise and false goes to sendPictureCancel.
     */
    public static void praisePicture(Context context, PicApi apiLogic, final String picture_id, final int position, final OnTrackListener listener, boolean isPraise) {
        if (isPraise) {
            sendPicturePraise(context, apiLogic, picture_id, position, listener);
        } else {
            sendPictureCancel(context, apiLogic, picture_id, position, listener);
        }
    }

    /**
     * This path calls unlikePic, logs praise_status "1" and calls onReport. Its cancel counterpart
     * calls likePic, logs "0" and calls onSelect.
     */
    private static void sendPicturePraise(Context context, PicApi apiLogic, final String picture_id, final int position, final OnTrackListener listener) {
        if (apiLogic == null) {
            // Callers may pass null and a fresh PicApi is made per call. That instance is not kept
            // for later calls.
            apiLogic = new PicApi(null);
        }
        // The callbacks run when the request finishes, using the final picture_id and position
        // captured here. The picture id is also passed as the request argument after the
        // subscriber.
        apiLogic.unlikePic(new ParserSubscriber(context) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                // The cast assumes the response parses into a ZanBean. handlePraiseSuccess never
                // reads the bean itself, only codeMsgBean.
                handlePraiseSuccess((ZanBean) parser, codeMsgBean);
            }

            protected void handlePraiseSuccess(ZanBean zanBean, CodeMsgBean codeMsgBean) {
                // Any code other than 1 ends silently, with no log and no listener call, so the
                // caller gets no feedback for it.
                if (codeMsgBean.code == 1) {
                    // Keys and values pair by index, here praise_type=picture, praise_status=1 and
                    // id=picture_id. The three trailing arguments "99", "036" and "001" are the
                    // same in every upload in this class.
                    PointLog.upload(new String[]{"praise_type", "praise_status", "id"},
                            new String[]{"picture", "1", picture_id},
                            "99", "036", "001");

                    if (listener != null) {
                        listener.onReport(picture_id, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    // Only a server error whose code is 3 becomes onDelete. A non-server error
                    // with code 3, or a server error with any other code, goes to
                    // onSelectWithExtra with the text from getMessage(true).
                    if (e.isServerError() && e.code == 3) {
                        listener.onDelete(picture_id, position);
                    } else {
                        listener.onSelectWithExtra(picture_id, e.getMessage(true), position);
                    }
                }
            }
        }, picture_id);
    }

    private static void sendPictureCancel(Context context, PicApi apiLogic, final String picture_id, final int position, final OnTrackListener listener) {
        if (apiLogic == null) {
            apiLogic = new PicApi(null);
        }
        // This path calls likePic and reports praise_status "0" through onSelect.
        apiLogic.likePic(new ParserSubscriber(context) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePraiseSuccess((ZanBean) parser, codeMsgBean);
            }

            protected void handlePraiseSuccess(ZanBean zanBean, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    PointLog.upload(new String[]{"praise_type", "praise_status", "id"},
                            new String[]{"picture", "0", picture_id},
                            "99", "036", "001");

                    if (listener != null) {
                        listener.onSelect(picture_id, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    if (e.isServerError() && e.code == 3) {
                        listener.onDelete(picture_id, position);
                    } else {
                        listener.onSelectWithExtra(picture_id, e.getMessage(true), position);
                    }
                }
            }
        }, picture_id);
    }

    private static void sendObjectPraise(Context context, NewsApi apiLogic, final String object_id, final int position, final OnTrackListener listener) {
        if (apiLogic == null) {
            apiLogic = new NewsApi(null);
        }
        // Unlike the other senders, likeNews takes the id before the subscriber and parses into
        // ObjectBean. Success records no PointLog event.
        apiLogic.likeNews(object_id, new ParserSubscriber(context) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePraiseSuccess((ObjectBean) parser, codeMsgBean);
            }

            protected void handlePraiseSuccess(ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    if (listener != null) {
                        listener.onSelect(object_id, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    if (e.isServerError() && e.code == 3) {
                        listener.onDelete(object_id, position);
                    } else {
                        listener.onSelectWithExtra(object_id, e.getMessage(true), position);
                    }
                }
            }
        });
    }

    /**
     * topic_id is used only as the extraId value in the log event and is not sent with the
     * request.
     */
    public static void praisePost(Context context, TopicApi apiLogic, final String post_id, final String topic_id, final int position, final OnTrackListener listener, boolean isPraise) {
        if (isPraise) {
            sendPostPraise(context, apiLogic, post_id, topic_id, position, listener);
        } else {
            sendPostCancel(context, apiLogic, post_id, topic_id, position, listener);
        }
    }

    private static void sendPostPraise(Context context, TopicApi apiLogic, final String post_id, final String topic_id, final int position, final OnTrackListener listener) {
        if (apiLogic == null) {
            apiLogic = new TopicApi(null);
        }
        // This path calls unlikePost with post_id, logs praise_status "1" with extraId=topic_id
        // and calls onReport. It casts the result to ObjectBean.
        apiLogic.unlikePost(new ParserSubscriber(context) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePraiseSuccess((ObjectBean) parser, codeMsgBean);
            }

            protected void handlePraiseSuccess(ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    PointLog.upload(new String[]{"praise_type", "praise_status", "id", "extraId"},
                            new String[]{"post", "1", post_id, topic_id},
                            "99", "036", "001");

                    if (listener != null) {
                        listener.onReport(post_id, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    if (e.isServerError() && e.code == 3) {
                        listener.onDelete(post_id, position);
                    } else {
                        listener.onSelectWithExtra(post_id, e.getMessage(true), position);
                    }
                }
            }
        }, post_id);
    }

    private static void sendPostCancel(Context context, TopicApi apiLogic, final String post_id, final String topic_id, final int position, final OnTrackListener listener) {
        if (apiLogic == null) {
            apiLogic = new TopicApi(null);
        }
        // This path calls likePost, logs praise_status "0" and calls onSelect. It casts to
        // ZanBean, not ObjectBean as the praise path does, so each path relies on its own response
        // type.
        apiLogic.likePost(new ParserSubscriber(context) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePraiseSuccess((ZanBean) parser, codeMsgBean);
            }

            protected void handlePraiseSuccess(ZanBean zanBean, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    PointLog.upload(new String[]{"praise_type", "praise_status", "id", "extraId"},
                            new String[]{"post", "0", post_id, topic_id},
                            "99", "036", "001");

                    if (listener != null) {
                        listener.onSelect(post_id, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    if (e.isServerError() && e.code == 3) {
                        listener.onDelete(post_id, position);
                    } else {
                        listener.onSelectWithExtra(post_id, e.getMessage(true), position);
                    }
                }
            }
        }, post_id);
    }

    /**
     * isPraise true calls cancelZan and false calls zanNews. Both log praise_type "weibo" with the
     * object id.
     */
    public static void praiseWeibo(Context context, KolNewsApi apiLogic, String object_id, final int position, final OnTrackListener listener, boolean isPraise) {
        if (isPraise) {
            sendWeiboPraise(context, apiLogic, object_id, position, listener);
        } else {
            sendWeiboCancel(context, apiLogic, object_id, position, listener);
        }
    }

    private static void sendWeiboPraise(Context context, KolNewsApi apiLogic, final String object_id, final int position, final OnTrackListener listener) {
        if (apiLogic == null) {
            apiLogic = new KolNewsApi(null);
        }
        // A code 1 result logs praise_status "1" and calls onReport.
        apiLogic.cancelZan(new ParserSubscriber(context) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePraiseSuccess((ZanBean) parser, codeMsgBean);
            }

            protected void handlePraiseSuccess(ZanBean zanBean, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    PointLog.upload(new String[]{"praise_type", "praise_status", "id"},
                            new String[]{"weibo", "1", object_id},
                            "99", "036", "001");

                    if (listener != null) {
                        listener.onReport(object_id, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    if (e.isServerError() && e.code == 3) {
                        listener.onDelete(object_id, position);
                    } else {
                        listener.onSelectWithExtra(object_id, e.getMessage(true), position);
                    }
                }
            }
        }, object_id);
    }

    private static void sendWeiboCancel(Context context, KolNewsApi apiLogic, final String object_id, final int position, final OnTrackListener listener) {
        if (apiLogic == null) {
            apiLogic = new KolNewsApi(null);
        }
        // A code 1 result logs praise_status "0" and calls onSelect.
        apiLogic.zanNews(new ParserSubscriber(context) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePraiseSuccess((ZanBean) parser, codeMsgBean);
            }

            protected void handlePraiseSuccess(ZanBean zanBean, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    PointLog.upload(new String[]{"praise_type", "praise_status", "id"},
                            new String[]{"weibo", "0", object_id},
                            "99", "036", "001");

                    if (listener != null) {
                        listener.onSelect(object_id, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    // Error mapping matches the other senders: server code 3 goes to onDelete and
                    // everything else goes to onSelectWithExtra.
                    if (e.isServerError() && e.code == 3) {
                        listener.onDelete(object_id, position);
                    } else {
                        listener.onSelectWithExtra(object_id, e.getMessage(true), position);
                    }
                }
            }
        }, object_id);
    }
}
