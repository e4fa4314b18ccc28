/*
 * Shows a bottom share sheet whose grid lists share platforms plus report and delete actions,
 * filtered by the content's object_type and by whether the logged-in user owns it. A tap starts a
 * report, a delete or a platform share, then dismisses the sheet. A platform share may first run
 * an RxJava pipeline that downloads a thumbnail and/or asks the server for share text, merging
 * both into shareModel behind a loading dialog before doShare calls PlatformShareHelper.
 * selectedPlatform, shareModel and extraText carry state across these async steps. After a share
 * it uploads a log and posts a delayed EventShare, and a dismissal without any tap reports a
 * cancel to platformListener.
 */
package com.sina.anime.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.OnClick;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.ChallengeStatTracker;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.share.PlatformShareHelper;
import com.sina.anime.sharesdk.share.ShareExtra;
import com.sina.anime.sharesdk.share.ShareInfoParser;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.sharesdk.share.ShareModel;
import com.sina.anime.ui.action.CommentReportHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.action.DownloadedComicDeleter;
import com.sina.anime.ui.factory.ShareItemFactory;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ShareAppUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.app.comicreader.glide.CenterCropTransformation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ShareDialog extends BaseDialogFragment {
    private BaseActivity activity;
    private RecyclerView recyclerView;
    /**
     * Set by every grid item tap before dismissing; onDismiss reports a cancel to platformListener
     * only while this is still false, as after the cancel button or any other dismissal.
     */
    private boolean shareCompleted;
    private ShareModel shareModel;
    /**
     * Created lazily by the first doShare and then reused, so it keeps the shareModel and
     * platformListener it was built with.
     */
    private PlatformShareHelper shareHelper;
    private ShareLauncher.ShareCallback shareListener;
    private PlatformActionListener platformListener;
    /**
     * shareIcons, shareNames and shareKeys are parallel arrays where index i gives one entry's
     * icon, label and key, so they must stay in the same order, and shareKeys must be at least as
     * long as the shorter of the other two.
     */
    private int[] shareIcons = new int[]{R.mipmap.ssdk_oks_classic_wechat, R.mipmap.ssdk_oks_classic_wechatmoments, R.mipmap.ssdk_oks_classic_qq, R.mipmap.ssdk_oks_classic_qzone, R.mipmap.ssdk_oks_classic_sinaweibo, R.mipmap.ic_share_report, R.mipmap.ic_share_pull_black, R.mipmap.ic_share_delete};
    private String[] shareNames = new String[]{"微信", "朋友圈", "QQ", "QQ空间", "微博", "举报", "拉黑", "删除"};
    private String[] shareKeys = new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME, "REPORT", "PULLBLACK", "DELETE"};
    /**
     * At most one loading dialog exists: it is created when the share pipeline subscribes and
     * nulled when that pipeline ends, whether it completes or fails.
     */
    private Dialog loadingDialog = null;
    private ArrayList<ShareExtra> shareItems = new ArrayList<ShareExtra>();
    /**
     * Key of the platform being shared to; null when no platform share is under way. It is cleared
     * on cancel, on each item tap and on a pipeline error.
     */
    private String selectedPlatform = null;
    /**
     * Credit message from the share-content response, handed to the share helper in doShare; it
     * stays empty unless a content request succeeded.
     */
    private String extraText = "";

    /**
     * The model is stored under "share" and initViews reads it back under the same key, so both
     * places must match; ShareModel has to be Serializable for putSerializable.
     */
    public static ShareDialog newInstance(ShareModel share) {
        Bundle args = new Bundle();
        args.putSerializable("share", share);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected int getStyle() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    @Override
    protected void initWindow(Window window) {
        setBottomLayoutParams(window);
    }

    public void setShareListener(ShareLauncher.ShareCallback l) {
        shareListener = l;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        platformListener = l;
    }

    @Override
    protected void initViews(View rootView) {
        setWindowSize(getDialog().getWindow(), ScreenUtils.a() - ScreenUtils.b(15.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity = (BaseActivity) getActivity();

        // The model must be read before filterShareItems, which branches on its object_type and
        // decides the grid's column count.
        shareModel = (ShareModel) getArguments().getSerializable("share");
        int spanCount = filterShareItems();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is backed by shareItems itself, so entries filtered out above never appear;
        // item taps reach onShareItemClick through ShareItemListener.
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(shareItems);
        adapter.a(new ShareItemFactory().setListener(new ShareItemListener() {
            @Override
            public void onShareItemSelected(ShareExtra shareExtra) {
                onShareItemClick(shareExtra);
            }
        }));

        recyclerView.setAdapter(adapter);
        // share_type：分享的类型
        PointLog.upload(new String[]{"share_type"}, new Object[]{getShareTypeName()}, "99", "033", "001");
    }

    /**
     * Builds every entry from the arrays, removes those not allowed for the content type and
     * returns the column count: 5, or 4 for news_picture. PULLBLACK is always removed.
     * news_picture also loses DELETE and Weibo; chapter and topic lose DELETE; news loses DELETE,
     * plus REPORT for the logged-in author; post loses REPORT for the logged-in author and DELETE
     * otherwise; H5 loses REPORT and DELETE. Other types keep both. object_type must be non-null,
     * or the equals calls throw.
     */
    private int filterShareItems() {
        int spanCount = 5;
        int minLen = Math.min(shareIcons.length, shareNames.length);

        // title holds the key used for dispatch, description the channel code later copied into
        // share_to, shareType the icon resource, and url the visible label.
        for (int i = 0; i < minLen; i++) {
            ShareExtra shareExtra = new ShareExtra();
            shareExtra.title = shareKeys[i];
            if (shareExtra.title.equals(Wechat.NAME)) {
                shareExtra.description = "wx";
            } else if (shareExtra.title.equals(WechatMoments.NAME)) {
                shareExtra.description = "wx-moments";
            } else if (shareExtra.title.equals(QQ.NAME)) {
                shareExtra.description = "qq";
            } else if (shareExtra.title.equals(QZone.NAME)) {
                shareExtra.description = "qzone";
            } else if (shareExtra.title.equals(SinaWeibo.NAME)) {
                shareExtra.description = "wb";
            }
            shareExtra.shareType = shareIcons[i];
            shareExtra.url = shareNames[i];
            shareItems.add(shareExtra);
        }
        // Removal goes through the Iterator, so the list can shrink mid-loop without a
        // ConcurrentModificationException.
        Iterator<ShareExtra> it = shareItems.iterator();
        while (it.hasNext()) {
            ShareExtra item = it.next();
            if ("PULLBLACK".equals(item.title)) {
                it.remove();
            }
        }

        if (shareModel.object_type.equals("news_picture")) {
            it = shareItems.iterator();
            while (it.hasNext()) {
                ShareExtra item = it.next();
                if ("PULLBLACK".equals(item.title) || "DELETE".equals(item.title)) {
                    it.remove();
                }
                // Iterator.remove is allowed once per next(); the titles tested here never overlap
                // with those above, so no element is removed twice.
                if (item.title.equals(SinaWeibo.NAME)) {
                    it.remove();
                    // Example: a news_picture sheet keeps WeChat, Moments, QQ, QZone and REPORT,
                    // five items laid out four per row.
                    spanCount = 4;
                }
            }
        } else if (shareModel.object_type.equals("chapter")) {
            it = shareItems.iterator();
            while (it.hasNext()) {
                ShareExtra item = it.next();
                if ("PULLBLACK".equals(item.title) || "DELETE".equals(item.title)) {
                    it.remove();
                }
            }

        } else if (shareModel.object_type.equals("news")) {
            it = shareItems.iterator();
            while (it.hasNext()) {
                ShareExtra item = it.next();
                String uid = shareModel.authorId;
                // Only a logged-in user whose id equals authorId loses REPORT; a null authorId
                // counts as not the owner.
                if (AccountHelper.isLoggedIn() && uid != null && uid.equals(AccountHelper.getUserId())) {
                    if ("REPORT".equals(item.title) || "PULLBLACK".equals(item.title)) {
                        it.remove();
                    }
                }

                if ("DELETE".equals(item.title)) {
                    it.remove();
                }
            }
        } else if (shareModel.object_type.equals("topic")) {
            it = shareItems.iterator();
            while (it.hasNext()) {
                ShareExtra item = it.next();
                if ("DELETE".equals(item.title)) {
                    it.remove();
                }
            }
        } else if (shareModel.object_type.equals("post")) {
            it = shareItems.iterator();
            while (it.hasNext()) {
                ShareExtra item = it.next();
                String uid = shareModel.getPostUserId();
                // Worked case: the logged-in poster sees WeChat, Moments, QQ, QZone, Weibo and
                // DELETE, while anyone else sees the five platforms and REPORT.
                if (AccountHelper.isLoggedIn() && uid != null && uid.equals(AccountHelper.getUserId())) {
                    if ("REPORT".equals(item.title) || "PULLBLACK".equals(item.title)) {
                        it.remove();
                    }
                } else {
                    if ("DELETE".equals(item.title)) {
                        it.remove();
                    }
                }
            }
        } else if (shareModel.object_type.equals("H5")) {
            it = shareItems.iterator();
            while (it.hasNext()) {
                ShareExtra item = it.next();
                if ("REPORT".equals(item.title) || "DELETE".equals(item.title) || "PULLBLACK".equals(item.title)) {
                    it.remove();
                }
            }

        }

        return spanCount;
    }

    /**
     * Bound to the cancel text; it leaves shareCompleted false, so the dismissal reports a cancel.
     */
    @OnClick({R.id.textCancel})
    public void onViewClicked(View view) {
        selectedPlatform = null;
        dismiss();
    }

    /**
     * Routes a tap by the item's key. Every branch marks shareCompleted and dismisses, even when
     * shareToPlatform returns early for lack of a network or client. A platform share started here
     * keeps running asynchronously after the dismissal.
     */
    private void onShareItemClick(ShareExtra shareExtra) {
        selectedPlatform = null;
        if ("REPORT".equals(shareExtra.title)) {
            if (shareModel != null) {
                // The report kind is remapped for two types: news_picture becomes "picture" and
                // post becomes "topic_post"; any other object_type is passed unchanged.
                if (shareModel.object_type.equals("news_picture")) {
                    CommentReportHelper.reportComment(getActivity(), shareModel.object_id, shareModel.reportName, "picture", shareModel.authorId);
                } else if (shareModel.object_type.equals("post")) {
                    CommentReportHelper.reportComment(getActivity(), shareModel.object_id, shareModel.reportName, "topic_post", shareModel.authorId);
                } else {
                    CommentReportHelper.reportComment(getActivity(), shareModel.object_id, shareModel.reportName, shareModel.object_type, shareModel.authorId);
                }
            }
        } else if ("PULLBLACK".equals(shareExtra.title)) {
            //TODO:  拉黑
            ToastUtils.showToast("拉黑");
        } else if ("DELETE".equals(shareExtra.title)) {
            // Deletion uses the post id and the share callback, not the dialog's platform
            // listener.
            DownloadedComicDeleter.deleteDownloadedComic(activity, shareModel.getPostId(), shareListener);
        } else {
            shareToPlatform(shareExtra);
        }
        shareCompleted = true;
        dismiss();
    }

    /**
     * Records the platform key and its channel code in shared state, which needsImageShare, the
     * logShare request and doShare read later. The checks run in order: WeChat targets with an
     * image URL need a network, then ShareAppUtils.isShareAppInstalled must accept share_to, and
     * only then is content prepared.
     */
    private void shareToPlatform(ShareExtra shareExtra) {
        // 保存关键变量
        selectedPlatform = shareExtra.title;
        shareModel.share_to = shareExtra.description;

        // 判断是否具备分享条件
        if ((selectedPlatform.equals(Wechat.NAME) || selectedPlatform.equals(WechatMoments.NAME)) && shareModel != null && !TextUtils.isEmpty(shareModel.getImageUrl())) {
            // 需要网络
            if (!NetworkUtils.isNetworkAvailable()) {
                // Returns without notifying platformListener, so the toast is the only feedback.
                ToastUtils.showToastRes(R.string.error_net_unavailable);
                return;
            }
        }
        // 检查是否安装了微信或qq客户端
        if (ShareAppUtils.isShareAppInstalled(activity, shareModel.share_to)) {
            // H5 pages share their own target URL and skip the server content request; they go
            // through the async pipeline only when an image must be fetched.
            if (shareModel.object_type.equals("H5")) {
                shareModel.setTitleUrlAndTargetUrlAndDescription("", shareModel.getTargetUrl());
                if (needsImageShare()) {
                    // 需要分享图片
                    shareWithImage(true, false);
                } else {
                    doShare();
                }
            } else {
                // 如果分享参数中包含图片链接，需要先下载图片再分享
                shareWithImage(needsImageShare(), true);
            }
        } else {
            // 未安装客户端
            if (platformListener != null) {
                // The platform argument is null and the action code 0, so the listener must accept
                // a null Platform.
                platformListener.onError(null, 0, new Exception("没有安装微信或者qq客户端"));
            }
        }
    }

    /**
     * 开启加载对话框，下载分享图片，请求获取分享文字内容
     *
     * @param needImage   是否需要下载图片
     * @param needContent 是否需要请求获取分享内容
     */
    private void shareWithImage(boolean needImage, boolean needContent) {
        // If either field is null the flow ends silently, with no loading dialog and no callback.
        if (activity == null || shareModel == null) {
            return;
        }
        Observable mergeRx = null;
        // merge passes on each source's item as it arrives and completes only after both sources
        // complete; an error from either ends the whole stream.
        if (needImage && needContent) {
            mergeRx = Observable.merge(loadShareBitmap(activity, shareModel.getImageUrl()), requestShareContent(activity, shareModel));
        } else if (needImage) {
            mergeRx = loadShareBitmap(activity, shareModel.getImageUrl());
        } else {
            // Content only: the bitmap step is skipped when needImage is false.
            mergeRx = requestShareContent(activity, shareModel);
        }
        // Subscription and delivery both run on the main thread, so the callbacks can touch the
        // dialog and shareModel directly.
        mergeRx.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogFactory.showLoadingDialogNoText(activity);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Results are told apart by type: the bitmap goes into imageData, while
                        // the server content rewrites the title, URL and description and supplies
                        // extraText.
                        if (o instanceof Bitmap) {
                            shareModel.imageData = (Bitmap) o;
                        } else if (o instanceof ShareInfoParser) {
                            ShareInfoParser shareInfoParser = (ShareInfoParser) o;
                            shareModel.setTitleUrlAndTargetUrlAndDescription(shareInfoParser.message, shareInfoParser.wapUrl);
                            extraText = shareInfoParser.creditMessage;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An ApiException shows its own message; any other failure gets the
                        // generic HTTP error text.
                        if (e instanceof ApiException) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToastRes(R.string.error_http_fail);
                        }
                        if (platformListener != null) {
                            platformListener.onError(null, 0, e);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // With the platform cleared, any later doShare does nothing, and
                        // onComplete is never delivered after onError, so the share is dropped.
                        selectedPlatform = null;
                    }

                    @Override
                    public void onComplete() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Runs only after every source has finished, so shareModel already holds
                        // the bitmap, if any, and the server text.
                        doShare();
                    }
                });
    }

    /**
     * Wraps a Glide request in an Observable that emits at most one 120×120 center-cropped bitmap
     * and completes from both the ready and the failed callback. A failed load completes without
     * emitting, so the share goes on with whatever imageData the model already had instead of
     * failing the pipeline.
     */
    private Observable<Bitmap> loadShareBitmap(Activity activity, String imageUrl) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                        // Glide's into() must be called on the main thread, which the subscribeOn
                        // in shareWithImage provides.
                        SimpleTarget target = Glide.with(activity).load(imageUrl)
                                .asBitmap()
                                .override(120, 120)
                                .centerCrop()
                                .transform(new BitmapTransformation[]{new CenterCropTransformation(activity)})
                                .priority(Priority.IMMEDIATE)
                                .into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (bitmap != null) {
                                            emitter.onNext(bitmap);
                                        }
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        emitter.onComplete();
                                    }
                                });
                    }
                }
        );
    }

    /**
     * Calls UserApi.logShare with the object id, type, chosen channel code and app_plat, and turns
     * the ParserSubscriber callbacks into one emission plus completion, or an error. The activity
     * is cast to DisposableCollector, so the hosting activity must implement it, or the cast
     * throws ClassCastException on subscribe.
     */
    private Observable<ShareInfoParser> requestShareContent(Activity activity, ShareModel shareModel) {
        return Observable.create(new ObservableOnSubscribe<ShareInfoParser>() {
                                     @Override
                                     public void subscribe(ObservableEmitter<ShareInfoParser> emitter) throws Exception {
                                         new UserApi((DisposableCollector) activity).logShare(new ParserSubscriber(activity) {
                                             @Override
                                             protected void onSuccess(Parser parser, CodeMsgBean status) {
                                                 // The parser for this request is cast to
                                                 // ShareInfoParser; a parser of another type would
                                                 // throw ClassCastException here.
                                                 emitResult((ShareInfoParser) parser, status);
                                             }

                                             protected void emitResult(ShareInfoParser shareInfo, CodeMsgBean status) {
                                                 emitter.onNext(shareInfo);
                                                 emitter.onComplete();
                                             }

                                             @Override
                                             protected void onError(ApiException ex) {
                                                 // API errors become stream errors, so
                                                 // shareWithImage's onError shows the message and
                                                 // aborts the share.
                                                 emitter.onError(ex);
                                             }
                                         }, shareModel.object_id, shareModel.object_type, shareModel.share_to, shareModel.app_plat);
                                     }
                                 }
        );
    }

    /**
     * True only for WeChat or Moments with an image URL starting with "http": an https URL
     * qualifies, but a relative path or an empty string does not. QQ, QZone and Weibo never fetch
     * a bitmap here.
     */
    private boolean needsImageShare() {
        return selectedPlatform != null && shareModel != null && (selectedPlatform.equals(Wechat.NAME) || selectedPlatform.equals(WechatMoments.NAME)) && !TextUtils.isEmpty(shareModel.getImageUrl()) && shareModel.getImageUrl().startsWith("http");
    }

    /**
     * Final step of a platform share, called directly or after the async pipeline. It dispatches
     * to the helper by platform key, uploads a log whose fields depend on object_type, schedules
     * the success event, passes extraText to the helper and calls
     * ChallengeStatTracker.increaseCount. It does nothing unless selectedPlatform, shareModel and
     * activity are all set.
     */
    private void doShare() {
        if (selectedPlatform != null && shareModel != null && activity != null) {
            // Built only once, so later shares reuse the first model and listener even if
            // platformListener has been replaced since.
            if (shareHelper == null) {
                shareHelper = new PlatformShareHelper(activity, shareModel, platformListener);
            }

            if (selectedPlatform.equals(Wechat.NAME)) {
                shareHelper.shareToWechat();
            } else if (selectedPlatform.equals(WechatMoments.NAME)) {
                shareHelper.shareToWechatMoments();
            } else if (selectedPlatform.equals(QQ.NAME)) {
                shareHelper.shareToQQ();
            } else if (selectedPlatform.equals(QZone.NAME)) {
                shareHelper.shareToQZone();
            } else if (selectedPlatform.equals(SinaWeibo.NAME)) {
                shareHelper.shareToWeibo();
            }
            // Log fields by type: news_picture, topic and news send the id; chapter adds extraId
            // from extraData; post sends the topic id as extraId; H5 sends the target and source
            // URLs instead of an id. Other types upload nothing.
            if (shareModel.object_type.equals("news_picture") || shareModel.object_type.equals("topic")) {
                PointLog.upload(new String[]{"share_type", "share_channel", "id"}, new Object[]{getShareTypeName(), getShareChannel(), shareModel.object_id}, "99", "034", "001");
            } else if (shareModel.object_type.equals("chapter")) {
                // extraData is used only when it is a String; otherwise an empty extraId is sent.
                String extraId = shareModel.extraData != null && shareModel.extraData instanceof String ? (String) shareModel.extraData : "";
                PointLog.upload(new String[]{"share_type", "share_channel", "id", "extraId"}, new Object[]{getShareTypeName(), getShareChannel(), shareModel.object_id, extraId}, "99", "034", "001");
            } else if (shareModel.object_type.equals("post")) {
                PointLog.upload(new String[]{"share_type", "share_channel", "id", "extraId"}, new Object[]{getShareTypeName(), getShareChannel(), shareModel.object_id, shareModel.getTopicId()}, "99", "034", "001");
            } else if (shareModel.object_type.equals("news")) {
                PointLog.upload(new String[]{"share_type", "share_channel", "id"}, new Object[]{getShareTypeName(), getShareChannel(), shareModel.object_id}, "99", "034", "001");
            } else if (shareModel.object_type.equals("H5")) {
                PointLog.upload(new String[]{"share_type", "share_channel", "url", "source_url"}, new Object[]{getShareTypeName(), getShareChannel(), shareModel.getTargetUrl(), shareModel.getSourceUrl()}, "99", "034", "001");
            }
            // The event is posted 1500 ms later on the calling thread's looper, which is the main
            // thread on both call paths, without waiting for any platform callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new EventShare(shareModel.object_type,EventShare.SUCCESS).setObjectId(shareModel.object_id).sendRxBus();
                }
            }, 1500);
            shareHelper.setCompleteMessage(extraText);
            String extraId = shareModel.extraData instanceof String ? (String) shareModel.extraData : "";
            // Applies the same String-only extraData rule as the chapter log.
            ChallengeStatTracker.getInstance().increaseCount(7, extraId);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Maps object_type to the log's type label, for example "news" to "weibo" and "chapter" to
     * "comic"; unknown types yield an empty string. A switch on a null object_type throws
     * NullPointerException.
     */
    private String getShareTypeName() {
        String type = "";
        switch (shareModel.object_type) {
            case "news_picture":
                type = "picture";
                break;
            case "chapter":
                type = "comic";
                break;
            case "topic":
                type = "topic";
                break;
            case "post":
                type = "post";
                break;
            case "news":
                type = "weibo";
                break;
            case "H5":
                type = "h5";
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * Log channel names differ from the description codes set in filterShareItems: Moments logs
     * "wxFriends" but shares as "wx-moments". selectedPlatform must be non-null, which doShare
     * checks first; a non-platform key yields an empty string.
     */
    private String getShareChannel() {
        String channel = "";
        if (selectedPlatform.equals(Wechat.NAME)) {
            channel = "wx";
        } else if (selectedPlatform.equals(WechatMoments.NAME)) {
            channel = "wxFriends";
        } else if (selectedPlatform.equals(QQ.NAME)) {
            channel = "qq";
        } else if (selectedPlatform.equals(QZone.NAME)) {
            channel = "qqZone";
        } else if (selectedPlatform.equals(SinaWeibo.NAME)) {
            channel = "weibo";
        }
        return channel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A cancel is reported only when no grid item was tapped, passing a null platform and code
        // 0.
        if (!shareCompleted) {
            if (platformListener != null) {
                platformListener.onCancel(null, 0);
            }
        }
    }

    /**
     * Bridge from ShareItemFactory taps to the dialog; initViews supplies an implementation that
     * forwards to onShareItemClick.
     */
    public interface ShareItemListener {
        void onShareItemSelected(ShareExtra shareExtra);
    }
}
