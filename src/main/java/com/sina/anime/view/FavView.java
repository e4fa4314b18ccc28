/*
 * Follow button that adds or removes a relation to one target id on the server, then restyles
 * itself. A click first passes a throttle, then a login check, then a self-check against the
 * logged-in user id. After that, dispatchToggle picks one of four requests from favType and the
 * button's selected state. Each request detaches the click listener until its reply arrives, and
 * every reply handler first drops itself if targetId was rebound meanwhile. On success the
 * subscribed flag, the look, an app-wide RxBus event and a statistics upload change together;
 * setData must run before clicks can send anything.
 */
package com.sina.anime.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;

import sources.retrofit2.api.FavoriteApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 订阅按钮
 */
public class FavView extends FrameLayout implements View.OnClickListener {

    /**
     * When false and sourceName is the HomeActivity simple name, both looks use the detail
     * background; setPicAuScrolled changes it.
     */
    private boolean picAuScrolled;
    /**
     * Sent as the atten_type attribute of favType 2 statistics; it stays empty until
     * setTongjiPageName is called.
     */
    private String tongjiPageName = "";
    /**
     * Kept in step with the look by setState, handleResult and the reply handlers;
     * setPicAuScrolled reads it, while getState reads the button's selected flag instead.
     */
    private boolean subscribed;//是否已订阅
    private View rootView;

    @BindView(R.id.btnFav)
    TextView mBtnFav;

    @BindView(R.id.favFrame)
    FrameLayout mFavFrame;

    public FavView(Context context) {
        this(context, null);
    }

    public FavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavView(Context context, AttributeSet attrs, int defStyleAttr) { //最后执行这个
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the inflater returns this FrameLayout itself, so the listener set
        // on rootView covers the whole button.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_common_fav, this, true);//添加一个外部布局
        ButterKnife.bind(this,rootView);
        rootView.setOnClickListener(this);
    }


    //防重复点击
    @Override
    public void onClick(View v) {
        // A true result from tryAcquire is treated as a blocked click, and nothing else happens.
        if (ClickThrottleUtils.tryAcquire()) {
            AppLog.logInfo(getTAG(), "isFastClick:or: NoInitConfig");
            return;
        }

        this.toggleWithLogin();
    }

    private String sourceName;
    private int favType;
    private String targetId;
    private Context context;
    private FavoriteApi favService;

    /**
     * Binds the view to a target; context must be a BaseActivity because FavoriteApi receives a
     * cast of it, and later steps cast it to Activity. favType 1 routes clicks to
     * addFavorite/removeFavorite, 2 to followUser/unfollowUser, and any other value sends nothing.
     * Re-attaching the listener restores clicks if an earlier target's request was pending and its
     * reply will now be ignored.
     */
    public void setData(Context context, String sourceName, int favType, String targetId) {
        this.context = context;
        this.sourceName = sourceName;
        this.favType = favType;
        this.targetId = targetId;
        this.favService = new FavoriteApi((BaseActivity) context);
        rootView.setOnClickListener(this);
    }

    /**
     * Without a login the toggle waits for the login callback, so a click made while signed out
     * still completes after signing in.
     */
    private void toggleWithLogin() {
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.startLogin((Activity) context, "", new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    super.onLogin();
                    updateVisibility();
                }
            });
        } else {
            this.updateVisibility();
        }
    }

    private void updateVisibility() {
        // A null user id becomes empty so equals can run; a blank targetId never counts as self.
        String userId = AccountHelper.getUserId() == null ? "" : AccountHelper.getUserId();
        boolean isSelf;
        if (!UrlTextUtils.isBlankValue(targetId) && targetId.equals(userId)) {
            isSelf = true;

        } else {
            isSelf = false;
        }

        // A user cannot follow themselves: a toast is shown and the whole button is hidden.
        if (isSelf) {
            ToastUtils.showToastRes(R.string.me_follow_me);
            rootView.setVisibility(GONE);

        } else {
            rootView.setVisibility(VISIBLE);
            this.dispatchToggle();
        }
    }

    private void dispatchToggle() {
        // The button's selected state, not the subscribed field, decides whether this click adds
        // or removes.
        if (mBtnFav.isSelected()) {//取消订阅、关注
            if (favType == 1) {
                cancelFollowRequest();
            } else if (favType == 2) {
                cancelSubscribeRequest();
            }
        } else {//订阅、关注
            if (favType == 1) {
                followRequest();
            } else if (favType == 2) {
                subscribeRequest();
            }
        }
    }

    /**
     * Type 1 marks an add and type 2 (in postCancelEvent) a removal; state carries favType and
     * subtitle the target id so listeners can match the item.
     */
    private void postAddEvent() {
        EventSelection eventSelection = new EventSelection()
                .setTitle(sourceName)
                .setState(favType)
                .setType(1)
                .setSubtitle(targetId);
        WeiBoAnimeApplication.instance.getRxBus().post(eventSelection);
    }

    private void postCancelEvent() {
        EventSelection eventSelection = new EventSelection()
                .setTitle(sourceName)
                .setState(favType)
                .setType(2)
                .setSubtitle(targetId);
        WeiBoAnimeApplication.instance.getRxBus().post(eventSelection);
    }

    private void cancelSubscribeRequest() {
        if (favService == null) {
            return;
        }
        // Clicks are detached until a reply arrives so a second tap cannot send an overlapping
        // request.
        rootView.setOnClickListener(null);//取消订阅
        // The id is captured so the handlers can tell whether setData moved the view to another
        // target meanwhile.
        final String target = targetId;
        favService.unfollowUser(new ParserSubscriber(null) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                this.<ObjectBean>handleSuccess((ObjectBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException exception) {
                // A stale reply changes nothing, and the listener is left as setData set it.
                if (isTargetChanged(target)) {
                    return;
                }
                rootView.setOnClickListener(FavView.this);//取消订阅onError
                ToastUtils.showToast(exception.getMessage(true));
            }

            protected void handleSuccess(ObjectBean data, CodeMsgBean codeMsg) {
                if (isTargetChanged(target)) {
                    return;
                }
                subscribed = false;
                rootView.setOnClickListener(FavView.this);
                ToastUtils.showToastRes(R.string.cancel_subscription);
                // On this favType 2 path, reaching onSuccess alone counts as removed; no code in
                // codeMsg is checked.
                showUnfavedUi();
                postCancelEvent();
                reportStat(false, target);
            }
        }, targetId);
    }

    private void subscribeRequest() {
        if (favService == null) {
            return;
        }
        rootView.setOnClickListener(null);
        final String target = targetId;

        favService.followUser(new ParserSubscriber(null) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                this.<ObjectBean>handleSuccess((ObjectBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException exception) {
                if (isTargetChanged(target)) {
                    return;
                }
                rootView.setOnClickListener(FavView.this);
                // A server error with code 2 is handled as already followed: the view switches to
                // the followed look and posts the add event, but no statistic is uploaded.
                if (exception.type == ApiException.SOURCE_SERVER && exception.code == 2) {
                    subscribed = true;
                    ToastUtils.showToastRes(R.string.add_subscription);
                    showFavedUi();
                    postAddEvent();
                } else {
                    ToastUtils.showToast(exception.getMessage(true));
                }
            }

            protected void handleSuccess(ObjectBean data, CodeMsgBean codeMsg) {
                if (isTargetChanged(target)) {
                    return;
                }
                subscribed = true;
                rootView.setOnClickListener(FavView.this);
                ToastUtils.showToastRes(R.string.add_subscription);
                showFavedUi();
                postAddEvent();
                reportStat(true, target);
            }
        }, targetId);
    }

    /*取消关注*/
    private void cancelFollowRequest() {
        if (favService == null) {
            return;
        }
        rootView.setOnClickListener(null);
        final String target = targetId;
        this.favService.removeFavorite(new ParserSubscriber(null) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                this.<FavBean>handleSuccess((FavBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException exception) {
                if (isTargetChanged(target)) {
                    return;
                }
                rootView.setOnClickListener(FavView.this);//取消关注onError
                ToastUtils.showToast(exception.getMessage());
            }

            protected void handleSuccess(FavBean data, CodeMsgBean codeMsg) {
                if (isTargetChanged(target)) {
                    return;
                }

                rootView.setOnClickListener(FavView.this);
                // The removal takes effect only if FavBean.isDelSucess accepts the code; otherwise
                // the listener comes back with no toast and no change.
                handleResult(codeMsg.code, codeMsg.message, false); //del
                // The statistic is uploaded whatever code the reply carried.
                reportStat(false, target);
            }
        }, targetId);
    }

    private void followRequest() {
        if (favService == null) {
            return;
        }
        rootView.setOnClickListener(null);
        final String target = targetId;
        this.favService.addFavorite(new ParserSubscriber(null) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                this.<FavBean>handleSuccess((FavBean) parser, codeMsgBean);
            }

            protected void handleSuccess(FavBean data, CodeMsgBean codeMsg) {
                if (isTargetChanged(target)) {
                    return;
                }
                rootView.setOnClickListener(FavView.this);
                handleResult(codeMsg.code, codeMsg.message, true);  //add
                reportStat(true, target);
            }

            @Override
            protected void onError(ApiException exception) {
                if (isTargetChanged(target)) {
                    return;
                }
                rootView.setOnClickListener(FavView.this);//添加关注onError
                // Error code 3 goes through handleResult like a reply, so FavBean.isAddSucess
                // decides whether it counts as followed; other errors only show their message.
                if (exception.code == 3) {
                    handleResult(exception.code, exception.getMessage(), true);
                } else {
                    ToastUtils.showToast(exception.getMessage());
                }
            }
        }, targetId);
    }

    /**
     * Applies a favType 1 reply code: the flag, look, RxBus event and toast change together, and
     * only for a success code; any other code leaves everything as it was, silently.
     */
    private void handleResult(int code, String msg, boolean add) {
        if (add) {//add
            if (FavBean.isAddSucess(code)) {
                subscribed = true;
                showFavedUi();
                postAddEvent();
                ToastUtils.showToastRes(R.string.add_subscription);
            }
        } else {//del
            if (FavBean.isDelSucess(code)) {
                subscribed = false;
                showUnfavedUi();
                postCancelEvent();
                ToastUtils.showToastRes(R.string.cancel_subscription);
            }
        }
    }

    /**
     * Sets the starting look from data already known, with no request, event or statistic. The
     * colours are read through the context field, which only setData fills, so setData has to come
     * first.
     */
    public void setState(boolean subscribed) {
        this.subscribed = subscribed;
        if (subscribed) {
            showFavedUi();
        } else {
            showUnfavedUi();
        }
    }

    /**
     * False before binding; otherwise it reflects the last shown look rather than the subscribed
     * field.
     */
    public boolean getState() {
        return mBtnFav != null && mBtnFav.isSelected();
    }

    private void showUnfavedUi() {//取消
        if (mBtnFav == null) {
            return;
        }
        mBtnFav.setSelected(false);
        mBtnFav.setText("关注");
        int res;
        // Only the Home screen before scrolling uses the detail background for the unfollowed
        // look; every other source uses bg_fav_add_normal.
        if ((sourceName != null && sourceName.equals(HomeActivity.class.getSimpleName())) && !picAuScrolled) {
            res = R.drawable.bg_fav_remove_detail;
        } else {
            res = R.drawable.bg_fav_add_normal;
        }
        mFavFrame.setBackgroundResource(res);
        mBtnFav.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_reader_fav_plus, 0, 0, 0);
        mBtnFav.setTextColor(ContextCompat.getColor(context, R.color.white));
        mFavFrame.setVisibility(View.VISIBLE);
    }


    private void showFavedUi() {
        if (mBtnFav == null) {
            return;
        }
        mBtnFav.setSelected(true);
        mBtnFav.setText("已关注");
        int textColor = R.color.white;
        // The detail background is the default and is kept for an unscrolled HomeActivity source.
        // Example: the ComicReaderActivity simple name gives the reader background with tertiary
        // text, while null or an unlisted name gives bg_fav_remove_normal.
        int favorBgDrawable = R.drawable.bg_fav_remove_detail;
        if (sourceName == null) {
            favorBgDrawable = R.drawable.bg_fav_remove_normal;
        } else {
            if (sourceName.equals(ComicReaderActivity.class.getSimpleName())) {
                favorBgDrawable = R.drawable.bg_fav_remove_reader;
                textColor = R.color.normal_font_tertiary;
            } else if (sourceName.equals(ComicDetailActivity.class.getSimpleName())) {
                favorBgDrawable = R.drawable.bg_fav_remove_detail;
            } else if (sourceName.equals(HomeActivity.class.getSimpleName()) && !picAuScrolled) {
                //首页未滚动时保持详情样式
            } else {
                favorBgDrawable = R.drawable.bg_fav_remove_normal;
            }
        }
        mFavFrame.setBackgroundResource(favorBgDrawable);
        // The plus icon shown in the unfollowed look is cleared here.
        mBtnFav.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mBtnFav.setTextColor(ContextCompat.getColor(context, textColor));
        mFavFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private String getTAG() {
        return this.getClass().getSimpleName();
    }

    /**
     * True when the view is unbound or now points at another id, e.g. setData moved from id A to
     * id B before A's reply came.
     */
    private boolean isTargetChanged(String target) {
        return targetId == null || !targetId.equals(target);
    }

    /**
     * Add sends status "0" and removal "1". favType 1 uploads only when context is a
     * ComicDetailActivity, using the captured target id; favType 2 always uploads, using the page
     * name and the current targetId field.
     */
    private void reportStat(boolean add, String target) {
        if (this.favType == 1) {
            if ((Activity) context instanceof ComicDetailActivity) {
                String[] attrs = new String[]{"comic_id", "follow_status"};
                Object[] values = new Object[]{target, (add ? "0" : "1")};
                PointLog.upload(attrs, values, "99", "015", "002");
            }

        } else if (this.favType == 2) {
            String[] attrs = new String[]{"atten_type", "author_id", "follow_type"};
            String[] values = new String[]{this.tongjiPageName, this.targetId, (add ? "0" : "1")};
            PointLog.upload(attrs, values, "99", "024", "001");
        }
    }


    public void setTongjiPageName(String tongjiPageName) {
        this.tongjiPageName = tongjiPageName;
    }

    /**
     * Restyles only the frame background for the Home scroll state. When scrolled, the subscribed
     * field picks the normal followed or unfollowed background; when not scrolled,
     * bg_fav_remove_detail is set for either state.
     */
    public void setPicAuScrolled(boolean picAuScrolled) {
        this.picAuScrolled = picAuScrolled;
        if (picAuScrolled) {
            if (subscribed) {
                mFavFrame.setBackgroundResource(R.drawable.bg_fav_remove_normal);
            } else {
                mFavFrame.setBackgroundResource(R.drawable.bg_fav_add_normal);
            }
        } else {
            mFavFrame.setBackgroundResource(R.drawable.bg_fav_remove_detail);
        }
    }
}
