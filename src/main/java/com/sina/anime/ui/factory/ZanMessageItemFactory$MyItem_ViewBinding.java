/*
 * Wires the views of one ZanMessageItemFactory.MyItem row to that row's fields by resource id, and
 * clears them again in unbind. Construction fails if any of the eleven ids is missing from the
 * layout or has another view type. After unbind, the target reference is null and the row's fields
 * no longer point at views.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;

public class ZanMessageItemFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ZanMessageItemFactory.MyItem target;

  public ZanMessageItemFactory$MyItem_ViewBinding(ZanMessageItemFactory.MyItem target,
      View source) {
    this.target = target;

    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'deleteLayout'", FrameLayout.class);
    target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", StateButton.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", LinearLayout.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.objLayout = Utils.findRequiredViewAsType(source, R.id.objLayout, "field 'objLayout'", LinearLayout.class);
    target.imgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'imgPoster'", ImageView.class);
    // The layout ids tv_title and tv_content feed the fields tvTitle and tvContent, so renaming
    // either side means changing this mapping.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ZanMessageItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that a second call throws at the check above.
    this.target = null;

    target.deleteLayout = null;
    target.btn_del = null;
    target.normalLayout = null;
    target.imgUserAvatar = null;
    target.ivBigV = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.objLayout = null;
    target.imgPoster = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
