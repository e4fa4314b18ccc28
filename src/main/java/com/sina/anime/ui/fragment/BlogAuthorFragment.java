/*
 * Shows the signed-in user's followed blog authors in a paged XRecyclerView and records which
 * picture and post items stayed on screen long enough to count as seen. loadData requests pages
 * through FollowApi and fills dataList, which the adapter renders through FindFactory and
 * PostItemFactory; a signed-out user gets the login state instead. Events from the application's
 * request observable update like, share and comment counts in place on the beans in the list.
 * Start times are kept per id while items are on screen, an item joins the exposed collections
 * after more than three seconds, and onHidden uploads those collections in batches of at most 50
 * and then empties them.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.follow.BlogAuthorListBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.FindFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.PostPointLog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;

import sources.retrofit2.api.FollowApi;
import sources.retrofit2.api.TopicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Implements DataView and RefreshListener itself: the fragment passes itself to both APIs and both
 * item factories, and forwards showEmpty to a parent that is also a DataView.
 */
public class BlogAuthorFragment extends BaseAndroidFragment
    implements DataView, RefreshListener {

  @BindView(R.id.recyclerView)
  XRecyclerView mXRecyclerView;


  //博主列表接口
  private FollowApi requestApi;
  /**
   * The same list object is handed to the adapter constructor; loadData clears it and appends to
   * it rather than reassigning it, and the event handlers change its beans in place.
   */
  public List<Object> dataList = new ArrayList<>();

  /**
   * pageNum and pageTotal are both overwritten from each successful response; onLoadMore asks for
   * pageNum + 1, and an EventSelection reload only happens while pageNum is 1.
   */
  private int pageNum = 1;
  private int pageTotal = 1;

  private TopicApi presenter;

  private FindFactory findFactory;

  public AssemblyRecyclerAdapter adapter;

  //统计曝光数据
  Map<String, Long> picExposureTimes = new HashMap<>();
  /**
   * Ids whose visible span was over 3000 ms; no further start times are stamped for them until
   * onHidden uploads the set and empties it.
   */
  Set<String> exposedPicIds = new HashSet<>();

  //帖子列表页曝光
  List<TjPostExposured> exposedPosts = new ArrayList<>();
  Map<String, Long> postExposureTimes = new HashMap<>();

  /**
   * Builds the fragment with an empty argument bundle; nothing in this class reads from it.
   */
  public static BlogAuthorFragment newInstance() {
    Bundle args = new Bundle();
    BlogAuthorFragment fragment = new BlogAuthorFragment();
    fragment.setArguments(args);
    return fragment;
  }


  private PostItemFactory postItemFactory;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_blog_author;
  }

  /**
   * initRecyclerView builds the adapter and sends the first loadData(1) before the event
   * subscription starts, so events handled later find an adapter in place.
   */
  @Override
  protected void init() {
    // 通过this,构建一个Presenter
    presenter = new TopicApi(this);
    initRecyclerView();
    registerRxEvents();
  }

  @Override
  public void onStateClick(int state) {
    super.onStateClick(state);
    if (state == 1) {
      //未登录
      AccountHelper.launchLoginIfNeeded(getActivity());
    }
  }

  @Override
  public void onReload() {
    super.onReload();
    loadData(1);
  }

  /**
   * 初始化
   */
  private void initRecyclerView() {
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    mXRecyclerView.setLayoutManager(manager);
    mXRecyclerView.getItemAnimator().setChangeDuration(0);
    // Puts an 8-wide bottom line in the common background colour under every row except position 0
    // and positions size and size + 1; with 10 items in dataList, positions 1 to 9 get the line.
    mXRecyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mXRecyclerView.getContext()) {
      @Override
      public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
        com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
        if (position != 0
            && position != dataList.size()
            && position != dataList.size() + 1) {
          builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 8, 0, 0);
        }
        return builder.create();
      }
    });

    adapter = new AssemblyRecyclerAdapter(dataList) {
      @Override
      public void c(RecyclerView.ViewHolder holder) {
        super.c(holder);
        if (holder instanceof FindFactory.MyItem) {
          PicItemBean picItemBean = ((FindFactory.MyItem) holder).C();
          if (picItemBean != null && !TextUtils.isEmpty(picItemBean.id) && !exposedPicIds.contains(picItemBean.id)) {
            picExposureTimes.put(picItemBean.id, System.currentTimeMillis());
          }
        }

        if (holder instanceof PostItemFactory.TopicItem) {
          PostBean postBean = ((PostItemFactory.TopicItem) holder).C();
          if (postBean != null && !TextUtils.isEmpty(postBean.postId)) {
            TjPostExposured postExposured = new TjPostExposured(postBean);
            if (!exposedPosts.contains(postExposured)) {
              //没插入过，则说明没进入过
              postExposureTimes.put(postBean.postId, System.currentTimeMillis());
            }
          }
        }

      }

      @Override
      public void d(RecyclerView.ViewHolder holder) {
        super.d(holder);
        if (holder instanceof FindFactory.MyItem) {
          PicItemBean picItemBean = ((FindFactory.MyItem) holder).C();
          if (picItemBean != null && !TextUtils.isEmpty(picItemBean.id) && !exposedPicIds.contains(picItemBean.id)) {
            Long startTime = picExposureTimes.get(picItemBean.id);
            if (startTime != null) {
              long currentTime = System.currentTimeMillis();
              //设置曝光
              if (currentTime - startTime > 3 * 1000) {
                exposedPicIds.add(picItemBean.id);
              }
              picExposureTimes.remove(picItemBean.id);
            }


          }
        }


        if (holder instanceof PostItemFactory.TopicItem) {
          PostBean postBean = ((PostItemFactory.TopicItem) holder).C();
          if (postBean != null && !TextUtils.isEmpty(postBean.postId)) {
            TjPostExposured postExposured = new TjPostExposured(postBean);
            if (!exposedPosts.contains(postExposured)) {
              Long startTime = postExposureTimes.get(postBean.postId);
              if (startTime != null) {
                long currentTime = System.currentTimeMillis();
                //设置曝光
                if (currentTime - startTime > 3 * 1000) {
                  exposedPosts.add(postExposured);
                }
                postExposureTimes.remove(postBean.postId);
              }


            }
          }
        }
      }
    };

    // Both factories get this fragment and its class and are passed to the adapter's a before the
    // adapter is set on the view.
    findFactory = new FindFactory(this, this.getClass());
    postItemFactory = new PostItemFactory(this, this.getClass());
    adapter.a(findFactory);
    adapter.a(postItemFactory);
    mXRecyclerView.setAdapter(adapter);

    mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable()) {
          ToastUtils.showToast(getString(R.string.error_net_unavailable));
        }

        loadData(1);
      }

      @Override
      public void onLoadMore() {
        loadData(pageNum + 1);
      }
    });

    mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        showEmpty();
      }
    });

    loadData(1);
  }

  /**
   * One subscriber, passed to add, dispatches on the event's class; each branch changes beans in
   * place and then calls a factory update method or adapter.e().
   */
  private void registerRxEvents() {
    add(WeiBoAnimeApplication.instance.getRequestObservable()
        .subscribe(event -> {
          if (event instanceof EventConfig) {
            //解决 更新条目时，定向更新
            EventConfig cacheConfig = (EventConfig) event;
            // Type 2 with level 1 sets the like flag on the first PicItemBean whose id equals the
            // tag and moves news_zan_num one step in the same direction, then stops scanning.
            if (2 == cacheConfig.getType()) {
              if (
                  adapter == null
                      || adapter.k() == null
                      || adapter.k().isEmpty()
                      || UrlTextUtils.isBlankValue(cacheConfig.getTag())) {
                return;
              }
              for (int i = 0; i < adapter.k().size(); i++) {
                Object o = adapter.k().get(i);
                if (o instanceof PicItemBean
                    && cacheConfig.getLevel() == 1) {
                  PicItemBean bean = (PicItemBean) o;
                  if (bean.id.equals(cacheConfig.getTag())) {
                    bean.is_zan_pic = cacheConfig.isEnabled();
                    if (cacheConfig.isEnabled()) {
                      bean.news_zan_num++;
                    } else {
                      bean.news_zan_num--;
                    }
                    if (findFactory != null) {
                      findFactory.updateLikeCount(bean.id, bean.news_zan_num);
                    }
                    return;
                  }
                }
              }
            } else if (5 == cacheConfig.getType()) {
              // Post likes are only applied while the page is not visible. The count moves only
              // when isZan really changes, so a repeated event with the same state leaves
              // postLikeNum as it is: isZan false with count 7 and enabled true gives true and 8.
              // Every post with a matching id is updated.
              if (2 == cacheConfig.getLevel()//帖子类型时
                  && !UrlTextUtils.isBlankValue(cacheConfig.getTag())//帖子时
                  && !isVisibleNow()//不可见时才允许刷新
                  && adapter != null && !dataList.isEmpty()) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                  Object o = dataList.get(i);
                  if (o instanceof PostBean) {
                    PostBean postBean = (PostBean) o;
                    if (postBean.postId.equals(cacheConfig.getTag())) {
                      if (postBean.isZan != cacheConfig.isEnabled()) {
                        postBean.isZan = cacheConfig.isEnabled();
                        postBean.postLikeNum += postBean.isZan ? 1 : -1;
                      }
                      if (postItemFactory != null) {
                        postItemFactory.updateLikeCount(cacheConfig.getTag(), postBean.postLikeNum);
                      }
                    }
                  }
                }
              }
            }
          } else if (event instanceof EventSelection) {
            //选中时，要求数据重刷
            //如果已经刷新出，则不进行刷新
            //否则引起重复刷新
            // Not active (state 2): an author was followed or unfollowed (FavView favType 2), so the
            // followed bloggers change. Active (state 1) is a comic subscription.
            if (!mXRecyclerView.isRefreshing() && pageNum == 1 && !((EventSelection) event).isActive()) {
              loadData(1);
            }
          } else if (event instanceof EventShare) {
            //接收分享成功的通知
            EventShare shareSuccess = (EventShare) event;
            // Only the first picture with the shared id is incremented before the handler returns,
            // and the new count goes through findFactory.
            if (shareSuccess.shareType.equals("news_picture") && shareSuccess.status == EventShare.SUCCESS) {
              if (adapter == null || adapter.k() == null || adapter.k().isEmpty()
                  || UrlTextUtils.isBlankValue(shareSuccess.id)) {
                return;
              }
              //精细化刷新分享数据
              int size = adapter.k().size();
              for (int i = 0; i < size; i++) {
                Object o = adapter.k().get(i);
                if (o instanceof PicItemBean) {
                  PicItemBean picItemBean = (PicItemBean) o;
                  if (shareSuccess.id.equals(picItemBean.id)) {
                    picItemBean.news_share_num++;
                    if (findFactory != null) {
                      findFactory.updateShareCount(shareSuccess.id, picItemBean.news_share_num);
                    }
                    return;
                  }
                }
              }
            } else if (shareSuccess.shareType.equals("post") && shareSuccess.status == EventShare.SUCCESS) {
              if (
                  adapter == null
                      || adapter.k() == null
                      || adapter.k().isEmpty()
                      || UrlTextUtils.isBlankValue(shareSuccess.id)) {
                return;
              }
              //精细化刷新分享数据
              int size = adapter.k().size();
              // Every post with the shared id is incremented, and adapter.e() is called once after
              // the scan, and only if at least one post matched.
              boolean shouldNotify = false;
              for (int i = 0; i < size; i++) {
                Object o = adapter.k().get(i);
                if (o instanceof PostBean) {
                  PostBean postBean = (PostBean) o;
                  if (shareSuccess.id.equals(postBean.postId)) {
                    postBean.postShareNum++;
                    shouldNotify = true;
                  }
                }
              }

              if (shouldNotify) {
                adapter.e();
              }
            }
          } else if (event instanceof EventComment) {
            // A top-level comment adds one to the stored count; any other comment event sets the
            // count to the event's timestamp field. The first matching picture or post ends the
            // scan.
            if (!dataList.isEmpty()) {
              EventComment commentUpdate = (EventComment) event;
              String id = commentUpdate.getTag();
              int size = dataList.size();
              for (int i = 0; i < size; i++) {
                Object o = dataList.get(i);
                long num = 0;
                if (o instanceof PicItemBean) {
                  PicItemBean bean = (PicItemBean) o;
                  num = bean.news_comment_num;
                  if (bean.id.equals(id)) {
                    bean.news_comment_num = commentUpdate
                        .isTopLevel() ? num + 1 : commentUpdate.timestamp;
                    adapter.e();
                    return;
                  }
                }

                if (o instanceof PostBean) {
                  PostBean bean = (PostBean) o;
                  num = bean.postCommentNum;
                  if (bean.postId.equals(id)) {
                    bean.postCommentNum = commentUpdate
                        .isTopLevel() ? num + 1 : commentUpdate.timestamp;
                    adapter.e();
                    return;
                  }
                }

              }
            }
          } else if (event instanceof EventResultCode) {
            EventResultCode resultCode = (EventResultCode) event;
            // A banned result that does not require login clears the follow and like flags on
            // every picture item.
            if (!resultCode.isLoginRequired() && resultCode.isBanned()) {
              resetPicStates();
            }
          }

        }));
  }

  /**
   * 重置列表的关注、点赞状态
   */
  private void resetPicStates() {
    if (dataList.isEmpty()) {
      return;
    }
    for (int i = 0; i < dataList.size(); i++) {
      Object o = dataList.get(i);
      if (o instanceof PicItemBean) {
        ((PicItemBean) o).is_fav_author = false;
        ((PicItemBean) o).is_zan_pic = false;
      }
    }
    if (adapter != null) {
      adapter.e();
    }
  }

  /**
   * 加载数据
   */
  public void loadData(int page) {
    // A signed-out user gets paging reset and the list emptied, whatever page was asked for; the
    // parent is told, state 1 is shown, the list is hidden and no request is sent.
    if (!AccountHelper.isLoggedIn()) {
      //未登录则给出尚未登录布局
      pageNum = 1;
      mXRecyclerView.refreshComplete();
      dataList.clear();
      adapter.e();
      notifyFollowFragment();
      showState(1);
      mXRecyclerView.setVisibility(View.GONE);
      //显示尚未登录
      return;
    }

    mXRecyclerView.setVisibility(View.VISIBLE);
    // The API object is created on first use and then reused for later pages.
    if (requestApi == null) {
      requestApi = new FollowApi(this);
    }

    // The full-screen loading view is only shown for the first page when nothing is on screen yet;
    // a pull refresh over existing items keeps them visible.
    if (page == 1 && dataList.isEmpty()) {
      //第一页没数据时，显示loading
      showLoading();
    }

    requestApi.loadBlogAuthors(page, new ParserSubscriber(getActivity()) {

      @Override
      protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
        handleAuthors((BlogAuthorListBean) parser, codeMsgBean);

      }

      // page is the argument of the enclosing loadData call. Page 1 replaces the list and later
      // pages append to it; with page_total 3, loading page 3 stores pageNum 3, and setNoMore
      // receives PageUtils.isAtLeast(3, 3).
      protected void handleAuthors(BlogAuthorListBean bean, CodeMsgBean codeMsgBean) {
        pageTotal = bean.page_total;
        pageNum = bean.page_num;
        //往数据中添加
        if (page == 1) {
          mXRecyclerView.refreshComplete();
          dataList.clear();
        }
        dataList.addAll(bean.authorBlogList);
        // An empty list after the merge both tells the parent and shows the empty message.
        if (dataList.isEmpty()) {
          notifyFollowFragment();
          showEmptyMessage(getResources().getString(R.string.empty_blog_author));
        } else {
          showContent();
        }
        mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
        adapter.e();
      }

      @Override
      protected void onError(ApiException e) {
        // When items are already shown, an error is only a toast and the list stays. pageNum is
        // not advanced, so the next load-more asks for the same page again.
        if (page == 1) {
          mXRecyclerView.refreshComplete();
        }
        if (dataList.isEmpty()) {
          notifyFollowFragment();
          //数据为空时
          showError(e);
        } else {
          mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
          //有数据时
          ToastUtils.showToast(e.getMessage());
        }
      }
    });
  }

  @Override
  public boolean hasMore() {
    return ViewUtils.isPastSecondItem(mXRecyclerView);
  }

  @Override
  public void setRefreshing(boolean animated) {
    ViewUtils.scrollToTop(mXRecyclerView, adapter, animated);
  }

  @Override
  public void showEmpty() {
    if (getParentFragment() instanceof DataView) {
      ((DataView) getParentFragment()).showEmpty();
    }
  }

  /**
   * Called whenever this page ends up with no items (signed out, empty result, or a failed load
   * with nothing shown) to call updateParentState(true) on a FollowFragment parent.
   */
  private void notifyFollowFragment() {
    if (getParentFragment() != null && getParentFragment() instanceof FollowFragment) {
      ((FollowFragment) getParentFragment()).updateParentState(true);
    }
  }

  @Override
  public void onPageInit() {
    super.onPageInit();
  }

  @Override
  public void onRefresh() {
    // Only starts the list's refresh while the fragment is visible and its view is bound.
    if (isVisible() && mXRecyclerView != null) {
      mXRecyclerView.refresh();
    }
  }

  @Override
  public String getPageName() {
    return "博主";
  }

  @Override
  public void onVisible() {
    super.onVisible();
    if (adapter == null || adapter.k() == null || adapter.k().isEmpty()) {
      //当前无数据
      return;
    }

    if (mXRecyclerView == null || !(mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
      return;
    }

    if (picExposureTimes == null || exposedPicIds == null) {
      return;
    }

    if (postExposureTimes == null || exposedPosts == null) {
      return;
    }

    //设置曝光时间
    LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
    int first = layoutManager.findFirstVisibleItemPosition();
    int last = layoutManager.findLastVisibleItemPosition();

    // Nothing is stamped when no row is laid out (first is negative) or when the range is
    // reversed.
    if (first < 0 || last < first) {
      return;
    }

    for (int i = first - 1; i <= last - 1; i++) {
      //减1是因为有一个固定的头部view
      Object o = adapter.f(i);
      if (o instanceof PicItemBean) {
        PicItemBean bean = (PicItemBean) o;
        if (!TextUtils.isEmpty(bean.id) && !exposedPicIds.contains(bean.id)) {
          //画面可见，则记录开始时间即可
          picExposureTimes.put(bean.id, System.currentTimeMillis());
        }
      }

      if (o instanceof PostBean) {
        PostBean bean = (PostBean) o;
        if (!TextUtils.isEmpty(bean.postId)) {
          TjPostExposured postExposured = new TjPostExposured(bean);
          if (!exposedPosts.contains(postExposured)) {
            //不曾有过
            //画面可见，则记录开始时间即可
            postExposureTimes.put(bean.postId, System.currentTimeMillis());
          }
        }
      }
    }
  }

  @Override
  public void onHidden() {
    super.onHidden();
    if (adapter != null && adapter.k() != null && !adapter.k().isEmpty()
        && mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager
        && picExposureTimes != null && exposedPicIds != null) {
      //结束时间计算
      LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
      int first = layoutManager.findFirstVisibleItemPosition();
      int last = layoutManager.findLastVisibleItemPosition();

      if (first >= 0 && last >= first) {
        for (int i = first - 1; i <= last - 1; i++) {
          //减1是因为有一个固定的头部view
          Object o = adapter.f(i);

          if (o instanceof PicItemBean) {
            PicItemBean bean = (PicItemBean) o;
            if (!TextUtils.isEmpty(bean.id) && !exposedPicIds.contains(bean.id)) {
              Long startTime = picExposureTimes.get(bean.id);
              if (startTime != null) {
                long currentTime = System.currentTimeMillis();
                //设置曝光
                if (currentTime - startTime > 3 * 1000) {
                  exposedPicIds.add(bean.id);
                }
              }
            }
          }

          if (o instanceof PostBean) {
            PostBean bean = (PostBean) o;
            if (!TextUtils.isEmpty(bean.postId)) {
              TjPostExposured postExposured = new TjPostExposured(bean);
              if (!exposedPosts.contains(postExposured)) {
                Long startTime = postExposureTimes.get(bean.postId);
                if (startTime != null) {
                  long currentTime = System.currentTimeMillis();
                  //设置曝光
                  if (currentTime - startTime > 3 * 1000) {
                    exposedPosts.add(postExposured);
                  }
                }
              }
            }
          }

        }

      }

      // Start times that were not measured are thrown away, so the next onVisible stamps fresh
      // ones.
      picExposureTimes.clear();

      postExposureTimes.clear();
    }

    //曝光数据上传
    if (exposedPicIds != null && !exposedPicIds.isEmpty()) {
      JSONArray exposureReportData = new JSONArray();


      Iterator it = exposedPicIds.iterator();
      int size = 0;
      while (it.hasNext()) {
        size++;
        exposureReportData.put((String) it.next());

        if (size >= 50) {
          uploadPicExposure(exposureReportData);
          exposureReportData = new JSONArray();
          size = 0;
        }
      }

      if (size > 0) {
        uploadPicExposure(exposureReportData);
      }

      exposedPicIds.clear();
    }

    // Posts use the same batching of 50, with three arrays filled together so that index i in each
    // one belongs to the same post.
    if (exposedPosts != null && !exposedPosts.isEmpty()) {
      JSONArray ids = new JSONArray();
      JSONArray sourceTypes = new JSONArray();
      JSONArray from = new JSONArray();

      int size = 0;
      Iterator<TjPostExposured> it = exposedPosts.iterator();
      while (it.hasNext()) {
        size++;
        TjPostExposured postExposured = it.next();
        ids.put(postExposured.postId);
        sourceTypes.put("0");
        from.put("02");

        if (size >= 50) {
          uploadPostExposure(ids, sourceTypes, from);
          ids = new JSONArray();
          sourceTypes = new JSONArray();
          from = new JSONArray();
          size = 0;
        }
      }

      if (size > 0) {
        uploadPostExposure(ids, sourceTypes, from);
      }

      exposedPosts.clear();
    }

  }

  /**
   * 上传曝光数据
   */
  private void uploadPicExposure(JSONArray exposureReportData) {
    // Sends the JSON text of the id array with fixed tag values through PointLog.upload, and logs
    // the same array.
    PointLog.upload(new String[]{"picture_ids", "soure_type"}, new String[]{exposureReportData.toString(),
        "bzpage"}, "99", "050",
        "001");

    AppLog.logInfo("看图曝光上传", exposureReportData.toString());
  }

  /**
   * 上传曝光数据
   */
  private void uploadPostExposure(JSONArray ids, JSONArray sourceTypes, JSONArray from) {
    PostPointLog.reportPostsExposure(ids, from, sourceTypes, "", "bzpage");
  }
}
