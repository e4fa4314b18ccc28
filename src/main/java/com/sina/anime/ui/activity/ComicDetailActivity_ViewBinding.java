/*
 * Connects ComicDetailActivity's view fields to the inflated layout and routes clicks on six views
 * to the activity's handlers; unbind undoes both. Each required lookup throws if its id is missing
 * from the layout, so layout and field list must stay in step. Clicks go through
 * DebouncingOnClickListener, which drops a click that arrives right after another. The clicked
 * views are kept in fields so that unbind can detach their listeners.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;
import com.sina.anime.view.StickyNavLayout;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class ComicDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private ComicDetailActivity activity;

  private View ivBackView;
  private View ivShareView;
  private View ivDownloadView;
  private View btnReadView;
  private View soapRankView;
  private View soapVoteView;

  public ComicDetailActivity_ViewBinding(final ComicDetailActivity activity, View source) {
    // The base class binds its own views before this class binds the activity's.
    super(activity, source);

    this.activity = activity;

    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    activity.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    View view;
    // The view is looked up once, cast for the field, and given a listener. toolBarClick receives
    // the view, so its switch on id picks back, share or download.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'toolBarClick'");
    activity.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.toolBarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'toolBarClick'");
    activity.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.toolBarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'toolBarClick'");
    activity.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.toolBarClick(p0);
      }
    });
    activity.mViewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'", ViewPager.class);
    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    activity.mStickynavlayoutIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mStickynavlayoutIndicator'", LinearLayout.class);
    activity.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.stickyNavLayout, "field 'mStickyNavLayout'", StickyNavLayout.class);
    activity.topView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'topView'", ViewGroup.class);
    activity.mHeaderGroup = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_flexview, "field 'mHeaderGroup'", ViewGroup.class);
    activity.pageChaptersBottom = Utils.findRequiredViewAsType(source, R.id.page_chapters, "field 'pageChaptersBottom'", LinearLayout.class);
    activity.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    activity.textReadProgress = Utils.findRequiredViewAsType(source, R.id.textReadProgress, "field 'textReadProgress'", TextView.class);
    // The read button's handler takes no view, so the listener calls it without one.
    view = Utils.findRequiredView(source, R.id.btnRead, "field 'btnRead' and method 'onViewClicked'");
    activity.btnRead = Utils.castView(view, R.id.btnRead, "field 'btnRead'", StateButton.class);
    btnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked();
      }
    });
    activity.mBtnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'mBtnFastBack'", ImageView.class);
    activity.sendTopicPost = Utils.findRequiredViewAsType(source, R.id.sendTopicPost, "field 'sendTopicPost'", ImageButton.class);
    // soap_rank and soap_vote have no activity field; only the listener is set, and the view is
    // kept so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.soap_rank, "method 'onClick'");
    soapRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.soap_vote, "method 'onClick'");
    soapVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComicDetailActivity activity = this.activity;
    // A second unbind fails here instead of clearing views twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling every bound field stops the activity from holding views after unbind.
    activity.mEmptyLayout = null;
    activity.mTextTitle = null;
    activity.ivBack = null;
    activity.ivShare = null;
    activity.ivDownload = null;
    activity.mViewpager = null;
    activity.mTabLayout = null;
    activity.mStickynavlayoutIndicator = null;
    activity.mStickyNavLayout = null;
    activity.topView = null;
    activity.mHeaderGroup = null;
    activity.pageChaptersBottom = null;
    activity.mFavView = null;
    activity.textReadProgress = null;
    activity.btnRead = null;
    activity.mBtnFastBack = null;
    activity.sendTopicPost = null;

    // Listeners are removed from the retained views so they no longer call into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    btnReadView.setOnClickListener(null);
    btnReadView = null;
    soapRankView.setOnClickListener(null);
    soapRankView = null;
    soapVoteView.setOnClickListener(null);
    soapVoteView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
