package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.tucao.TucaoListBean;
import com.sina.anime.control.reader.ReaderFooterView;
import com.sina.anime.control.reader.ReaderHeaderView;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.SectionBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.ui.dialog.reader.ReaderCommentDialog;
import com.sina.anime.ui.dialog.reader.ReaderTcDialog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.dao.DaoManager;
import com.sina.anime.widget.pay.ChapterBuyManager;
import com.sina.anime.widget.pay.PayUtils;
import com.sina.anime.widget.reader.ReaderCommentView;
import com.sina.anime.widget.statusbar.StatusBarHelper;
import com.sina.app.comicreader.ChapterQueue;
import com.sina.app.comicreader.comic.base.ComicPageConfig;
import com.sina.app.comicreader.comic.base.ReaderView;
import com.sina.app.comicreader.comic.base.ScrollState;
import com.sina.app.comicreader.comic.base.Status;
import com.sina.app.comicreader.comic.list.ComicListFragment;
import com.sina.app.comicreader.comic.list.OverScrollLayout;
import com.sina.app.comicreader.tucao.AvatarCache;
import com.sina.app.comicreader.tucao.DanmakuHost;
import com.sina.app.comicreader.tucao.DanmakuRequester;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * The comic reader. It reads one chapter at a time in the reader engine's list
 * (ComicListFragment, infinite scrolling off): the pages come from comic/comic_play, or from the
 * download database for a downloaded chapter. The chapter order and the pay state come from the
 * comic's detail (comic/comic_show); opened from the downloads, or when the detail cannot be had,
 * it reads the comic's downloaded chapters alone. The list's top edge is a ReaderHeaderView, its
 * bottom edge a ReaderFooterView (previous/next chapter, the chapter's comments and, after the
 * last chapter, recommendations). A chapter that needs paying is not requested: the page shows
 * the pay state and buys it the way the chapter list does. Leaving a chapter saves the reading
 * history and the read statistics; leaving the reader reports the reading time.
 */
public class ComicReaderActivity extends BaseAndroidActivity implements ReaderView<ChapterBean, SectionBean>,
        DanmakuRequester, ReaderCommentDialog.ReaderCommentDialogHost {

    private static final String KEY_COMIC_ID = "comic_id";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_CHECK_CHAPTER = "check_chapter";
    private static final String KEY_LOCAL = "local";
    private static final String KEY_COMIC_NAME = "comic_name";
    /**
     * Request code ChapterListActivity answers with the chosen chapter.
     */
    private static final int REQUEST_CHAPTER = 102;

    ViewGroup mContainerViewGroup;
    ViewGroup mMenuContainer;
    Toolbar mToolbar;
    TextView mChapterProcess;
    EmptyLayoutView mEmptyLayout;
    View mBlankView;
    FavView mFavView;

    public ComicApi comicApi = new ComicApi(this);
    /**
     * The page on screen (the one a tucao is posted on); null before the first page shows.
     */
    public SectionBean section;

    private String comicId;
    private String comicName;
    private ChapterBean startChapter;
    private boolean checkChapter;
    private boolean localOnly;

    private ComicDetailBean comicDetail;
    private final ChapterQueue<ChapterBean> chapterQueue = new ChapterQueue<>();
    private ChapterBean currentChapter;
    /**
     * Highest page position seen in the current chapter, -1 before any.
     */
    private int readMax = -1;

    private ComicListFragment<ChapterBean, SectionBean> listFragment;
    private ReaderHeaderView headerView;
    private ReaderFooterView footerView;
    private ReaderCommentView commentView;
    private ReaderCommentDialog commentDialog;
    private TextView titleView;
    private View topMenu;
    private View bottomMenu;
    private DanmakuHost danmakuHost;

    private long resumedAt;
    private long readMillis;

    /**
     * Reads the comic from its reading history, or from its first chapter.
     */
    public static void start(Context context, String comicId) {
        Intent intent = new Intent(context, ComicReaderActivity.class);
        intent.putExtra(KEY_COMIC_ID, comicId);
        context.startActivity(intent);
    }

    /**
     * Reads the chapter as the comic's chapter list gave it.
     */
    public static void startWithChapter(Activity activity, String comicId, ChapterBean chapter) {
        startReader(activity, comicId, chapter, false);
    }

    /**
     * checkChapter: the chapter carries only its id (a push or an ad), so its name and pay state are
     * taken from the comic's chapter list, and an id that is not in the list opens the history
     * chapter instead.
     */
    public static void startReader(Activity activity, String comicId, ChapterBean chapter, boolean checkChapter) {
        Intent intent = new Intent(activity, ComicReaderActivity.class);
        intent.putExtra(KEY_COMIC_ID, comicId);
        intent.putExtra(KEY_CHAPTER, chapter);
        intent.putExtra(KEY_CHECK_CHAPTER, checkChapter);
        activity.startActivity(intent);
    }

    /**
     * Reads a downloaded chapter, among the comic's downloaded chapters, without the network.
     */
    public static void startFromChapterEntry(Context context, ChapterEntry chapterEntry) {
        Intent intent = new Intent(context, ComicReaderActivity.class);
        intent.putExtra(KEY_COMIC_ID, chapterEntry.getComicId());
        intent.putExtra(KEY_CHAPTER, chapterEntry.getChapter());
        intent.putExtra(KEY_LOCAL, true);
        context.startActivity(intent);
    }

    /**
     * Reads a downloaded comic from its history chapter, or its first downloaded one.
     */
    public static void startFromComicEntry(Context context, ComicEntry comicEntry) {
        Intent intent = new Intent(context, ComicReaderActivity.class);
        intent.putExtra(KEY_COMIC_ID, comicEntry.getComicId());
        intent.putExtra(KEY_COMIC_NAME, comicEntry.getComicName());
        intent.putExtra(KEY_LOCAL, true);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_comic_reader;
    }

    @Override
    public String getPageName() {
        return "阅读器";
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        comicId = intent.getStringExtra(KEY_COMIC_ID);
        comicName = intent.getStringExtra(KEY_COMIC_NAME);
        startChapter = (ChapterBean) intent.getSerializableExtra(KEY_CHAPTER);
        checkChapter = intent.getBooleanExtra(KEY_CHECK_CHAPTER, false);
        localOnly = intent.getBooleanExtra(KEY_LOCAL, false);

        initMenu();

        headerView = new ReaderHeaderView(this);
        footerView = new ReaderFooterView(this, comicId);
        footerView.setListener(new ReaderFooterView.ReaderFooterListener() {
            @Override
            public void onPreviousClick() {
                openPrevious();
            }

            @Override
            public void onNextClick() {
                openNext();
            }
        });
        // The list's pages each get a DanmakuView over them only while this is set when they are built.
        ScrollState.enabled = true;
        danmakuHost = new DanmakuHost() {
            private final AvatarCache avatarCache = new AvatarCache();

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public AvatarCache getAvatarCache() {
                return avatarCache;
            }

            @Override
            public DanmakuRequester getRequester() {
                return ComicReaderActivity.this;
            }
        };

        listFragment = ComicListFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, listFragment).commit();

        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) this::onBusEvent));

        mEmptyLayout.startProgressAnimation(500);
        // Posted, so the list fragment has its view when the first pages arrive.
        mContainerViewGroup.post(this::loadComic);
    }

    private void initMenu() {
        topMenu = findViewById(R.id.readerTopMenu);
        bottomMenu = findViewById(R.id.readerBottomMenu);
        titleView = findViewById(R.id.toolbarTitle);
        mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        titleView.setText(comicName);
        ViewGroup.LayoutParams params = mBlankView.getLayoutParams();
        params.height = StatusBarHelper.getStatusBarHeight(this);
        mBlankView.setLayoutParams(params);
        mFavView.setData(this, getPageName2(), 1, comicId);
        if (localOnly) {
            hideViews(mFavView);
        }

        commentView = findViewById(R.id.readerCommentView);
        commentDialog = new ReaderCommentDialog();
        commentView.setDialog(commentDialog);

        findViewById(R.id.btnPreChapter).setOnClickListener(v -> openPrevious());
        findViewById(R.id.btnNextChapter).setOnClickListener(v -> openNext());
        findViewById(R.id.btnChapterList).setOnClickListener(v -> {
            if (!isPageInvalid()) {
                ChapterListActivity.start(this, comicId, comicDetail,
                        currentChapter == null ? null : currentChapter.chapter_id);
            }
        });
        findViewById(R.id.btnTucao).setOnClickListener(v -> openTucao());
        showMenu(false);
    }

    /* ********** chapters ********** */

    private void loadComic() {
        if (isPageInvalid()) return;
        if (localOnly) {
            readLocalComic();
            return;
        }
        comicApi.getComicDetail(comicId, new ParserSubscriber<ComicDetailBean>(this) {
            @Override
            protected void onSuccess(ComicDetailBean detail, CodeMsgBean codeMsg) {
                onDetailLoaded(detail);
            }

            @Override
            protected void onError(ApiException e) {
                // Offline, the comic's downloaded chapters can still be read.
                if (loadLocalChapters().isEmpty()) {
                    showErrorView(e);
                } else {
                    localOnly = true;
                    readLocalComic();
                }
            }
        });
    }

    private void onDetailLoaded(ComicDetailBean detail) {
        comicDetail = detail;
        comicName = detail.mComic.comic_name;
        chapterQueue.setData(detail.mChapterArray);
        mFavView.setState(AccountHelper.isLoggedIn() && detail.mComic.isFavComic);

        ChapterBean target = null;
        if (startChapter != null) {
            target = chapterQueue.get(startChapter.chapter_id);
            if (target == null && !checkChapter) {
                target = startChapter;
            }
        }
        if (target == null) {
            target = detail.getHistoryChapter(true);
        }
        if (target == null) {
            showState(4, null);
            return;
        }
        HistoryBean history = detail.mComic.mHistoryBean;
        openChapter(target, history != null && target.chapter_id.equals(history.chapter_id) ? history.current_page : 0);
    }

    private void readLocalComic() {
        chapterQueue.setData(loadLocalChapters());
        if (chapterQueue.isEmpty()) {
            showState(4, null);
            return;
        }
        ChapterBean target = startChapter == null ? null : chapterQueue.get(startChapter.chapter_id);
        HistoryBean history = HistoryBean.findWithComicId(comicId);
        if (target == null && history != null) {
            target = chapterQueue.get(history.chapter_id);
        }
        if (target == null) {
            target = chapterQueue.get(0);
        }
        openChapter(target, history != null && target.chapter_id.equals(history.chapter_id) ? history.current_page : 0);
    }

    /**
     * The comic's chapters whose download has finished, in the download database's order.
     */
    private List<ChapterBean> loadLocalChapters() {
        List<ChapterBean> chapters = new ArrayList<>();
        List<ChapterEntry> entries = DaoManager.queryChaptersByComicId(comicId);
        if (entries != null) {
            for (ChapterEntry entry : entries) {
                if (entry.isFinish()) {
                    chapters.add(entry.getChapter());
                }
            }
        }
        return chapters;
    }

    private void openPrevious() {
        ChapterBean previous = currentChapter == null ? null : chapterQueue.pre(currentChapter.chapter_id);
        if (previous == null) {
            ToastUtils.showToast("已经是第一话了");
        } else {
            openChapter(previous, 0);
        }
    }

    private void openNext() {
        ChapterBean next = currentChapter == null ? null : chapterQueue.next(currentChapter.chapter_id);
        if (next == null) {
            ToastUtils.showToast("已经是最后一话了");
        } else {
            openChapter(next, 0);
        }
    }

    /**
     * Shows the chapter from the given page position: its pay state when it needs paying,
     * otherwise its pages, downloaded ones first.
     */
    private void openChapter(ChapterBean chapter, final int page) {
        if (chapter == null || isPageInvalid()) return;
        switchChapter(chapter);
        final ChapterBean target = currentChapter;
        if (target.needPay()) {
            showState(3, null);
            showMenu(true);
            return;
        }
        mEmptyLayout.startProgressAnimation(500);
        List<SectionBean> local = loadLocalSections(target);
        if (!local.isEmpty()) {
            showSections(target, local, page);
            return;
        }
        if (localOnly) {
            showErrorMessage(null);
            return;
        }
        comicApi.getSectionList(target.chapter_id, new ParserSubscriber<SectionListBean>(this) {
            @Override
            protected void onSuccess(SectionListBean bean, CodeMsgBean codeMsg) {
                if (target == currentChapter) {
                    showSections(target, bean.mSections, page);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (target == currentChapter) {
                    showErrorView(e);
                    showMenu(true);
                }
            }
        });
    }

    private List<SectionBean> loadLocalSections(ChapterBean chapter) {
        List<SectionBean> sections = new ArrayList<>();
        ChapterEntry entry = DaoManager.queryChapterById(chapter.chapter_id);
        if (entry != null && entry.isFinish()) {
            sections.addAll(DaoManager.querySectionsByChapterId(chapter.chapter_id));
            for (int i = 0; i < sections.size(); i++) {
                sections.get(i).position = i;
            }
        }
        return sections;
    }

    private void showSections(final ChapterBean chapter, final List<SectionBean> sections, final int page) {
        if (sections == null || sections.isEmpty()) {
            showDefaultError();
            return;
        }
        if (chapter.image_num <= 0) {
            chapter.image_num = sections.size();
        }
        // The list drops pages given before its first layout, so they wait for it.
        View list = listFragment.getView();
        if (list == null || list.getHeight() <= 0) {
            mContainerViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View laidOut = listFragment.getView();
                    if (laidOut == null || laidOut.getHeight() <= 0) return;
                    mContainerViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (chapter == currentChapter && !isPageInvalid()) showSections(chapter, sections, page);
                }
            });
            return;
        }
        listFragment.onSectionsLoaded(sections, Math.max(0, Math.min(page, sections.size() - 1)));
    }

    /**
     * Makes the chapter current: the chapter left gets its history and read statistics saved, and
     * the title, comment target and footer follow the new one.
     */
    private void switchChapter(ChapterBean chapter) {
        ChapterBean known = chapterQueue.get(chapter.chapter_id);
        if (known != null) {
            chapter = known;
        }
        if (currentChapter != null && currentChapter.chapter_id.equals(chapter.chapter_id)) {
            currentChapter = chapter;
            return;
        }
        saveReading();
        currentChapter = chapter;
        readMax = -1;
        section = null;
        titleView.setText(TextUtils.isEmpty(chapter.chapter_name) ? comicName : chapter.chapter_name);
        mChapterProcess.setText(null);
        commentView.setTarget(comicId, chapter.chapter_id);
        footerView.loadComments(chapter.chapter_id);
        footerView.updateNavigation(chapterQueue.pre(chapter.chapter_id) != null,
                chapterQueue.next(chapter.chapter_id) != null);
    }

    /**
     * Saves where the current chapter was left (the local reading history, also posted on the bus
     * for the comic's chapter list) and its read statistics, once a page of it has been seen.
     */
    private void saveReading() {
        if (currentChapter == null || readMax < 0 || section == null) return;
        int total = currentChapter.image_num > 0 ? currentChapter.image_num : readMax + 1;
        HistoryBean.save(comicId, currentChapter.chapter_id, currentChapter.chapter_name, section.position);
        WeiBoAnimeApplication.instance.getRxBus().post(
                new HistoryBean(comicId, currentChapter.chapter_id, currentChapter.chapter_name, section.position));
        ReadStatistics.upload(comicId, currentChapter.chapter_id, total, section.position, readMax + 1);
        readMax = -1;
    }

    /* ********** pay ********** */

    /**
     * Buys the current chapter as the comic's chapter list does: directly when logged in, able to
     * pay and on auto-buy, otherwise through the pay dialog.
     */
    private void payChapter() {
        if (comicDetail == null || currentChapter == null || !currentChapter.needPay()) return;
        if (AccountHelper.isLoggedIn() && PayUtils.canAffordChapter(comicDetail, currentChapter)
                && PayUtils.isAutoBuyEnabled(comicDetail)) {
            ChapterBuyManager.create(this, comicId, currentChapter.chapter_id, PayUtils.AUTO_BUY_ON,
                    comicDetail.mComic.autobuy_status, PayUtils.chapterPrice(comicDetail, currentChapter)).startBuy();
        } else {
            PayMoBiDialog.newInstance(comicDetail, currentChapter, getPageTag())
                    .show(getFragmentManager(), PayMoBiDialog.class.getSimpleName());
        }
    }

    private void onBusEvent(Object event) {
        if (event instanceof EventComment) {
            footerView.onCommentEvent((EventComment) event);
        } else if (event instanceof EventPay) {
            EventPay pay = (EventPay) event;
            if (comicDetail != null && pay.isSuccess() && comicDetail.pay(pay) && currentChapter != null
                    && !currentChapter.needPay() && mEmptyLayout.isShowing()) {
                openChapter(currentChapter, 0);
            }
        }
    }

    @Override
    public void onStateClick(int state) {
        if (state == 3) {
            payChapter();
        }
    }

    @Override
    public void onRetry() {
        if (currentChapter == null) {
            loadComic();
        } else {
            openChapter(currentChapter, section == null ? 0 : section.position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHAPTER && resultCode == RESULT_OK && data != null) {
            ChapterBean chapter = (ChapterBean) data.getSerializableExtra("chapter");
            if (chapter != null) {
                if (comicDetail != null) {
                    // A chapter bought in the list is paid here too.
                    ChapterBean known = chapterQueue.get(chapter.chapter_id);
                    if (known != null && !chapter.needPay()) known.setPayed();
                }
                openChapter(chapter, 0);
            }
        }
    }

    /* ********** menu, comments, tucao ********** */

    private void showMenu(boolean visible) {
        mMenuContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void openTucao() {
        if (section == null || isPageInvalid()) return;
        if (AccountHelper.isLoggedIn()) {
            new ReaderTcDialog().show(getFragmentManager(), ReaderTcDialog.class.getSimpleName());
        } else {
            AccountHelper.startLogin(this, getPageName2(), new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    super.onLogin();
                    new ReaderTcDialog().show(getFragmentManager(), ReaderTcDialog.class.getSimpleName());
                }
            });
        }
    }

    /**
     * Replies to a comment of the footer in the comment dialog.
     */
    public void openComment(BaseCommentItemBean comment) {
        if (isPageInvalid() || commentDialog.isAdded()) return;
        commentDialog.bindComment(comment, true);
        commentDialog.show(getFragmentManager(), ReaderCommentDialog.class.getSimpleName());
    }

    /**
     * The comment bar of the menu, whose text the comment dialog mirrors.
     */
    public ReaderCommentView getCommentInput() {
        return commentView;
    }

    @Override
    public ReaderCommentView getCommentView() {
        return commentView;
    }

    /**
     * The dialog's comment view takes this as its source id: the comic.
     */
    @Override
    public String getUserName() {
        return comicId;
    }

    /**
     * The dialog's comment view takes this as its source tag: the chapter read.
     */
    @Override
    public String getUserAvatar() {
        return currentChapter == null ? null : currentChapter.chapter_id;
    }

    @Override
    public void onAttached() {
        hideViews(bottomMenu);
    }

    @Override
    public void onDetached() {
        showViews(bottomMenu);
    }

    /**
     * Stops the list's running scroll and lets it check its edges again, after the footer or an
     * overlay changed what is shown.
     */
    public void pauseReader() {
        if (listFragment == null) return;
        View list = listFragment.getView();
        if (list instanceof OverScrollLayout) {
            ((OverScrollLayout) list).cancelAnimation();
        }
        listFragment.onLoadFinished();
    }

    /**
     * Fetches a page of the image's tucao and hands it to the danmaku controller that asked.
     */
    @Override
    public boolean request(String image_id, int page, Callback2 callback) {
        comicApi.getTucaoList(image_id, page, new ParserSubscriber<TucaoListBean>(this) {
            @Override
            protected void onSuccess(TucaoListBean bean, CodeMsgBean codeMsg) {
                callback.onLoaded(image_id, page, bean.mTucaoList);
            }

            @Override
            protected void onError(ApiException e) {
            }
        });
        return true;
    }

    /* ********** ReaderView: what the reader list asks of its host ********** */

    @Override
    public ComicPageConfig getPrevView() {
        return headerView;
    }

    @Override
    public ComicPageConfig getNextView() {
        return footerView;
    }

    @Override
    public DanmakuHost getCommentPanel() {
        return danmakuHost;
    }

    @Override
    public void showSections(List<SectionBean> sections) {
    }

    /**
     * The bottom edge's pay state was tapped: the next chapter.
     */
    @Override
    public void showSection(SectionBean section) {
        openNext();
    }

    /**
     * The page at the screen's centre changed.
     */
    @Override
    public void showSectionAt(SectionBean current, int scrollState) {
        if (current == null) return;
        if (currentChapter == null || !currentChapter.chapter_id.equals(current.chapter_id)) {
            ChapterBean chapter = chapterQueue.get(current.chapter_id);
            if (chapter != null) switchChapter(chapter);
        }
        section = current;
        readMax = Math.max(readMax, current.position);
        int total = currentChapter == null ? 0 : currentChapter.image_num;
        mChapterProcess.setText((current.position + 1) + "/" + Math.max(total, current.position + 1));
    }

    /**
     * The list asks for the chapter after the section's (forward: a refresh).
     */
    @Override
    public void updateSection(SectionBean section, boolean forward) {
        ChapterBean next = chapterQueue.next(section.chapter_id);
        if (next == null) {
            listFragment.onStatusError(Status.NoMore, null);
        } else {
            openChapter(next, 0);
        }
    }

    @Override
    public void setAutoScroll(Boolean menuVisible) {
        showMenu(Boolean.TRUE.equals(menuVisible));
    }

    /**
     * The top edge's pay state was tapped: the chapter before.
     */
    @Override
    public void removeSection(SectionBean section) {
        openPrevious();
    }

    /**
     * The list asks for the chapter before the section's.
     */
    @Override
    public void removeSectionAnimated(SectionBean section, boolean forward) {
        ChapterBean previous = chapterQueue.pre(section.chapter_id);
        if (previous == null) {
            listFragment.onStatusChanged(Status.NoMore, null);
        } else {
            openChapter(previous, 0);
        }
    }

    @Override
    public ChapterBean findPrevChapter(String currentId) {
        return chapterQueue.pre(currentId);
    }

    @Override
    public ChapterBean findNextChapter(String currentId) {
        return chapterQueue.next(currentId);
    }

    /**
     * The new pages are on screen.
     */
    @Override
    public void onLoadStart() {
        mEmptyLayout.finishProgress();
    }

    @Override
    public void onLoadEnd() {
    }

    /* ********** life cycle ********** */

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = System.currentTimeMillis();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        footerView.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        readMillis += System.currentTimeMillis() - resumedAt;
        if (isFinishing()) {
            saveReading();
            reportReadTime();
        }
    }

    /**
     * Reports the seconds read in this reader, for a logged-in user.
     */
    private void reportReadTime() {
        int seconds = (int) (readMillis / 1000);
        readMillis = 0;
        if (seconds <= 0 || !AccountHelper.isLoggedIn()) return;
        new UserApi(null).reportReadTime(seconds, new ParserSubscriber<CreditBean>(WeiBoAnimeApplication.instance) {
            @Override
            protected void onSuccess(CreditBean bean, CodeMsgBean codeMsg) {
                if (bean != null && !TextUtils.isEmpty(bean.message)) {
                    ToastUtils.showCustomToast(bean.message);
                }
            }

            @Override
            protected void onError(ApiException e) {
            }
        });
    }
}
