/*
 * Shows a bottom action sheet for a comment and leads its report choice to a web report page.
 * showCommentMenu maps the concrete comment bean to an id and a source tag, then calls
 * showCommentDialog. showCommentDialog builds the copy and report items from that tag and from
 * whether the comment is the user's own. Choosing report calls reportComment, which opens the page
 * through openReportPage, logging the user in first when needed.
 */
package com.sina.anime.ui.action;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicCommentBean;
import com.sina.anime.bean.comic.ComicCommentReplyBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.kol.WeiboCommentItemBean;
import com.sina.anime.bean.kol.WeiboCommentReplyItemBean;
import com.sina.anime.bean.pic.PicCommentItemBean;
import com.sina.anime.bean.pic.PicCommentReplyItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentReplyItemBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.ActionSheetDialog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的举报
 */
public class CommentReportHelper {

    /**
     * When logged out, login starts with the "report" tag and the ownership check runs only in the
     * login callback, because the current user id is known only after login. An empty userId never
     * counts as the user's own, so it always reaches the report page.
     */
    public static void reportComment(Activity activity, String commentId, String commentContent, String from, String userId) {
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.startLogin(activity, "report", new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    if (TextUtils.isEmpty(userId) || !userId.equals(AccountHelper.getUserId())) {
                        openReportPage(activity, commentId, commentContent, from);
                    } else {
                        ToastUtils.showToast("自己不可以举报自己哦~");
                    }
                }
            });
        } else {
            // The logged-in path opens the page with no ownership check here. showCommentDialog
            // already leaves out the report item when isSelf is true.
            openReportPage(activity, commentId, commentContent, from);
        }
    }

    private static void openReportPage(Activity activity, String commentId, String commentContent, String from) {
        // The source tag goes second here, ahead of the comment id, unlike the order this helper
        // receives them in.
        WebViewActivity.startReport(activity, from, commentId, commentContent);
    }

    public static void showCommentDialog(Activity activity, String commentId, String commentContent, String from, String userId) {
        // isSelf is false whenever userId is empty, so anonymous or unknown authors always get the
        // report item.
        boolean isSelf = !TextUtils.isEmpty(userId) && userId.equals(AccountHelper.getUserId());
        List<String> strings = new ArrayList<>();

        // Only the exact tag "topic_post" gets a report-only sheet. Every tag that showCommentMenu
        // passes takes the else branch.
        if ("topic_post".equals(from)) {
            if (!isSelf) {
                strings.add(activity.getString(R.string.dialog_report));
            }
            // In this branch the list is empty for the user's own post, so no sheet is shown at
            // all.
            if (strings.size() > 0) {
                ActionSheetDialog dialog = new ActionSheetDialog(activity, R.style.BottomListFullScreen, (ActionSheetDialog.ItemClickListener) (parent, view, position, id) -> {
                    // Report is the only item, so it sits at position 0.
                    if (position == 0) {
                        reportComment(activity, commentId, commentContent, from, userId);
                    }
                }, strings);
                dialog.show();
            }
        } else {
            // 复制
            strings.add(activity.getString(R.string.dialog_copy));
            // 举报
            if (!isSelf) {
                strings.add(activity.getString(R.string.dialog_report));
            }
            // The copy item is always added first, so this check always passes in this branch.
            if (strings.size() > 0) {
                ActionSheetDialog dialog = new ActionSheetDialog(activity, R.style.BottomListFullScreen, (ActionSheetDialog.ItemClickListener) (parent, view, position, id) -> {
                    // Items are copy at 0 and report at 1. For the user's own comment only
                    // position 0 exists, so report cannot be chosen.
                    if (position == 0) {
                        //复制
                        UrlTextUtils.copyToClipboard(activity, commentContent);
                        ToastUtils.showToast(activity.getString(R.string.dialog_copy_over));
                    } else if (position == 1) {
                        //举报
                        reportComment(activity, commentId, commentContent, from, userId);
                    }
                }, strings);
                dialog.show();
            }
        }
    }

    /**
     * 显示弹窗条目
     */
    public static void showCommentMenu(Activity activity, BaseCommentItemBean itemBean) {
        // Replies pass getReplyId and top-level comments pass getCommentId, each with its own
        // source tag. A bean of any type not listed falls through and no menu is shown.
        if (itemBean instanceof ComicCommentReplyBean) { //漫画评论回复
            showCommentDialog(activity, itemBean.getReplyId(), itemBean.content, "comic_comment_reply", itemBean.user_id);
        } else if (itemBean instanceof ComicCommentBean) { //漫画评论
            showCommentDialog(activity, itemBean.getCommentId(), itemBean.content, "comic_comment", itemBean.user_id);
        } else if (itemBean instanceof PicCommentItemBean) { //图集评论
            showCommentDialog(activity, itemBean.getCommentId(), itemBean.content, "picture_comment", itemBean.user_id);
        } else if (itemBean instanceof PicCommentReplyItemBean) { //图集评论回复
            showCommentDialog(activity, itemBean.getReplyId(), itemBean.content, "picture_comment_reply", itemBean.user_id);
        } else if (itemBean instanceof TopicCommentItemBean) { //话题评论
            showCommentDialog(activity, itemBean.getCommentId(), itemBean.content, "topic_post_comment", itemBean.user_id);
        } else if (itemBean instanceof TopicCommentReplyItemBean) { //话题评论回复
            showCommentDialog(activity, itemBean.getReplyId(), itemBean.content, "topic_post_comment_reply", itemBean.user_id);
        } else if (itemBean instanceof WeiboCommentItemBean) { //微博评论
            showCommentDialog(activity, itemBean.getCommentId(), itemBean.content, "news_comment", itemBean.user_id);
        } else if (itemBean instanceof WeiboCommentReplyItemBean) { //微博评论回复
            showCommentDialog(activity, itemBean.getReplyId(), itemBean.content, "news_comment_reply", itemBean.user_id);
        }
    }
}
