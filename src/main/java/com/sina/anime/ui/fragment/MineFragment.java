/*
 * Drives the user account tab. On data init it starts the check-in animation, subscribes to the
 * application-wide event stream and, when hosted by MainActivity, registers itself for check-in
 * toggles. On each resume and each time the tab becomes visible, requestUserInfo fetches the
 * profile of a logged-in user, stores it and redraws the header through refreshAccountView and
 * bindUserInfo; a logged-out user gets zeroed counters and the default avatar. All bound clicks go
 * to onViewClicked, which throttles them and, for rows that need an account, starts login first
 * and repeats the navigation in the login callback.
 */
package com.sina.anime.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.db.UserBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.rxbus.EventRecharge;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventValue;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.AlreadyActivity;
import com.sina.anime.ui.activity.AuthorModeActivity;
import com.sina.anime.ui.activity.BrowsingActivity;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.CommunityTabLayoutActivity;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.MyFocusActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.msg.MyMessagesActvity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.callback.OnToggleListener;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.CheckInUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.FormatUtils;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.StateButton;

import sources.glide.ImageLoader;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Implements OnToggleListener so that MainActivity can show or hide the check-in tips image
 * through onToggle once registerToMainActivity has added this fragment.
 */
public class MineFragment extends BaseAndroidFragment implements OnToggleListener {

    /**
     * Bound fields are filled by MineFragment_ViewBinding from the inflated layout and set back to
     * null in its unbind; bindUserInfo returns early if any of four of them is null.
     */
    @BindView(R.id.imgUserIcon)
    ImageView mImgUserIcon;
    /**
     * Its drawable is cast straight to AnimationDrawable in startProgressAnimation, so the layout
     * must give it a frame animation.
     */
    @BindView(R.id.progressAnimation)
    ImageView mProgressAnimation;
    /**
     * Shows the sign text image only while setTipsVisible(true) is in effect; clicks on it take
     * the same branch as clicks on the animation.
     */
    @BindView(R.id.progressAnimationTips)
    ImageView mProgressAnimationTips;
    @BindView(R.id.mine_hint_login)
    TextView mMineHintLogin;
    @BindView(R.id.accountBalance)
    TextView mAccountBalance;
    @BindView(R.id.accountCatCookie)
    TextView mAccountCatCookie;
    @BindView(R.id.llAccountInfo)
    LinearLayout mLlAccountInfo;
    @BindView(R.id.relAuthorMode)
    RelativeLayout mRelAuthorMode;
    @BindView(R.id.authorModeLine)
    View mAuthorModeLine;
    /**
     * Created on the first logged-in call to requestUserInfo and reused afterwards; it stays null
     * while no logged-in request has been made.
     */
    private UserApi userInfoApi;

    /**
     * Attaches an empty Bundle; no values are put into it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected String getPageTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * A logged-in user gets tips decided by the check-in request. A logged-out user gets the tips
     * forced visible and the author-mode row and its divider hidden.
     */
    @Override
    protected void initData() {
        startProgressAnimation();
        subscribeEvents();
        registerToMainActivity();
        if (AccountHelper.isLoggedIn()) {
            refreshAuthorMode();
        } else {
            setTipsVisible(true);
            hideViews(mRelAuthorMode, mAuthorModeLine);
        }
    }

    /**
     * Only a MainActivity host receives the listener; with no activity attached or another host
     * type, nothing is registered.
     */
    private void registerToMainActivity() {
        if (getActivity() == null) return;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addCheckinListener(this);
        }
    }

    @Override
    public String getPageName() {
        return "我的页面";
    }

    /**
     * Branches on the type of each object emitted by the application's request observable; the
     * subscription is handed to addDisposable.
     */
    private void subscribeEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(obj -> {
                    if (null != obj) {
                        if (obj instanceof EventResultCode) {
                            EventResultCode eventCode = (EventResultCode) obj;
                            // A login-required result runs the check-in request again and sets the
                            // author row from AccountHelper.isKol, not from the stored UserBean
                            // that refreshAccountView reads.
                            if (eventCode.isLoginRequired()) {
                                refreshAuthorMode();
                                if (AccountHelper.isKol()) {
                                    showViews(mRelAuthorMode, mAuthorModeLine);
                                } else {
                                    hideViews(mRelAuthorMode, mAuthorModeLine);
                                }
                            } else if (eventCode.isBanned()) {
                                setTipsVisible(true);
                                hideViews(mRelAuthorMode, mAuthorModeLine);
                            }
                        } else if (obj instanceof EventValue) {
                            EventValue eventValue = (EventValue) obj;
                            // Only value 1 is acted on; any other value leaves the tips image as
                            // it is.
                            if (eventValue.getValue() == 1) {
                                setTipsVisible(false);
                            }
                        } else if (null != obj && obj instanceof EventRecharge) {
                            EventRecharge eventInfo = (EventRecharge) obj;
                            // Recharge events of any other type are ignored; for 101 the balance
                            // is read again from AccountHelper rather than from the event.
                            if (eventInfo.eventType == 101) {
                                mAccountBalance.setText(String.valueOf(AccountHelper.getUserTotalVcoin()));
                            }
                        } else if (obj instanceof EventMessageDot) {
                            // The stored event is later forwarded to MyMessagesActvity when the
                            // message row is clicked, so the last event received is passed on,
                            // even one with a zero count.
                            messageDot = (EventMessageDot) obj;
                            // A count above zero is formatted with FormatUtils.formatWanCount and
                            // shown on the badge; zero or less hides it.
                            if (null != messageDot && messageDot.getAllNum() > 0L) {
                                myMessageNum.setText(FormatUtils.formatWanCount(messageDot.getAllNum()));
                                showViews(myMessageNum);
                            } else {
                                hideViews(myMessageNum);
                            }
                        }
                    }
                }
        ));
    }

    /**
     * The host is cast to BaseActivity, so a host of any other type throws ClassCastException; the
     * flag passed to the callback becomes the tips visibility.
     */
    private void refreshAuthorMode() {
        CheckInUtils.requestCheckIn((BaseActivity) getActivity(), showTips -> setTipsVisible(showTips));
    }

    /**
     * Hiding also sets resource 0, which drops the drawable while the view is gone; showing sets
     * icon_sign_text again each time.
     */
    private void setTipsVisible(boolean visible) {
        if (visible) {
            mProgressAnimationTips.setImageResource(R.mipmap.icon_sign_text);
            mProgressAnimationTips.setVisibility(View.VISIBLE);
        } else {
            mProgressAnimationTips.setImageResource(0);
            mProgressAnimationTips.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the frame animation only if the drawable exists and is not already running, so a
     * repeated call does not restart it.
     */
    private void startProgressAnimation() {
        AnimationDrawable checkInAnimation = (AnimationDrawable) mProgressAnimation.getDrawable();
        if (null != checkInAnimation && !checkInAnimation.isRunning()) {
            checkInAnimation.start();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindUserInfo(UserBean userBean) {
        if (null == mMineHintLogin || null == mAccountBalance || null == mAccountCatCookie || null == mImgUserIcon) {
            return;
        }
        mMineHintLogin.setText(userBean.userNickname);
        mAccountBalance.setText(String.valueOf(AccountHelper.getUserTotalVcoin()));
        mAccountCatCookie.setText(String.valueOf(userBean.userTotalCredit));
        ImageLoader.loadImage(getActivity(), userBean.userAvatar, R.mipmap.bg_image_avatar_default, mImgUserIcon, true);
    }

    @OnClick({R.id.imgUserIcon, R.id.progressAnimation, R.id.progressAnimationTips,
            R.id.relFocusMy, R.id.relAuthorMode, R.id.relMyMessage, R.id.relBrowsing,
            R.id.relDownload, R.id.relOrderRecord, R.id.relAlready, R.id.relSetting, R.id.llBlance, R.id.llCookie,
            R.id.id_rl_welfare, R.id.id_rl_mobi_pay})
    public void onViewClicked(View v) {
        // When tryAcquire returns true, the click is dropped before any navigation or statistic
        // upload.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_rl_mobi_pay:
                if (AccountHelper.isLoggedIn()) {
                    MobiPayActivity.start(getActivity(), getPageTag());
                } else {
                    AccountHelper.startLogin(getActivity(), getPageTag(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            MobiPayActivity.start(getActivity(), getPageTag());
                        }
                    });
                }
                break;
            case R.id.id_rl_welfare:
                if (AccountHelper.isLoggedIn()) {
                    String welfareUrl = "http://comic-portal.example/special/day_welfare/index";
                    WebViewActivity.startInternal(getActivity(), 0, welfareUrl, "每日福利");
                } else {
                    AccountHelper.startLogin(getActivity(), getPageTag(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            String welfareUrl = "http://comic-portal.example/special/day_welfare/index";
                            WebViewActivity.startInternal(getActivity(), 0, welfareUrl, "每日福利");
                        }
                    });
                }
                PointLog.upload("04", "020", "001");
                break;
            case R.id.imgUserIcon:
                onUserIconClicked();
                break;
            case R.id.llBlance:
                if (AccountHelper.isLoggedIn()) {
                    MobiDetailsActivity.start(getActivity());
                } else {
                    AccountHelper.startLogin(getActivity(), getPageTag(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            MobiDetailsActivity.start(getActivity());
                        }
                    });
                }
                PointLog.upload("04", "022", "001");
                break;
            case R.id.llCookie:
                if (AccountHelper.isLoggedIn()) {
                    CatCookieDetailsActivity.start(getActivity());
                } else {
                    AccountHelper.startLogin(getActivity(), getPageTag(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            CatCookieDetailsActivity.start(getActivity());
                        }
                    });
                }
                PointLog.upload("04", "023", "001");
                break;
            // The animation and its tips share this branch. The statistic goes out before the
            // login check, so it is counted even when the user is sent to log in first.
            case R.id.progressAnimation:
            case R.id.progressAnimationTips:
                PointLog.upload("04", "001", "002");
                if (!AccountHelper.isLoggedIn()) {
                    // after logging in, repeat the click
                    AccountHelper.startLogin(getActivity(), getPageTag(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            v.performClick();
                        }
                    });
                    // Returns instead of breaking so that SignActivity is not opened before login;
                    // the repeated click reaches it once the user is logged in.
                    return;
                }
                SignActivity.start(getActivity(), getPageTag());
                break;
            case R.id.relAlready: // 已购
                IntentUtils.startActivityByClass(getActivity(), AlreadyActivity.class);
                break;
            case R.id.relSetting: //设置
                IntentUtils.startActivityByClass(getActivity(), SettingActivity.class);
                break;
            // Download management opens whatever the login state.
            case R.id.relDownload: // 缓存
                DevLog2.log("我的页面点击下载管理" + getString(R.string.openCollectPath));
                PointLog.upload("04", "003", "001");
                DownLoadControlActivity.start(getActivity(), DownLoadControlAdapter.MODE_FROM_DETAIL);
                break;
            case R.id.relBrowsing: // 浏览历史
                IntentUtils.startActivityByClass(getActivity(), BrowsingActivity.class);
                PointLog.upload("04", "004", "001");
                break;
            case R.id.relOrderRecord:
                CommunityTabLayoutActivity.start(getActivity(), 4);
                break;
            case R.id.relFocusMy: // 我的关注
                if (AccountHelper.isLoggedIn()) {
                    MyFocusActivity.start(getActivity());
                } else {
                    AccountHelper.startLogin(getActivity(), getPageTag(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            MyFocusActivity.start(getActivity());
                        }
                    });
                }
                PointLog.upload("04", "028", "001");
                break;
            case R.id.relMyMessage:
                if (AccountHelper.isLoggedIn()) {
                    // messageDot is read when the call runs, so it is null if no EventMessageDot
                    // has arrived yet; in the login path it is read when onLogin fires.
                    MyMessagesActvity.start(getActivity(), messageDot);
                } else {
                    AccountHelper.startLogin(getActivity(), getPageTag(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            MyMessagesActvity.start(getActivity(), messageDot);
                        }
                    });
                }
                PointLog.upload("04", "029", "001");
                break;
            // This row is shown only when the KOL flag checked in refreshAccountView or in the
            // login event is set.
            case R.id.relAuthorMode:
                IntentUtils.startActivityByClass(getActivity(), AuthorModeActivity.class);
                break;
        }
    }

    /**
     * With no network, a toast replaces the login attempt; a logged-in user is taken to
     * MyUserInfoActivity.
     */
    private void onUserIconClicked() {
        if (!AccountHelper.isLoggedIn()) {
            if (NetworkUtils.isNetworkAvailable()) {
                AccountHelper.launchLoginIfNeeded(getActivity());
            } else {
                ToastUtils.showToastRes(R.string.error_net_unavailable);
            }
        } else {
            //个人设置
            IntentUtils.startActivityByClass(getActivity(), MyUserInfoActivity.class);
        }
    }

    /**
     * Refreshes user info each time the fragment becomes the visible page; becoming hidden does
     * nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) return;
        requestUserInfo();
    }

    /**
     * Refreshes on every resume, so returning from any activity opened here, such as login or
     * payment, reloads the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestUserInfo();
    }

    /**
     * The logged-out path redraws at once with zero values. The logged-in path redraws only after
     * the request returns, either with a valid user or with an error.
     */
    private void requestUserInfo() {
        if (AccountHelper.isLoggedIn()) {
            if (null == userInfoApi) {
                userInfoApi = new UserApi(this);
            }
            // 初始化用户的数据,并在首页或者更多页面显示
            userInfoApi.getUserInfo(new ParserSubscriber(getActivity()) {
                @Override
                protected void onSuccess(Parser object, CodeMsgBean codeMsgBean) {
                    UserBean userInfo = (UserBean) object;
                    saveUserInfo(userInfo, codeMsgBean);
                }

                protected void saveUserInfo(UserBean userInfo, CodeMsgBean codeMsgBean) {
                    // A null bean, a blank userId or the userId "0" counts as no user: the stored
                    // data stays as it is and the header is not redrawn. Otherwise the stored user
                    // data is cleared before the new bean is saved, so refreshAccountView reads
                    // the new record.
                    if (userInfo == null || UrlTextUtils.isBlankValue(userInfo.userId)
                            || "0".equals(userInfo.userId)) {
                        return;
                    }
                    AccountHelper.clearUserData();
                    userInfo.save();
                    refreshAccountView();
                }

                @Override
                protected void onError(ApiException t) {
                    // On error, the header is redrawn from whatever user data is already stored.
                    refreshAccountView();
                    AppLog.logErrorWithTag(t.getMessage(true));
                }
            });
        } else {
            refreshAccountView();
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshAccountView() {
        try {
            if (AccountHelper.isLoggedIn()) {
                UserBean userBean = AccountHelper.getUserBean();
                if (userBean != null) {
                    bindUserInfo(userBean);
                    if (userBean.isKol) {
                        showViews(mRelAuthorMode, mAuthorModeLine);
                    } else {
                        hideViews(mRelAuthorMode, mAuthorModeLine);
                    }
                }
            } else {
                // Resets both counters to 0, shows the login hint and loads the default avatar.
                mAccountBalance.setText("0");
                mAccountCatCookie.setText("0");
                mMineHintLogin.setText(R.string.hint_login);
                ImageLoader.loadAvatar(getActivity(), "", R.mipmap.bg_image_avatar_default, mImgUserIcon);
            }
        } catch (Exception e) {
            AppLog.logErrorWithTag(String.valueOf(e));
        }
    }

    /**
     * Uploads the page-view statistic once, on first visibility, not on every resume.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        PointLog.upload("04", "001", "000");
    }

    /**
     * Called from MainActivity after registration to show or hide the check-in tips.
     */
    @Override
    public void onToggle(boolean visible) {
        setTipsVisible(visible);
    }

    /**
     * Badge for the unread message total; it is bound, and cleared on unbind, like the fields
     * above.
     */
    @BindView(R.id.myMessageNum)
    StateButton myMessageNum;
    /**
     * Last EventMessageDot received from the bus; null until the first one arrives.
     */
    private EventMessageDot messageDot;
}
