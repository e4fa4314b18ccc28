/*
 * Shows one comic's detail page. It reads the comic id and an optional starting tab from the
 * launching intent, requests the detail from the API, and on success fills a header, a two-page
 * ViewPager and a sticky collapsing top area. The fetched ComicDetailBean in comicDetail is the
 * shared state that the tab fragments, the favourite view, the read button and the share,
 * download, rank and vote actions all read. The pager, header and sticky behaviour are built only
 * after a successful response with refreshUi true. DataView calls made on the activity are passed
 * on to whichever fragment the pager currently shows.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.action.InfoTextHelper;
import com.sina.anime.ui.action.UpdateIconHelper;
import com.sina.anime.ui.fragment.DetailChapterFragment;
import com.sina.anime.ui.fragment.DetailCommentsFragment;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.view.ComicDetailHeader;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;
import com.sina.anime.view.StickyNavLayout;
import com.sina.anime.view.dialog.SoapVoteDialog;
import com.sina.anime.widget.xtablayout.XTabLayout;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ComicDetailActivity extends BaseAndroidActivity implements DataView {
    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.stickyNavLayout)
    public StickyNavLayout mStickyNavLayout;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.id_stickynavlayout_indicator)
    LinearLayout mStickynavlayoutIndicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.id_stickynavlayout_topview)
    ViewGroup topView;
    @BindView(R.id.id_stickynavlayout_flexview)
    ViewGroup mHeaderGroup;
    @BindView(R.id.page_chapters)
    LinearLayout pageChaptersBottom;
    @BindView(R.id.empty_layout)
    EmptyLayoutView mEmptyLayout;
    @BindView(R.id.favView)
    FavView mFavView;
    @BindView(R.id.textReadProgress)
    TextView textReadProgress;
    @BindView(R.id.btnRead)
    StateButton btnRead;
    @BindView(R.id.btnFastBack)
    ImageView mBtnFastBack;
    @BindView(R.id.sendTopicPost)
    ImageButton sendTopicPost;
    /**
     * API client bound to this activity; only setHiddenState uses it, to fetch the detail.
     */
    private ComicApi detailRequest = new ComicApi(this);
    private String comicId;
    /**
     * Null until the first successful response, and replaceable through setComicDetail. The rank,
     * vote and read-button paths dereference it without a null check.
     */
    public ComicDetailBean comicDetail;
    private int toolbarHeight;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab index requested by the caller, or -1 for none. setupViewPager honours only 0 and 1 and
     * opens tab 0 otherwise. At creation, the send-topic button is shown only when this is 0 or
     * less.
     */
    private int startPosition=-1;//进来直接站在需要的位置
    /**
     * Set true when a response carries a positive topicId and never reset here. It decides whether
     * tab 0 holds posts or comments, and whether the send-topic button appears.
     */
    private boolean hasTopic = false;

    /**
     * Created once in bindHeader. While it is null, the scroll callback returns early and
     * refreshFavState skips the read button.
     */
    private ComicDetailHeader headerView;


    /**
     * Passes -1, so the pager opens on tab 0.
     */
    public static void start(Context context, String comic_id) {
        startAtPosition(context, comic_id, -1);
    }

    /**
     * The extra keys must match the ones onCreate reads. For example, startAtPosition(ctx, "42",
     * 1) opens straight on the chapter tab.
     */
    public static void startAtPosition(Context context, String comic_id, int position) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("COMIC_ID", comic_id);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_comic_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so comicId and startPosition are already set
        // during any setup the base onCreate triggers.
        Intent intent = getIntent();
        if (intent != null) {
            comicId = intent.getStringExtra("COMIC_ID");
            startPosition=intent.getIntExtra("position",-1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // The base loading indicator is switched off because mEmptyLayout shows its own progress
        // until the detail arrives.
        super.onStart();
        //隐藏loading
        setShowLoading(false);
    }

    @Override
    protected void initViews() {
        initContentViews();
        // The first fetch passes true, so a success builds the header, pager and sticky
        // navigation, and a failure is shown on screen.
        setHiddenState(true);
        //记录用户已经浏览了此漫画
        recordComicView();
    }

    /**
     * 记录用户已经浏览了此漫画
     */
    private void recordComicView() {
        // Blank ids are skipped; otherwise the id is parsed as a long to clear its update marker.
        if (!UrlTextUtils.isBlankValue(comicId)) UpdateIconHelper.clearUpdateIcon(Long.valueOf(comicId));
    }

    private void initContentViews() {
        // The fast-back button stays hidden until updateFastBackIcon reports that the list can
        // scroll.
        hideViews(new View[]{mBtnFastBack});

        // The title starts fully transparent; onScrollFractionChanged raises its alpha as the
        // header scrolls away.
        mTextTitle.setAlpha(0);

        mEmptyLayout.initBackButton();
        mEmptyLayout.showProgress();
        // Retry sends the request again with refreshUi true. bindHeader then reuses any header
        // that already exists rather than adding a second one.
        mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
            @Override
            public void onRetry() {
                setHiddenState(true);
            }

            @Override
            public void onStateClick(int state) {
            }
        });
        mFavView.setData(this, getPageName2(), 1, comicId);
        // On the comments tab, this button triggers that fragment's onDownloadClick. On any other
        // tab, it forwards setRefreshing(true) to the current fragment.
        mBtnFastBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment currFragment = getCurrentFragment();
                if (currFragment != null && currFragment instanceof DetailCommentsFragment) {
                    DetailCommentsFragment commentsFragment = (DetailCommentsFragment) currFragment;
                    commentsFragment.onDownloadClick();
                } else {
                    setRefreshing(true);
                }
            }
        });
    }


    /**
     * Fetches the detail and, on success, stores it and updates the favourite state and hasTopic.
     * refreshUi decides two things: whether API errors are shown, and whether the header, pager
     * and sticky navigation are built. With false, only the stored data and the favourite view
     * change.
     */
    private void setHiddenState(final boolean refreshUi) {
        // A null id puts the error state on screen; the request below is still made.
        if (comicId == null) {
            showError(null);
        }

        detailRequest.getComicDetail(comicId, new ParserSubscriber(this) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                ComicDetailBean mBean = (ComicDetailBean) parser;
                handleDetailResult(mBean, codeMsgBean);
            }

            @Override
            protected void onError(ApiException ex) {
                if (refreshUi) {
                    showError(ex);
                    // For code -1, the retry button is removed and the empty icon is shown, so the
                    // error screen offers no retry.
                    if (ex.code == -1) {
                        mEmptyLayout.mBtnMultiFunction.setVisibility(View.GONE);
                        mEmptyLayout.mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                    }
                }
            }

            protected void handleDetailResult(ComicDetailBean mBean, CodeMsgBean codeMsgBean) {
                // A null bean or an unsuccessful code shows the error whatever refreshUi is.
                if (mBean == null || !codeMsgBean.isSuccess()) {
                    showError(null);
                } else {
                    //显示简介
                    mBean.setDefaultDesc(true);

                    comicDetail = mBean;

                    boolean isLoggedIn = AccountHelper.isLoggedIn();
                    boolean favState = comicDetail.mComic.isFavComic;
                    // A logged-out user always sees "not favourited", even when the response says
                    // favourite.
                    if (!isLoggedIn && favState) favState = false;

                    mFavView.setState(favState);

                    if (mBean.mComic.topicId > 0) {
                        //圈子的
                        hasTopic = true;
                    }

                    // Order matters here. bindHeader adds the header and sets its height,
                    // setupViewPager creates the tabs from comicDetail, and setupStickyNav then
                    // measures the resulting heights.
                    if (refreshUi) {
                        //请求到数据，绑定头布局
                        bindHeader();

                        //关联tab
                        setupViewPager();

                        //头布局交互动画
                        setupStickyNav();
                    }
                }
            }
        });
    }

    public void showError(ApiException ex) {
        mEmptyLayout.showApiError(ex);
    }

    /**
     * Tab titles come from a string array. The adapter asks createFragment for each position: tab
     * 0 is posts or comments, and tab 1 is chapters.
     */
    private void setupViewPager() {
        String[] array = getResources().getStringArray(R.array.personal_arrays); //获取资源
        pagerAdapter = new TabPagerAdapter(mViewpager, getSupportFragmentManager(), array) {
            @Override
            public Fragment createFragment(int pos) {
                switch (pos) {
                    case 0:
                        if (hasTopic) {
                            // The button is shown here only when no later tab was requested. With
                            // startPosition 1, it stays hidden while the pager opens on chapters.
                            if (startPosition<=0) showViews(new View[]{sendTopicPost});
                            return DetailPostsFragment.newInstance(comicDetail.mComic.comic_id,
                                    comicDetail.mComic.topicId,
                                    comicDetail.headBean,
                                    comicDetail.topicInfo.post_type);
                        } else {
                            return DetailCommentsFragment.newInstance(comicDetail.mComic.comic_id,
                                    comicDetail.mComic.cover,
                                    comicDetail.headBean);
                        }

                    case 1:
                        return DetailChapterFragment.newInstance(comicDetail);

                }
                // Positions other than 0 and 1 get no fragment.
                return null;
            }
        };
        mViewpager.setAdapter(pagerAdapter);
        // Out-of-range requests fall back to tab 0. For example, 1 stays 1, while -1 or 5 become
        // 0.
        mViewpager.setCurrentItem(startPosition>=0&&startPosition<2?startPosition:0);


        mTabLayout.setupWithViewPager(mViewpager);
        hideViews(new View[]{pageChaptersBottom});
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // While the header is not stuck, the newly selected fragment's refreshing state is
                // cleared. Then showEmpty and the bottom-button visibility are applied for the new
                // page.
                if (!mStickyNavLayout.isStuck()) {
                    //关联list
                    resetCurrentFragmentScroll();
                }
                showEmpty();
                //隐藏底部章节
                hideViews(new View[]{pageChaptersBottom});
                //底部主题发布
                if (position == 0 && hasTopic) {
                    showViews(new View[]{sendTopicPost});
                } else {
                    hideViews(new View[]{sendTopicPost});
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Does nothing before the pager exists; only fragments that implement DataView are touched.
     */
    public void resetCurrentFragmentScroll() {
        if (pagerAdapter == null || mViewpager == null) {
            return;
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof DataView) {
            ((DataView) currentFragment).setRefreshing(false);
        }
    }

    private void setupStickyNav() {
        toolbarHeight = getResources().getDimensionPixelOffset(
                R.dimen.toolbar_height);

        // The toolbar height is the stick offset, so the tab strip stops just below the toolbar.
        mStickyNavLayout.setStickOffset(toolbarHeight);
        mStickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onScrollFractionChanged(float fraction) {
                // Returns early until the header exists and has been laid out, so no ratio uses a
                // zero header height.
                if (headerView == null || headerView.getHeight() <= 0) return;

                // Worked example: topView 800, toolbar 100 and tabs 100 give topHeight 600.
                // Fraction 0.5 gives dis 350 and distance about 0.58. Fraction 1 gives dis 700,
                // which exceeds 600, so the tab strip is clipped by 100.
                int topHeight = topView.getHeight() - toolbarHeight - mTabLayout.getHeight();
                float dis = (topView.getHeight() - toolbarHeight) * fraction;

                float distance = Math.min(1, Math.max(0, dis / topHeight));
                // The header applies its own scroll effect and returns the alpha to use for the
                // toolbar title.
                float alpha = headerView.applyScrollProgress(distance, dis, toolbarHeight);
                mTextTitle.setAlpha(alpha);

                if (dis > topHeight) {
                    mTabLayout.setClipHeight(dis - topHeight);
                } else {
                    mTabLayout.setClipHeight(0);
                }
            }

            @Override
            public void onStickStateChanged(boolean stuck) {

            }
        });
        // Re-measured once the listener is in place, since the header may have changed the top
        // height.
        mStickyNavLayout.refreshTopHeight();
    }


    /**
     * The header is built only on the first successful bind. Later binds, such as after a retry,
     * just dismiss the empty layout. Either way, refreshFavState runs last.
     */
    private void bindHeader() {
        mTextTitle.setText(comicDetail.mComic.comic_name);

        if (headerView == null) {
            headerView = new ComicDetailHeader(this);
            headerView.bindData(comicDetail);
            mHeaderGroup.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ViewGroup.LayoutParams headerParams = mHeaderGroup.getLayoutParams();
            // The header height is the screen width times one of two cover ratios plus a bottom
            // offset. isHCoverDisplay chooses which ratio.
            if (comicDetail.mComic.isHCoverDisplay()) {
                headerParams.height = (int) (ScreenUtils.getScreenWidth() * AppConstants.coverRatioPortrait)
                        + getResources().getDimensionPixelOffset(R.dimen.comic_detail_header_bottom_offset);
            } else {
                headerParams.height = (int) (ScreenUtils.getScreenWidth() * AppConstants.coverRatioMedium)
                        + getResources().getDimensionPixelOffset(R.dimen.comic_detail_header_bottom_offset);
            }
            mHeaderGroup.setLayoutParams(headerParams);

            //bind好后重新刷新下，id_stickynavlayout_topview高度会变
            ViewTreeObserver observer = mHeaderGroup.getViewTreeObserver();
            // The listener removes itself on the first layout pass, so the progress layer is
            // dismissed exactly once, after the header has been laid out.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mHeaderGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mEmptyLayout.dismiss();
                }
            });
            mStickyNavLayout.refreshTopHeight();
        } else {
            mEmptyLayout.dismiss();
        }

        // headerView is non-null by now, so this also updates the read button.
        refreshFavState();
    }

    /**
     * Lets other code replace the bean; null is ignored. Only the read button and favourite state
     * refresh; the header and tabs keep their old data.
     */
    public void setComicDetail(ComicDetailBean comicDetail) {
        if (comicDetail == null) return;

        this.comicDetail = comicDetail;

        //更新
        refreshFavState();
    }

    /**
     * Requires comicDetail to be set; the read button is refreshed only after the header has been
     * created.
     */
    private void refreshFavState() {
        //刷新header
        if (headerView != null) {
            updateReadButton(comicDetail);
        }

        boolean isLoggedIn = AccountHelper.isLoggedIn();
        boolean favState = comicDetail.mComic.isFavComic;
        if (!isLoggedIn && favState) {
            favState = false;
        }

        //刷新关注状态
        mFavView.setState(favState);
    }

    @OnClick({R.id.iv_back, R.id.iv_download, R.id.iv_share})
    public void toolBarClick(View v) {
        // When tryAcquire returns true, the click is dropped as too soon after the previous one.
        if (ClickThrottleUtils.tryAcquire()) return;

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_download:
                // comicDetail is passed as is, including null when the detail has not loaded.
                DownloadActivity.start(this, comicId, comicDetail);
                break;

            case R.id.iv_share:
                if (comicDetail == null) {
                    ToastUtils.showToast("暂无要分享的内容");
                    return;
                }

                // The shared chapter is the reading-history chapter, else the first chapter, else
                // none.
                String currChapterId = null;
                if (comicDetail.mComic.mHistoryBean != null) {
                    currChapterId = comicDetail.mComic.mHistoryBean.chapter_id;
                } else if (!comicDetail.mChapterArray.isEmpty()) {
                    currChapterId = comicDetail.getFirstChapterId();
                }
                ShareLauncher.shareComic(this, comicDetail.mComic, currChapterId);

                break;
        }
    }

    @OnClick({R.id.soap_rank, R.id.soap_vote})
    public void onClick(View view) {
        if (ClickThrottleUtils.tryAcquire()) return;

        switch (view.getId()) {
            case R.id.soap_rank:
                SoapRankActivity.start(this, comicDetail.mComic.comic_id);
                break;
            case R.id.soap_vote:
                if (!AccountHelper.isLoggedIn()) {
                    // Logged-out users log in first; the vote dialog opens from the login
                    // callback.
                    AccountHelper.startLogin(this, getPageName2(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            SoapVoteDialog.newInstance(comicDetail.mComic.comic_id)
                                    .show(getFragmentManager(), "SoapVoteDialog");
                        }
                    });
                } else {
                    SoapVoteDialog.newInstance(comicDetail.mComic.comic_id)
                            .show(getFragmentManager(), "SoapVoteDialog");
                }
                break;
        }
    }

    /**
     * With chapters, a history chapter and a live chapter fragment, reading goes through that
     * fragment's chapter click. Other cases open the reader with just the id, except an empty
     * chapter list, which shows a toast and goes nowhere. The point log is uploaded in every case.
     */
    private void startReading() {
        if (comicDetail != null) {
            if (!comicDetail.mChapterArray.isEmpty()) {
                ChapterBean historyChapter = comicDetail.getHistoryChapter(true);
                // Index 1 is the chapter tab, matching createFragment.
                Fragment fragment = pagerAdapter.getFragment(1);
                if (!(historyChapter == null || fragment == null)) {
                    DetailChapterFragment chapterF = (DetailChapterFragment) fragment;
                    if (!chapterF.isViewDestroyed()) {
                        chapterF.onChapterClick(historyChapter);
                    } else {
                        ComicReaderActivity.start(this, comicId);
                    }
                } else {
                    ComicReaderActivity.start(this, comicId);
                }
            } else {
                ToastUtils.showToastRes(R.string.empty_normal);
            }
        } else {
            ComicReaderActivity.start(this, comicId);
        }
        //埋点
        PointLog.uploadComic(comicId, new String[]{"99", "011", "001"});
    }

    @OnClick(R.id.btnRead)
    public void onViewClicked() {
        if (ClickThrottleUtils.tryAcquire()) return;
        startReading();
    }

    /**
     * Has three display states. With no history, it shows "not read" and the begin label. When the
     * history chapter id equals the last chapter id, it shows "finished". Otherwise, it shows the
     * seen text with the chapter name. An empty chapter list skips the last-chapter check.
     */
    @SuppressLint("SetTextI18n")
    public void updateReadButton(ComicDetailBean mDetailBean) {
        if (mDetailBean.mComic.mHistoryBean == null || mDetailBean.mComic.mHistoryBean.chapter_id == null) {
            textReadProgress.setText("暂未阅读");
            btnRead.setText(getResources().getString(R.string.read_begin));
        } else {
            btnRead.setText(getResources().getString(R.string.read_more));
            if (!mDetailBean.mChapterArray.isEmpty()) {
                String lastChapterId = mDetailBean.getLastChapterId();
                if (lastChapterId.equals(mDetailBean.mComic.mHistoryBean.chapter_id)) {
                    //最后一话
                    textReadProgress.setText("已阅读完");
                } else {
                    InfoTextHelper.setSeenText(textReadProgress, mDetailBean.mComic.mHistoryBean.chapter_name);
                }
            } else {
                InfoTextHelper.setSeenText(textReadProgress, mDetailBean.mComic.mHistoryBean.chapter_name);
            }
        }
    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Forwarded to the current fragment when it implements DataView; otherwise ignored.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null &&
                currentFragment instanceof DataView) {
            ((DataView) currentFragment).setRefreshing(refreshing);
        }
    }

    @Override
    public void showEmpty() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null &&
                currentFragment instanceof DataView) {
            ((DataView) currentFragment).showEmpty();
        }
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * Adds comic_id, plus comic_type "2" for a KOL comic and "1" otherwise when the detail is
     * loaded. For example, base "{}" and id "42" give {"comic_id":"42","comic_type":"2"}. A JSON
     * failure returns null.
     */
    @Override
    public String getExtraParams() {
        try {
            JSONObject json = new JSONObject(super.getExtraParams());
            json.put("comic_id", comicId);
            if (comicDetail != null && comicDetail.mComic != null)
                json.put("comic_type", comicDetail.mComic.isKolComic() ? "2" : "1");
            return json.toString();
        } catch (JSONException ex) {
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Null until setupViewPager has created the adapter.
     */
    private Fragment getCurrentFragment() {
        if (pagerAdapter == null || mViewpager == null) {
            return null;
        }

        return pagerAdapter.getFragment(mViewpager.getCurrentItem());
    }

    public ImageButton getSendTopicButton() {
        return sendTopicPost;
    }

    /**
     * Picks the icon by fragment class; any other class keeps the previous icon. canScrollDown
     * alone decides whether the button animates in or out.
     */
    public void updateFastBackIcon(boolean canScrollDown, Class<?> blockClass) {
        if (blockClass == DetailChapterFragment.class) {
            mBtnFastBack.setImageResource(R.drawable.selector_fast_back);
        } else if (blockClass == DetailCommentsFragment.class) {
            mBtnFastBack.setImageResource(R.drawable.selector_ic_fab_comment);
        } else if (blockClass == DetailPostsFragment.class) {
            mBtnFastBack.setImageResource(R.drawable.selector_fast_back);
        }

        if (canScrollDown) {
            ViewUtils.animateShow(mBtnFastBack);
        } else {
            ViewUtils.animateHide(mBtnFastBack);
        }
    }
}
