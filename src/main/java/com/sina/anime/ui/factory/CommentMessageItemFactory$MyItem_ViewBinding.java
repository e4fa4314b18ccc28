/*
 * Connects CommentMessageItemFactory.MyItem to its message row layout for ButterKnife. The
 * constructor looks up seventeen views by id in the source view, each cast to the field's declared
 * type. unbind sets the same seventeen fields back to null so the item stops holding the views.
 * The target field is cleared first, which makes a second unbind throw.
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
import com.sina.anime.view.FavView;
import com.sina.anime.view.HandleEndTextview;
import com.sina.anime.view.StateButton;

public class CommentMessageItemFactory$MyItem_ViewBinding implements Unbinder {
  private CommentMessageItemFactory.MyItem target;

  public CommentMessageItemFactory$MyItem_ViewBinding(CommentMessageItemFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type, so the layout must contain all seventeen ids with matching view
    // classes.
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", LinearLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'deleteLayout'", FrameLayout.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.stateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'stateAuthor'", StateButton.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // btnReply is looked up under the btnFav id, the same id its @BindView annotation in MyItem
    // uses; the description string names the field, not the id.
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.btnFav, "field 'btnReply'", StateButton.class);
    target.favView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'favView'", FavView.class);
    target.tv_reply_comment = Utils.findRequiredViewAsType(source, R.id.tv_reply_comment, "field 'tv_reply_comment'", HandleEndTextview.class);
    target.iv_reply_divider = Utils.findRequiredViewAsType(source, R.id.iv_reply_divider, "field 'iv_reply_divider'", ImageView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", HandleEndTextview.class);
    target.objLayout = Utils.findRequiredViewAsType(source, R.id.objLayout, "field 'objLayout'", LinearLayout.class);
    target.imgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'imgPoster'", ImageView.class);
    // tvTitle and tvContent likewise come from the tv_title and tv_content ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", StateButton.class);
  }

  @Override
  public void unbind() {
    CommentMessageItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields in the same order they were assigned; the views themselves are left
    // unchanged.
    target.normalLayout = null;
    target.deleteLayout = null;
    target.imgUserAvatar = null;
    target.ivBigV = null;
    target.tvUserName = null;
    target.stateAuthor = null;
    target.tvTime = null;
    target.btnReply = null;
    target.favView = null;
    target.tv_reply_comment = null;
    target.iv_reply_divider = null;
    target.tv_comment = null;
    target.objLayout = null;
    target.imgPoster = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.btn_del = null;
  }
}
