/*
 * Looks up the four views of SoapRankFactory.MyItem by id under the source view, casting one to
 * ImageView and three to TextView, and nulls all four on unbind. A missing id or a wrong view type
 * makes the constructor fail with an exception naming the field. unbind drops the target before
 * clearing the fields, so a repeat call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class SoapRankFactory$MyItem_ViewBinding implements Unbinder {
  private SoapRankFactory.MyItem target;

  public SoapRankFactory$MyItem_ViewBinding(SoapRankFactory.MyItem target, View source) {
    this.target = target;

    target.mUserAvaer = Utils.findRequiredViewAsType(source, R.id.useravaer, "field 'mUserAvaer'", ImageView.class);
    target.mUserRank = Utils.findRequiredViewAsType(source, R.id.userrank, "field 'mUserRank'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mUserSoapNum = Utils.findRequiredViewAsType(source, R.id.usersoapnum, "field 'mUserSoapNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SoapRankFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvaer = null;
    target.mUserRank = null;
    target.mUsername = null;
    target.mUserSoapNum = null;
  }
}
