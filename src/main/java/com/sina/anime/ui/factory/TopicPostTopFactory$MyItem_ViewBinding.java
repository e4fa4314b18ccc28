/*
 * Wires the views of one TopicPostTopFactory.MyItem row to that row's fields, and clears them
 * again later. The constructor looks up each view by resource id under the given root view and
 * stores it in the matching field of the target. unbind drops every one of those references and
 * the target itself. A binding is meant to be created once per row and unbound at most once.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.topic.TopicAudioPlayerView;

public class TopicPostTopFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Holds the row until unbind runs; a null value afterwards marks the binding as cleared.
   */
  private TopicPostTopFactory.MyItem target;

  public TopicPostTopFactory$MyItem_ViewBinding(TopicPostTopFactory.MyItem target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception that findRequiredViewAsType throws when
    // the id is missing from the layout or the view has another type. So a layout that lacks any
    // of these ids fails here, at construction.
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.textData = Utils.findRequiredViewAsType(source, R.id.textData, "field 'textData'", StateButton.class);
    target.textLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'textLike'", StateButton.class);
    target.stateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'stateAuthor'", StateButton.class);
    target.mTopicAudioPlayerView1 = Utils.findRequiredViewAsType(source, R.id.player_audio1, "field 'mTopicAudioPlayerView1'", TopicAudioPlayerView.class);
    target.mTopicAudioPlayerView2 = Utils.findRequiredViewAsType(source, R.id.player_audio2, "field 'mTopicAudioPlayerView2'", TopicAudioPlayerView.class);
    target.mTopicAudioPlayerView3 = Utils.findRequiredViewAsType(source, R.id.player_audio3, "field 'mTopicAudioPlayerView3'", TopicAudioPlayerView.class);
  }

  @Override
  public void unbind() {
    TopicPostTopFactory.MyItem target = this.target;
    // A second unbind call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUserAvatar = null;
    target.ivBigV = null;
    target.mTvUserName = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.textData = null;
    target.textLike = null;
    target.stateAuthor = null;
    target.mTopicAudioPlayerView1 = null;
    target.mTopicAudioPlayerView2 = null;
    target.mTopicAudioPlayerView3 = null;
  }
}
