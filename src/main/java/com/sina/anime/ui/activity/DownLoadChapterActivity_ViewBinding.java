/*
 * Binds the activity's views, found under the given root, to its fields and routes clicks on seven
 * of them to its single onClick, then undoes all of it in unbind. Each clickable view is also kept
 * in a field of this class so unbind can detach its listener. Lookups use Butter Knife's
 * required-view helpers, which throw when an id is absent or the view has the wrong type, with the
 * quoted field and method names in the message.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;

public class DownLoadChapterActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Null after unbind; used to detect a second unbind.
   */
  private DownLoadChapterActivity target;

  /**
   * These seven views carry click listeners, so they are retained for unbind to clear.
   */
  private View imgBackView;
  private View imgDownLoadMoreView;
  private View textCancelView;
  private View imgDelView;
  private View selectAllView;
  private View deleteView;
  private View toggleView;

  /**
   * super binds the base class's views first; this constructor then assigns thirteen fields and
   * seven click listeners.
   */
  public DownLoadChapterActivity_ViewBinding(DownLoadChapterActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // The view is fetched once as a plain View for the listener and then cast to the field's type.
    this.imgBackView = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = Utils.castView(this.imgBackView, R.id.imgBack, "field 'mImgBack'", ImageView.class);
    // Every listener forwards to the same onClick, which switches on the view id.
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    this.imgBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    this.imgDownLoadMoreView = Utils.findRequiredView(source, R.id.imgDownLoadMore, "field 'mImgDownLoadMore' and method 'onClick'");
    target.mImgDownLoadMore = Utils.castView(this.imgDownLoadMoreView, R.id.imgDownLoadMore, "field 'mImgDownLoadMore'", ImageView.class);
    this.imgDownLoadMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    this.textCancelView = Utils.findRequiredView(source, R.id.textCancel, "field 'mTextCancel' and method 'onClick'");
    target.mTextCancel = Utils.castView(this.textCancelView, R.id.textCancel, "field 'mTextCancel'", TextView.class);
    this.textCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    this.imgDelView = Utils.findRequiredView(source, R.id.imgDel, "field 'mImgDel' and method 'onClick'");
    target.mImgDel = Utils.castView(this.imgDelView, R.id.imgDel, "field 'mImgDel'", ImageView.class);
    this.imgDelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'mRlTop'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    this.selectAllView = Utils.findRequiredView(source, R.id.selecte_all, "field 'mTextSelectAll' and method 'onClick'");
    target.mTextSelectAll = Utils.castView(this.selectAllView, R.id.selecte_all, "field 'mTextSelectAll'", TextView.class);
    this.selectAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    this.deleteView = Utils.findRequiredView(source, R.id.exe_down, "field 'mTextDelete' and method 'onClick'");
    target.mTextDelete = Utils.castView(this.deleteView, R.id.exe_down, "field 'mTextDelete'", TextView.class);
    this.deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.page_chapters, "field 'mLlSetting'", LinearLayout.class);
    this.toggleView = Utils.findRequiredView(source, R.id.btnToggle, "field 'mToggleButton' and method 'onClick'");
    target.mToggleButton = Utils.castView(this.toggleView, R.id.btnToggle, "field 'mToggleButton'", Button.class);
    this.toggleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlToggleButton = Utils.findRequiredViewAsType(source, R.id.llToggleButton, "field 'mLlToggleButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownLoadChapterActivity target = this.target;
    // A second unbind fails fast instead of clearing fields of an activity that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mImgBack = null;
    target.mToolbarTitle = null;
    target.mImgDownLoadMore = null;
    target.mTextCancel = null;
    target.mImgDel = null;
    target.mRlTop = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mTextSelectAll = null;
    target.mTextDelete = null;
    target.mLlSetting = null;
    target.mToggleButton = null;
    target.mLlToggleButton = null;

    // Each listener captures the activity, so clearing them drops the references the views hold to
    // it.
    this.imgBackView.setOnClickListener(null);
    this.imgBackView = null;
    this.imgDownLoadMoreView.setOnClickListener(null);
    this.imgDownLoadMoreView = null;
    this.textCancelView.setOnClickListener(null);
    this.textCancelView = null;
    this.imgDelView.setOnClickListener(null);
    this.imgDelView = null;
    this.selectAllView.setOnClickListener(null);
    this.selectAllView = null;
    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
    this.toggleView.setOnClickListener(null);
    this.toggleView = null;

    // The base class unbinds last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
