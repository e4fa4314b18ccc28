/*
 * Shows the daily check-in screen. Once the user is logged in, it loads the check-in summary and
 * paints the button, remaining-days text, day strip and instructions from it, and it sends a
 * check-in request when the button is tapped. todaySigned and canSign decide whether a tap sends a
 * request. signBean keeps the last loaded summary, so a later success, or a check-in event from
 * another screen, can redraw the page from signBean.resetTodaySignedData() without reloading. On
 * success the result is also sent on the app event bus, as an EventValue post and as a React
 * event, so other screens refresh. The toolbar fades from transparent to opaque as the page
 * scrolls.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.sign.DayItem;
import com.sina.anime.bean.sign.SignBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.ChallengeStatTracker;
import com.sina.anime.rn.runtime.ReactEventEmitter;
import com.sina.anime.rxbus.EventSign;
import com.sina.anime.rxbus.EventValue;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.SignDayLayout;

import io.reactivex.functions.Consumer;

import sources.retrofit2.api.SignApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SignActivity extends BaseAndroidActivity {
    // ========================================意图参数========================================

    private String className = "";
    private String webUrl = "";

    // ========================================意图参数========================================

    public static void start(Context context, String fragmentName) {
        // Starts without extras, so isWelfarePage is false for screens opened this way.
        context.startActivity(new Intent(context, SignActivity.class));
    }

    /**
     * Passes the entrance and URL that isWelfarePage later matches to decide whether the welfare
     * image reacts to taps.
     */
    public static void startWithExtras(Context context, String entrance, String webUrl) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("class_name", entrance);
        intent.putExtra("web_url", webUrl);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SignActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 是否已经签到
     */
    private boolean todaySigned = false;

    /**
     * Sends both the summary load and the check-in request; each result comes back through a
     * ParserSubscriber bound to this activity.
     */
    private SignApi signPresenter = new SignApi(this);

    /**
     * True between onResume and onPause; the bus handler uses it to skip check-in events while
     * this screen is in front.
     */
    private boolean resumed;
    /**
     * Cleared while a check-in request is in flight so repeated taps cannot send a second one;
     * every result path sets it back to true.
     */
    private boolean canSign = true;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;

    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;

    @BindView(com.facebook.react.R.id.scrollView)
    NestedScrollView mScrollview;

    @BindView(R.id.btnSign)
    FrameLayout mBtnSign;

    @BindView(R.id.tvSignMess)
    TextView mTvSignMess;

    @BindView(R.id.progressAnimation)
    ImageView mProgressAnimation;

    @BindView(R.id.progressAnimationTips)
    TextView mProgressAnimationTips;

    @BindView(R.id.signDayLayout)
    SignDayLayout mSignDayLayout;

    @BindView(R.id.tvSignInstruction)
    TextView mTvSignInstruction;

    /**
     * Created lazily by showLoginDialog and set to null by dismissDialog, so each request gets a
     * fresh dialog.
     */
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_sign;
    }

    @Override
    public String getPageName() {
        return "签到页";
    }

    @Override
    protected void initViews() {
        // Extras are read first so isWelfarePage sees them when the summary arrives.
        Intent intent = getIntent();
        if (intent != null) {
            className = intent.getStringExtra("class_name");
            webUrl = intent.getStringExtra("web_url");
        }

        initToolbar(mToolbar, getString(R.string.activity_sign));
        hideTitleLine();
        hideViews(mToolbarMenu);
        // Opaque toolbar with dark title and icons while the loading view covers the page;
        // updateSign switches it to transparent once data is shown.
        updateToolbarAlpha(1);

        initListeners();

        // false shows the loading view while the summary loads; onRetry passes the same value.
        setHiddenState(false);

        registerRxBus();
    }

    /**
     * If the user is logged out, it starts login and returns, so no request goes out; after login
     * it calls itself again with the same flag. A null bean, or one flagged isObjNull, shows the
     * empty message and leaves signBean unchanged.
     */
    private void setHiddenState(final boolean hiddenState) {
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.startLogin(this, getPageName2(), new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    super.onLogin();
                    setHiddenState(hiddenState);
                }
            });
            return;
        }

        if (!hiddenState) {
            showEmptyView();
        }

        signPresenter.loadSignIndex(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onSignLoaded((SignBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                showErrorMessage(e.getMessage());
            }

            protected void onSignLoaded(SignBean bean, CodeMsgBean codeMsgBean) {
                if (null == bean || bean.isObjNull) {
                    showEmptyMessage(getString(R.string.empty_sign));
                } else {
                    // Stored for later redraws after a check-in; todaySigned comes from the
                    // server, so a day already signed makes taps send nothing.
                    signBean = bean;
                    todaySigned = bean.isTodaySigned;

                    updateSign(signBean);
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        setHiddenState(false);
    }

    /**
     * Last summary loaded by setHiddenState; it stays null until a load succeeds, and while it is
     * null the redraws after a check-in are skipped.
     */
    private SignBean signBean;

    /**
     * 更新签到状态
     */
    private void updateSign(SignBean data) {
        //隐藏空页面
        hideEmptyView();

        // Transparent toolbar over the header; the scroll listener raises the alpha again as the
        // page moves.
        updateToolbarAlpha(0);
        showSignState(data);
        startWelfareAnimation();
        updateDays(data.sevenDays);
        showInstruction(data.config_desc);
    }

    /**
     * 请求签到
     */
    private void requestCheckIn() {
        // canSign is cleared and the blocking dialog shown before the request, so the tap handler
        // ignores further taps until a callback below restores canSign.
        canSign = false;
        showLoginDialog();

        signPresenter.signIn(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onSignInResult((CreditBean) parser, codeMsgBean);
            }

            protected void onSignInResult(CreditBean data, CodeMsgBean codeMsgBean) {
                // Success needs a success code and a non-null body. Anything else restores canSign
                // and toasts the server message when there is one, leaving todaySigned false so
                // the user can try again.
                if (null != codeMsgBean && codeMsgBean.isSuccess() && null != data) {
                    todaySigned = true;
                    canSign = true;

                    //签到结果Toast
                    ToastUtils.showToastRes(R.string.rsign_success);
                    if (!TextUtils.isEmpty(data.message)) {
                        ToastUtils.showCustomToast(data.message);
                    }

                    ChallengeStatTracker.getInstance().reportAction(2);
                    // 更新签到UI
                    if (signBean != null) {
                        // Redraws from the stored summary marked as signed, with no reload from
                        // the server.
                        updateSign(signBean.resetTodaySignedData());
                    }
                    // 通知其他页面更新签到数据
                    new EventSign(1).sendRxBus();
                    // Besides the bus event, it posts EventValue(1) and emits a React event so
                    // pages outside this activity refresh too; while this screen is resumed, its
                    // own bus handler skips the EventSign.
                    new EventValue().setValue(1).post();
                    ReactEventEmitter.emitEvent(SignActivity.this, "kNativeCheckInSuccess", null);
                } else {
                    canSign = true;
                    if (null != codeMsgBean) {
                        ToastUtils.showToast(codeMsgBean.message);
                    }
                }

                // Runs on both branches, so the loading dialog does not outlive the request.
                dismissDialog();
            }

            @Override
            protected void onError(ApiException e) {
                canSign = true;
                // Error code 2 takes the success path without the toasts and the React event: the
                // day is marked signed and the page is redrawn. Every other error only toasts its
                // message and leaves todaySigned false.
                if(e.code == 2){
                    todaySigned = true;
                    ChallengeStatTracker.getInstance().reportAction(2);
                    new EventValue().setValue(1).post();
                    // 更新签到UI
                    if (signBean != null) {
                        updateSign(signBean.resetTodaySignedData());
                    }
                    // 通知其他页面更新签到数据
                    new EventSign(1).sendRxBus();
                }else{
                    ToastUtils.showToast(e.getMessage());
                }

                // Runs for both error branches, so the dialog closes on failure too.
                dismissDialog();
            }
        });
    }


    /**
     * 更新头部透明度
     */
    private void updateToolbarAlpha(float alpha) {
        // The scroll listener can pass values above 1, so they are clamped. Example: with toolbar
        // bottom 200, scrollY 100 gives 0.5, alpha 127 and white title and icons; scrollY 170
        // gives 0.85, past 0.8, so dark title and icons; scrollY 400 gives 2, clamped to 1, alpha
        // 255.
        if (alpha > 1) {
            alpha = 1;
        }
        // mutate keeps the alpha change on this toolbar's background and off any drawable state it
        // shares.
        mToolbar.getBackground().mutate().setAlpha((int) (255 * alpha));

        if (alpha > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbarMenu.setBackground(getResources().getDrawable(R.drawable.selector_recharge_introduce_dark));
        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbarMenu.setBackground(getResources().getDrawable(R.drawable.selector_recharge_introduce));
        }
    }

    /**
     * A negative surplusDays hides the remaining-days text, while 0 or more shows it; for example,
     * 3 reads as three days left until the update.
     */
    private void showSignState(SignBean bean) {
        int surplusDays = bean.surplusDays;

        mTvSignMess.setText("还有" + surplusDays + "天更新");

        // Only the signed branch changes the text color; the unsigned branch keeps whatever color
        // the view already has.
        if (bean.isTodaySigned) {//今天签到过
            mBtnSign.setBackgroundResource(R.mipmap.btn_sign_ed);
            mTvSignMess.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        } else {
            // 默认未签到图片资源展示
            mBtnSign.setBackgroundResource(R.drawable.btn_sign_selected);
        }

        if (surplusDays >= 0) {
            showViews(mTvSignMess);
        } else {
            hideViews(mTvSignMess);
        }
    }

    /**
     * Starts the frame animation if the image holds a drawable; the cast expects an
     * AnimationDrawable. When the screen was opened from the welfare web page, the tip is hidden
     * and the touch listener consumes every touch, so the click listener set below never fires on
     * the image.
     */
    private void startWelfareAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgressAnimation.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }

        if (isWelfarePage()) {
            mProgressAnimationTips.setVisibility(View.GONE);
            mProgressAnimation.setClickable(false);
            mProgressAnimation.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // Set on every call, even when the tip is hidden.
        mProgressAnimationTips.setBackgroundResource(R.drawable.bg_sign_tips);
        mProgressAnimationTips.setText(getResources().getString(R.string.click_get_welfare));

        // Shared by the image and the tip. When ClickThrottleUtils.tryAcquire returns true the tap
        // is dropped; logged-out users log in first and the page opens from the login callback.
        View.OnClickListener clickListener = v -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            if (AccountHelper.isLoggedIn()) {
                WebViewActivity.startInternal(SignActivity.this, 0, "http://comics.example/special/day_welfare/index", "每日福利");
            } else {
                AccountHelper.startLogin(SignActivity.this, getPageName2(), new LoginListenerAdapter() {
                    @Override
                    public void onLogin() {
                        super.onLogin();
                        WebViewActivity.startInternal(SignActivity.this, 0, "http://comics.example/special/day_welfare/index", "每日福利");
                    }
                });
            }
        };
        mProgressAnimation.setOnClickListener(clickListener);
        mProgressAnimationTips.setOnClickListener(clickListener);
    }

    private void updateDays(DayItem[] items) {
        mSignDayLayout.setDays(items);
    }

    /**
     * The text view is shown on every load, even when the instruction is empty.
     */
    private void showInstruction(String instruction) {
        showViews(mTvSignInstruction);
        mTvSignInstruction.setText(instruction);
    }

    private void initListeners() {
        //如果已经签到过或正在请求签到 则不能点击
        mBtnSign.setOnClickListener(v -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }

            // After login, performClick runs this listener again, so the throttle, signed and
            // pending checks still apply.
            if (!AccountHelper.isLoggedIn()) {
                AccountHelper.startLogin(SignActivity.this, getPageName2(), new LoginListenerAdapter() {
                    @Override
                    public void onLogin() {
                        super.onLogin();
                        mBtnSign.performClick();
                    }
                });
                return;
            }

            // todaySigned stops a repeat check-in once done; canSign stops a second request while
            // one is pending.
            if (!todaySigned && canSign) {
                PointLog.upload("04", "013", "001");
                requestCheckIn();
            }
        });
        mScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows with scroll relative to the toolbar height: 0 at the top, and 1
                // (opaque) once the page has scrolled by the toolbar's bottom edge; larger values
                // are clamped.
                updateToolbarAlpha(scrollY / (float) mToolbar.getBottom());
            }
        });
    }

    /**
     * Creates the dialog only when none exists and shows it only if it is not already showing, so
     * back-to-back calls add no second dialog; taps outside do not cancel it.
     */
    private void showLoginDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.showLoadingDialogRes(this, R.string.login_hint_sign);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog.isShowing() == false) {
            loadingDialog.show();
        }
    }

    /**
     * Skipped while the activity is finishing; otherwise it dismisses and forgets the dialog so
     * showLoginDialog builds a new one.
     */
    private void dismissDialog() {
        if (isFinishing()) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * True only for the web view entrance together with the welfare URL; calling equals on the
     * constant keeps null extras from throwing.
     */
    private boolean isWelfarePage() {
        return WebViewActivity.class.getSimpleName().equals(className) && "http://comics.example/special/day_welfare/index"
                .equals(webUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Listens on the app-wide request bus. An EventSign with status 1 that arrives while this
     * screen is not resumed redraws it from signBean marked as signed, so a check-in made on
     * another screen shows here on return; nulls and other events are ignored.
     */
    private void registerRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            if (event == null) {
                return;
            }
            if (event instanceof EventSign) {
                EventSign eventSign = (EventSign) event;
                if (1 == eventSign.status && !resumed) {
                    if (signBean != null) {
                        updateSign(signBean.resetTodaySignedData());
                    }
                }
            }
        }));
    }
}
