/*
 * Turns a prepared ShareModel into ShareSDK share parameters for QQ, QZone, WeChat, WeChat Moments
 * or Weibo and starts the share. Every shareTo method takes the same three steps: look the
 * platform up by name, install the wrapping listener, then build the parameters and call share.
 * The model's getters are read at the moment of sharing, so description and targetUrl must already
 * be filled in by setTitleUrlAndTargetUrlAndDescription. completeMessage is read only when a share
 * completes.
 */
package com.sina.anime.sharesdk.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ToastUtils;

import java.util.HashMap;

/**
 * Sends a ShareModel to one ShareSDK platform. Each shareTo* attaches a wrapping listener before
 * sharing; it hands its toasts to the UI thread before the caller's listener runs.
 */
public class PlatformShareHelper {
    private BaseActivity baseActivity;
    private ShareModel shareModel;
    /**
     * The caller's listener; when it is null only the toasts appear. It is package-private, so
     * code in the same package can replace it.
     */
    PlatformActionListener listener;

    private String completeMessage;

    public PlatformShareHelper(BaseActivity activity, ShareModel model, PlatformActionListener actionListener) {
        baseActivity = activity;
        shareModel = model;
        listener = actionListener;
    }


    public void shareToQQ() {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        setActionListener(platform);
        // setActionListener runs before share so that the outcome of this share is reported to the
        // wrapper.
        platform.share(buildShareParams(platform));
    }

    public void shareToQZone() {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        setActionListener(platform);
        platform.share(buildShareParams(platform));
    }

    public void shareToWechat() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        setActionListener(platform);
        platform.share(buildShareParams(platform));
    }

    public void shareToWechatMoments() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        setActionListener(platform);
        platform.share(buildShareParams(platform));
    }

    public void shareToWeibo() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        setActionListener(platform);
        platform.share(buildShareParams(platform));
    }


    /**
     * Fields are chosen by platform name. Weibo gets text only, so any link must already be inside
     * description. QQ and QZone get a title, title link, text and image URL. Both WeChat targets
     * send a webpage carrying the Bitmap imageData instead of an image URL, and any other platform
     * gets the full set. The site name is set last for every platform.
     */
    private Platform.ShareParams buildShareParams(Platform platform) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if (platform.getName().equals(SinaWeibo.NAME)) {
            shareParams.setText(shareModel.getDescription());
        } else if (platform.getName().equals(QZone.NAME)) {
            shareParams.setTitle(shareModel.getTitle());
            shareParams.setTitleUrl(shareModel.getTargetUrl());
            shareParams.setText(shareModel.getDescription());
            shareParams.setImageUrl(shareModel.getImageUrl());
        } else if (platform.getName().equals(QQ.NAME)) {
            shareParams.setTitle(shareModel.getTitle());
            shareParams.setTitleUrl(shareModel.getTargetUrl());
            shareParams.setText(shareModel.getDescription());
            shareParams.setImageUrl(shareModel.getImageUrl());
        } else if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(shareModel.getTitle());
            shareParams.setText(shareModel.getDescription());
            shareParams.setUrl(shareModel.getTargetUrl());

            shareParams.setImageData(shareModel.imageData);
        } else {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(shareModel.getTitle());
            shareParams.setText(shareModel.getDescription());
            shareParams.setImageUrl(shareModel.getImageUrl());
            shareParams.setTitleUrl(shareModel.getTargetUrl());
            shareParams.setUrl(shareModel.getTargetUrl());

            shareParams.setSite(AppUtils.getString(R.string.app_name));
        }
        shareParams.setSite(AppUtils.getString(R.string.app_name));
        return shareParams;
    }

    private void setActionListener(Platform platform) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failures are matched by simple class name, so no ShareSDK exception classes are
                // referenced directly. Only a missing or unsupported WeChat or QQ client produces
                // a toast.
                String simpleName = throwable.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(simpleName)
                        || "WechatTimelineNotSupportedException".equals(simpleName)
                        || "WechatFavoriteNotSupportedException".equals(simpleName)) {
                    // Toasts are posted to the UI thread, while the caller's listener below is
                    // invoked directly on whatever thread ShareSDK calls back on.
                    baseActivity.runOnUiThread(() -> ToastUtils.showToastRes(R.string.ssdk_wechat_client_inavailable));
                } else if ("QQClientNotExistException".equals(simpleName)) {
                    baseActivity.runOnUiThread(() -> ToastUtils.showToastRes(R.string.ssdk_qq_client_inavailable));
                }
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The generic success toast always shows. completeMessage adds a second toast only
                // when it is non-empty, and it is read when completion arrives, so
                // setCompleteMessage may be called at any point before then.
                baseActivity.runOnUiThread(() -> {
                    ToastUtils.showToastRes(R.string.share_ok);
                    if (!TextUtils.isEmpty(completeMessage)) {
                        ToastUtils.showCustomToast(completeMessage);
                    }
                });
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (listener != null) {
                    listener.onCancel(platform, i);
                }
            }
        });

    }

    /**
     * A null or empty value suppresses the extra success toast.
     */
    public void setCompleteMessage(String completeMessage) {
        this.completeMessage = completeMessage;
    }
}
