/*
 * Shows an author's home page. It reads the author id from the launching intent, listens on the
 * app-wide event stream for follow-state changes, and puts the empty layout in its loading state.
 * It then requests the author's data using page and offset parameters that are fed back from each
 * response. A response with an author binds the title bar and follow button, builds the header,
 * tabs and sticky-scroll behaviour, and passes the data to the works fragment. When the top view
 * reports it is no longer expanded, the offsets reset and the data loads again. The scroll
 * progress drives the toolbar's alpha and look.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.fragment.HomeWorksFragment;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.view.HomeStickyNavLayout;
import com.sina.anime.view.UserHeadHeader;
import com.sina.anime.widget.xtablayout.XTabLayout;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import sources.glide.ImageLoader;
import sources.retrofit2.api.AuthorHomeApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 作者个人页
 */
public class HomeActivity extends BaseAndroidActivity {

    @BindView(R.id.stickyNavLayout)
    public HomeStickyNavLayout mStickyNavLayout;
    @BindView(R.id.id_stickynavlayout_topview)
    ViewGroup topView;

    @BindView(R.id.toolbarPrs)
    ProgressBar mToolbarPrs;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.llTitleInfo)
    LinearLayout mLLTitleInfo;
    @BindView(R.id.imgTitle)
    ImageView mImgTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.headerGroup)
    ViewGroup mHeaderGroup;
    @BindView(R.id.empty_layout)
    EmptyLayoutView mEmptyLayout;
    @BindView(R.id.favView)
    FavView mFavView;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    /**
     * This flag is read by hideLoading and the event handler so the follow button reappears only
     * where it is allowed.
     */
    private boolean favVisible;

    private HomeWorksFragment worksFragment;

    private AuthorHomeApi requester = new AuthorHomeApi(this);
    private UserHeadHeader headerView;
    private HomeBean homeBean;
    private AuthorBean author;
    /**
     * This holds the toolbar height in pixels; it is the point where the tab area sticks.
     */
    private int stickyOffset;
    /**
     * The server returns these offsets with each response, and the next request sends them back; a
     * reload resets them to 0.
     */
    private int pictureOffset;
    private int postOffset;
    private String userId;
    /**
     * This is set only to 1 on the shown paths, so every successful response clears author and
     * rebinds the title bar, tabs and sticky setup.
     */
    private int pageNum = 1;

    /**
     * The id goes under "user_id", which initViews reads back. A missing extra leaves userId null,
     * and loadAuthorData then shows the empty state.
     */
    public static void start(Context context, String authorId) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("user_id", authorId);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "作者作品页";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
        }
        // The event subscription and empty-layout setup come before the request so the loading
        // state is visible while the request is pending.
        subscribeRxBus();
        initHeaderViews();
        loadAuthorData();
    }

    private void subscribeRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable()
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) {
                        // Only follow events with state 2, type 1 and a non-null subtitle act
                        // here. The button is made visible whenever favVisible is set, but its
                        // checked state changes only when the subtitle equals this page's author
                        // id.
                        if (data instanceof EventSelection) {
                            EventSelection eventSelection = ((EventSelection) data);
                            if (eventSelection.getSubtitle() == null) {
                                return;
                            }
                            String key = eventSelection.getSubtitle();
                            boolean state = eventSelection.isChecked();
                            if (eventSelection.getState() == 2
                                    && eventSelection.getType() == 1) {
                                // A null header means the author has not been bound yet, so there
                                // is no follow button state to update.
                                if (headerView == null) {
                                    return;
                                }
                                if (favVisible && mFavView != null) {
                                    mFavView.setVisibility(View.VISIBLE);
                                    if (!UrlTextUtils.isBlankValue(key) && key.equals(userId)) {
                                        mFavView.setState(state);
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    private void initHeaderViews() {
        mFavView.setTongjiPageName("authorpage");
        mToolbar.setBackgroundResource(R.color.transparent);
        mIvBack.setImageResource(R.mipmap.icon_back_black);

        mEmptyLayout.initBackButton();
        mEmptyLayout.showProgress();
        mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadAuthorData();
            }

            @Override
            public void onStateClick(int state) {

            }
        });
    }

    private void updateFavState(String user_id) {
        // This local variable shadows the userId field. A null id becomes "" so the equals check
        // below cannot throw. For example, a logged-in user "42" on author "42" gets favVisible
        // false; any other id, or a logged-out user, gets true.
        String userId = AccountHelper.getUserId();
        if (userId == null) {
            userId = "";
        }
        boolean isLogin = AccountHelper.isLoggedIn();
        // the follow button is hidden only on the logged-in user's own page
        favVisible = !(isLogin && user_id != null && user_id.equals(userId));

        if (favVisible) {
            mFavView.setVisibility(View.VISIBLE);
            mFavView.setData(this, getPageInfo(), 2, user_id);
        } else {
            mFavView.setVisibility(View.GONE);
        }
    }

    private void loadAuthorData() {
        // A blank author id shows an empty page and sends no request.
        if (UrlTextUtils.isBlankValue(userId)) {
            showEmptyState(null);
            return;
        }

        requester.loadAuthorHome(new ParserSubscriber(this) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                onHomeLoaded((HomeBean) parser, codeMsg);
            }


            @Override
            protected void onError(ApiException ex) {
                // With data already loaded, the page stays as it is and only a toast appears.
                // Without data, the error goes to the empty layout.
                if (homeBean != null) {
                    hideLoading();
                    ToastUtils.showToast(ex.getMessage());
                } else {
                    mEmptyLayout.showError(ex.getMessage(), true);
                }
            }

            // The offsets are stored before anything else so the next request continues from them.
            // author is nulled on page 1, which makes the bind, tab and sticky setup run again.
            // The works fragment gets the data on every successful load once it exists.
            protected void onHomeLoaded(HomeBean bean, CodeMsgBean codeMsg) {
                if (bean != null && bean.authorBean != null) {
                    pictureOffset = bean.pictureOffset;
                    postOffset = bean.postOffset;
                    homeBean = bean;
                    if (pageNum == 1) {
                        author = null;
                    }
                    if (author == null) {
                        author = bean.authorBean;
                        bindAuthorInfo();
                        setupTabs();
                        setupStickyNav();
                    }
                    if (worksFragment != null) {
                        worksFragment.setHomeData(bean);
                    }
                } else {
                    // A response without an author shows the author-gone message in place of the
                    // page.
                    mEmptyLayout.showEmpty(getString(R.string.picture_author_gone));
                }
            }
        }, pageNum, userId, pictureOffset, postOffset);
    }

    public void showEmptyState(ApiException ex) {
        // The exception is ignored; the empty layout is shown with empty text.
        mEmptyLayout.showEmpty("");
    }

    private void setupTabs() {
        String[] tabNames = getResources().getStringArray(R.array.picture_author_tag);
        // Only the first tab creates a fragment. It is kept in worksFragment so later loads can
        // pass data to it, and its load-complete callback ends the toolbar loading state.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(mViewpager, this.getSupportFragmentManager(), tabNames) {
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    worksFragment = HomeWorksFragment.newInstance(userId);
                    worksFragment.setOnLoadCompleteListener(() -> {
                        hideLoading();
                    });
                    return worksFragment;
                } else {
                    return null;
                }
            }
        };
        mViewpager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    /**
     * This ends the loading state by hiding the toolbar progress and restoring the follow button
     * according to favVisible. Both views are null-checked.
     */
    private void hideLoading() {
        if (mToolbarPrs != null) {
            mToolbarPrs.setVisibility(View.GONE);
        }
        if (mFavView != null) {
            mFavView.setVisibility(favVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void setupStickyNav() {
        stickyOffset = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        // The toolbar height is used as the stick offset, so the tab area pins just below the
        // toolbar.
        mStickyNavLayout.setStickOffset(stickyOffset);

        mStickyNavLayout.setOnStickStateChangeListener(new HomeStickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onStickStateChanged(boolean isSticky) {

            }

            @Override
            public void onTopViewExpandChanged(boolean isExpand) {
                // When expanded, the toolbar progress shows and the follow button hides.
                // Otherwise, paging resets to the first page and the author data loads again.
                if (isExpand) {
                    mToolbarPrs.setVisibility(View.VISIBLE);
                    mFavView.setVisibility(View.GONE);
                } else {
                    if (mViewpager != null) {
                        pictureOffset = postOffset = 0;
                        pageNum = 1;
                        loadAuthorData();
                    }
                }
            }

            @Override
            public void onScrollProgress(float progress) {
                if (headerView == null || headerView.getHeight() <= 0) {
                    return;
                }

                // Both has and alpha start from the same difference, so the result is effectively
                // progress clamped to 0 to 1. For example, a top view of 600 with offset 150 gives
                // 450 * 0.5 / 450 = 0.5.
                int has = topView.getHeight() - stickyOffset;
                float alpha = topView.getHeight() - stickyOffset;
                alpha = alpha * progress / has;
                alpha = Math.min(1, Math.max(0, alpha));
                mToolbar.setAlpha(alpha);
                // At full opacity the title info shows on a white toolbar. At zero, the toolbar
                // alpha goes back to 1 with a transparent background so the back icon stays
                // visible. In between, the title info stays hidden.
                if (alpha == 1) {
                    mLLTitleInfo.setVisibility(View.VISIBLE);
                    mIvBack.setImageResource(R.mipmap.icon_back_black);
                    mToolbar.setBackgroundResource(R.color.white);
                    mFavView.setPicAuScrolled(true);
                } else if (alpha == 0) {
                    mToolbar.setAlpha(1);
                    mToolbar.setBackgroundResource(R.color.transparent);
                    mIvBack.setImageResource(R.mipmap.icon_back_black);
                    mFavView.setPicAuScrolled(false);
                    mLLTitleInfo.setVisibility(View.INVISIBLE);
                } else {
                    mLLTitleInfo.setVisibility(View.INVISIBLE);
                    mFavView.setPicAuScrolled(false);
                }
            }

            @Override
            public void onStickSettled() {
            }

        });

        mStickyNavLayout.updateTopViewHeight();
    }

    private void bindAuthorInfo() {
        // The header is created only once. Its group height is coverRatioWideMax times the screen
        // width, and the empty layout is dismissed after the next layout pass; the listener
        // removes itself so this happens once. Later binds dismiss the empty layout directly.
        // syncFavState runs last because updateFavState sets the visibility it checks.
        if (author != null) {
            mTextTitle.setText(author.userNickName);
            ImageLoader.loadAvatar(this, author.userAvatar, R.mipmap.bg_image_avatar_default, mImgTitle);
            updateFavState(author.user_id);
            if (headerView == null) {
                headerView = new UserHeadHeader(this);
                headerView.bindAuthor(author);
                mHeaderGroup.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                ViewGroup.LayoutParams params = mHeaderGroup.getLayoutParams();
                int coverWidth = ScreenUtils.getScreenWidth();
                int height = (int) (AppConstants.coverRatioWideMax * coverWidth);
                params.height = height;
                mHeaderGroup.setLayoutParams(params);
                mHeaderGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHeaderGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mEmptyLayout.dismiss();
                    }
                });
                mStickyNavLayout.updateTopViewHeight();
            } else {
                mEmptyLayout.dismiss();
            }
            syncFavState();
        }
    }

    private void syncFavState() {
        // The follow state comes from the author's isSubAuthor flag and is applied only while the
        // button is visible.
        if (mFavView.getVisibility() == View.VISIBLE) {
            mFavView.setState(author.isSubAuthor);
        }
    }


    @Override
    public String getExtraParams() {
        try {
            // Adds the author id and special status to the base extra-params JSON once data has
            // loaded; if the JSON cannot be handled, the method returns null.
            JSONObject jsonObject = new JSONObject(super.getExtraParams());
            if (homeBean != null && homeBean.authorBean != null) {
                jsonObject.put("author_id", homeBean.authorBean.user_id);
                jsonObject.put("user_special_status", homeBean.authorBean.userSpecialStatus);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    // 不需要页面统计
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // A throttled click is ignored, so rapid taps cannot finish the activity twice.
        if (ClickThrottleUtils.tryAcquire()) return;

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
