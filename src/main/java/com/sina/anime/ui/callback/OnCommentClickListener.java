/*
 * Callback delivering the BaseCommentItemBean of the comment that was clicked.
 */
package com.sina.anime.ui.callback;

import com.sina.anime.bean.comment.BaseCommentItemBean;

public interface OnCommentClickListener {

    void onCommentClick(BaseCommentItemBean itemBean);

}
