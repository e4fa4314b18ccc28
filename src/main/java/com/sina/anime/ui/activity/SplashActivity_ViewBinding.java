/*
 * Binds SplashActivity's views and click handlers to the activity from its root view. The
 * constructor looks up each required view and assigns the activity's fields. It also routes clicks
 * on the skip button, ad image, boy view and girl view to onViewClicked through debouncing
 * listeners. unbind undoes all of this once.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private SplashActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners.
   */
  private View butJumpView;
  private View imageClickView;
  private View imgBoyView;
  private View imgGirlView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain every bound view.
    view = Utils.findRequiredView(source, R.id.but_jump_advertising, "field 'butJumpAdvertising' and method 'onViewClicked'");
    target.butJumpAdvertising = Utils.castView(view, R.id.but_jump_advertising, "field 'butJumpAdvertising'", TextView.class);
    butJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling are looked up and cast in one step.
    target.llBoyOrGirl = Utils.findRequiredViewAsType(source, R.id.llBoyOrGirl, "field 'llBoyOrGirl'", LinearLayout.class);
    target.imgIconBoy = Utils.findRequiredViewAsType(source, R.id.imgIconBoy, "field 'imgIconBoy'", ImageView.class);
    target.imgIconGirl = Utils.findRequiredViewAsType(source, R.id.imgIconGirl, "field 'imgIconGirl'", ImageView.class);
    target.splashTop = Utils.findRequiredViewAsType(source, R.id.splashTop, "field 'splashTop'", ImageView.class);
    target.splashBottomAds = Utils.findRequiredViewAsType(source, R.id.splashBottomAds, "field 'splashBottomAds'", ImageView.class);
    // imgBoy and imgGirl only get click listeners; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.imgBoy, "method 'onViewClicked'");
    imgBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgGirl, "method 'onViewClicked'");
    imgGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.butJumpAdvertising = null;
    target.imageView = null;
    target.llBoyOrGirl = null;
    target.imgIconBoy = null;
    target.imgIconGirl = null;
    target.splashTop = null;
    target.splashBottomAds = null;

    // Detaching the listeners drops the views' references to the activity.
    butJumpView.setOnClickListener(null);
    butJumpView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    imgBoyView.setOnClickListener(null);
    imgBoyView = null;
    imgGirlView.setOnClickListener(null);
    imgGirlView = null;

    // The superclass releases its own bindings last.
    super.unbind();
  }
}
