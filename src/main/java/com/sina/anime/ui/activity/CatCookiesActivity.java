/*
 * Shows the user's cat-cookie total, an optional banner and one row per credit item, all from a
 * single credit request. The screen starts behind the empty view with a running frame animation,
 * plus the cached total when logged in; setHiddenState then fetches and fills the counter, banner
 * and rows. Tapping a row opens SignActivity for a result, and a successful return reloads with
 * the check-in item marked. Scrolling fades the toolbar from transparent to white, while the
 * details link and help menu open other screens.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.credit.BannerBean;
import com.sina.anime.bean.credit.CreditItemBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.view.SettingItemLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

import java.util.List;

import sources.retrofit2.api.CreditApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class CatCookiesActivity extends BaseAndroidActivity {
    private CreditApi creditRequest;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressAnimation)
    ImageView mProgressAnimation;
    @BindView(R.id.imgBanner)
    DynamicHeightImageView mImgBanner;
    @BindView(R.id.rlHeaderContainer)
    DynamicHeightRelativeLayout mRlHeaderContainer;
    @BindView(R.id.llContainer)
    LinearLayout mLlContainer;
    @BindView(R.id.textCatCookieCount)
    NumberRunningTextView mTextCatCookieCount;
    @BindView(R.id.textCatCookieCountDes)
    TextView mTextCatCookieCountDes;
    @BindView(R.id.textCatDetails)
    TextView mTextCatDetails;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.llContent)
    LinearLayout mLlContent;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;

    public CatCookiesActivity() {
        // The API object is built in the constructor, before any view exists, so it is ready for
        // the first load in initViews.
        this.creditRequest = new CreditApi(this);
    }

    public static void start(Context context, String from) {
        Intent it = new Intent(context, CatCookiesActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cat_cookie;
    }

    @Override
    protected void initViews() {
        initContentViews();
        initListeners();
        showEmptyView();
        // The first load passes false, so no item is marked as checked in.
        setHiddenState(false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Clears the rows so stale items are not shown while the reload runs.
        if (mLlContainer != null &&
            mLlContainer.getChildCount() > 0) {
            mLlContainer.removeAllViews();
        }
        setHiddenState(false);
    }

    private void initContentViews() {
        initToolbar(mToolbar,"我的喵饼");
        applyTransparentToolbar();
        // The progress image's drawable must be an AnimationDrawable for this cast; the null check
        // only covers an image without a drawable.
        AnimationDrawable frameAnimation = (AnimationDrawable) mProgressAnimation.getDrawable();
        if (frameAnimation != null) {
            frameAnimation.start();
        }
        // Runs once the header has been laid out and its height is known, then removes itself so
        // later layouts do not resize the empty view again.
        mRlHeaderContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustEmptyLayoutHeight();
                mRlHeaderContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Shows the cached total at once; a non-empty total from the server replaces it in
        // handleCreditResult.
        if (AccountHelper.isLoggedIn()) {
            int totalCredit = AccountHelper.getUserTotalCredit();
            mTextCatCookieCount.setContent(String.valueOf(totalCredit));
        }
    }

    private void adjustEmptyLayoutHeight() {
        int screenHeight = ScreenUtils.getScreenHeight();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        int headerHeight = mRlHeaderContainer.getMeasuredHeight();
        // The cast requires the empty layout's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEmptyLayoutView.getLayoutParams();
        // From KitKat on only the header is subtracted; older versions also subtract the status
        // bar. A 1920 px screen, 600 px header and 72 px status bar give 1320 px versus 1248 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.height = screenHeight - headerHeight;
        } else {
            params.height = screenHeight - headerHeight - statusBarHeight;
        }
        mEmptyLayoutView.setLayoutParams(params);
    }

    private void initListeners() {
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Fraction of the toolbar's bottom edge scrolled past: a bottom of 200 px and scrollY
            // 100 give 0.5, drawn as alpha 127; at 200 or more the bar switches to dark mode.
            float percent = scrollY / (float) mToolbar.getBottom();
            if (percent >= 1) {
                setToolbarDark(true);
            } else {
                setToolbarDark(false);
                mToolbar.getBackground().mutate().setAlpha((int) (255 * percent));
            }
        });
        mTextCatDetails.setOnClickListener(v -> {
            // A true result from ClickThrottleUtils.tryAcquire drops the click.
            if (ClickThrottleUtils.tryAcquire()) return;
            CatCookieDetailsActivity.start(CatCookiesActivity.this);
        });
    }

    /**
     * isNeedMarkSign is true only for the reload after a successful return from SignActivity.
     */
    private void setHiddenState(boolean isNeedMarkSign) {
        creditRequest.loadMyCredit(new ParserSubscriber<MyCreditBean>(this) {
            @Override
            protected void onSuccess(MyCreditBean parser, CodeMsgBean codeMsg) {
                handleCreditResult(parser, codeMsg);
            }

            protected void handleCreditResult(MyCreditBean myCreditBean, CodeMsgBean codeMsg) {
                // A null body leaves the empty view in place; any non-null body hides it, even if
                // its parts are missing.
                if (myCreditBean != null) {
                    hideEmptyView();
                    // An empty total keeps whatever the counter already shows, such as the cached
                    // value.
                    if (!TextUtils.isEmpty(myCreditBean.user_total_credit)) {
                        mTextCatCookieCount.setContent(myCreditBean.user_total_credit);
                    }
                    if (myCreditBean.mBannerBean != null) {
                        showViews(new View[]{mImgBanner});
                        loadBanner(myCreditBean.mBannerBean);
                    } else {
                        hideViews(new View[]{mImgBanner});
                    }
                    // A null or empty item list keeps whatever rows are already in the container.
                    if (myCreditBean.mCreditItemBeanList != null && !myCreditBean.mCreditItemBeanList.isEmpty()) {
                        // Marking happens before the rows are built, so each SettingItemLayout
                        // receives the updated flag.
                        if (isNeedMarkSign) {
                            markCheckIn(myCreditBean.mCreditItemBeanList);
                        }
                        addCreditItems(myCreditBean.mCreditItemBeanList);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                showErrorMessage(e.getMessage());
            }
        });
    }

    private void markCheckIn(List<CreditItemBean> mCreditItemBeanList) {
        for (CreditItemBean bean : mCreditItemBeanList) {
            // Matches on the exact config_en_name "checkin", and every matching item is flagged.
            if (bean.config_en_name.equals("checkin")) {
                bean.isCheckIn = true;
            }
        }
    }

    private void loadBanner(BannerBean bannerBean) {
        // Needs a positive width and height and a non-empty URL; otherwise the banner is hidden.
        if (bannerBean.image_width > 0
            && bannerBean.image_height > 0
            && !TextUtils.isEmpty(bannerBean.image_url)) {
            // Height over width sets the ratio: a 750 by 300 image gives 0.4.
            mImgBanner.setHeightRatio((float) bannerBean.image_height / (float) bannerBean.image_width);
            Glide.with(CatCookiesActivity.this)
                .load(bannerBean.image_url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        mImgBanner.setImageBitmap(bitmap);
                        // The click listener is attached only once the bitmap arrives, so a banner
                        // that never loads stays unclickable.
                        mImgBanner.setOnClickListener(v -> {
                            if (ClickThrottleUtils.tryAcquire()) return;
                            PointLog.upload("04", "014", "001");
                            WebViewActivity.startWithType(CatCookiesActivity.this, bannerBean.link_url, null);
                        });
                    }
                });
        } else {
            hideViews(new View[]{mImgBanner});
        }
    }

    private void addCreditItems(List<CreditItemBean> creditItemBeanList) {
        // Rows are cleared first, so a reload replaces the list instead of appending to it.
        if (mLlContainer != null &&
            mLlContainer.getChildCount() > 0) {
            mLlContainer.removeAllViews();
        }
        for (int i = 0; i < creditItemBeanList.size(); i++) {
            CreditItemBean bean = creditItemBeanList.get(i);
            SettingItemLayout item = new SettingItemLayout(CatCookiesActivity.this);
            item.setData(bean);
            item.setOnTextRightClickListener(v -> {
                // Request code 1 is the one onActivityResult checks before reloading with the
                // check-in mark.
                SignActivity.startForResult(CatCookiesActivity.this, 1);
            });
            mLlContainer.addView(item);
        }
    }

    /**
     * Throttled like the other clicks; the help menu opens a web page titled for help.
     */
    @OnClick({R.id.toolbarMenu})
    public void onClick(View view) {
        if (ClickThrottleUtils.tryAcquire()) return;
        int id = view.getId();
        if (id == R.id.toolbarMenu) {
            WebViewActivity.startWithType(
                CatCookiesActivity.this,
                "http://comics.example/special/day_welfare/credit_rule ",
                "帮助");
        }
    }

    private void setToolbarDark(boolean darkMode) {
        // Dark mode sets a dark title, a black back icon and the dark help selector; light mode
        // sets a white title, a white back icon and the question selector. Both set a white
        // background, whose alpha the scroll listener adjusts in light mode.
        if (darkMode) {
            mToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mToolbarMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_recharge_introduce_dark));
        } else {
            mToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mToolbarMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_ic_questions));
        }
    }

    private void applyTransparentToolbar() {
        mToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        // Initial state before any scroll: a fully transparent bar.
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mToolbarMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_ic_questions));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload and mark the check-in item after a successful return from SignActivity
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Covers the screen again while the marked reload runs.
            showEmptyView();
            setHiddenState(true);
        }
    }

    @Override
    public String getPageName() {
        return "喵饼页";
    }
}
