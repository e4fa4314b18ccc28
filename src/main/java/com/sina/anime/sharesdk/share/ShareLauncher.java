/*
 * Static entry points that build a ShareModel for one kind of content and open ShareDialog on it.
 * Each method creates a fresh model, fills it through the matching ShareModel method and shows the
 * dialog. For posts and H5 pages, it then attaches a callback to the dialog that showShareDialog
 * returns.
 */
package com.sina.anime.sharesdk.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.ui.dialog.ShareDialog;

public class ShareLauncher {

    /**
     * Handed to ShareDialog by sharePost.
     */
    public interface ShareCallback {
        void onShareResult(String errorMessage);
    }

    public static void sharePicture(Context context, String pictureId, String title, String imageUrl) {
        ShareModel shareModel = new ShareModel();
        shareModel.sharePicture(pictureId, title, imageUrl);
        showShareDialog(context, shareModel);
    }

    public static void shareComic(Context context, ComicBean comicBean, String chapter_id) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareComic(comicBean, chapter_id);
        showShareDialog(context, shareModel);
    }

    public static void shareComic(Context context, ComicEntry comicEntry, String chapter_id) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareComic(comicEntry, chapter_id);
        showShareDialog(context, shareModel);
    }

    public static void shareWeibo(Context context, KolWeiBoMsgBean kolWeiBoMsgBean) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareWeibo(kolWeiBoMsgBean);
        showShareDialog(context, shareModel);
    }

    public static void shareTopic(Context context, TopicBean topic) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareTopic(topic);
        showShareDialog(context, shareModel);
    }

    public static void sharePost(Context context, Object extraData, ShareCallback listener) {
        ShareModel shareModel = new ShareModel();
        shareModel.sharePost(extraData);
        ShareDialog dialog = showShareDialog(context, shareModel);
        // The callback is attached to the dialog returned by showShareDialog, after show has
        // already been called.
        dialog.setShareListener(listener);
    }

    public static void shareH5(Context context, String title, String desc, String img, String url, String reportName, PlatformActionListener listener) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareH5(title, desc, img, url, reportName);
        showShareDialog(context, shareModel).setPlatformActionListener(listener);
    }

    /**
     * context is cast to Activity, so passing an application or service Context throws
     * ClassCastException. The dialog is shown through the framework FragmentManager, with its
     * simple class name as the tag.
     */
    private static ShareDialog showShareDialog(Context context, ShareModel shareModel) {
        ShareDialog dialog = ShareDialog.newInstance(shareModel);
        dialog.show(((Activity) context).getFragmentManager(), ShareDialog.class.getSimpleName());
        return dialog;
    }
}
