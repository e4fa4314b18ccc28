/*
 * Turns each KolWeiBoMsgBean into a MyItem row and keeps every row it creates in items, so
 * notifyFollowChanged can repaint follow buttons without a rebind. A row binds the author, time,
 * text, comic, up to nine pictures and the comment and like counts, and its listeners open the
 * detail, comic, comment or share pages. A like goes through sendZan, which marks the bean busy
 * and records it in the row's pending map by news_id. PraiseHelper's answer reaches zanCallback,
 * which settles that bean by id, redraws it only if the row still shows it, and posts the result
 * on the RxBus.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.action.PraiseHelper;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.KolWeiboMsgDetailActivity;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.GridLayoutUtils;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.FavView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.KolNewsApi;

/**
 * One KOL weibo in the 微博 feeds: author (follow button unless it is the viewer), time, text, up to
 * nine pictures, the comic it names, and like / comment / share. Tapping it opens the weibo's
 * detail page. In follow mode every author shown is one the viewer follows.
 */
public class KolMorePicFactory extends f {
    /**
     * In follow mode the follow buttons show followed whatever isFaved says, and the click logs
     * take their second code from this flag.
     */
    private final boolean followMode;
    /**
     * One KolNewsApi, tied to the given collector, serves the like requests of every row.
     */
    private final KolNewsApi zanRequester;
    private int refreshCount;
    /** Every row made so far (rows are reused, so each shows whatever bean it was bound last). */
    private final List<MyItem> items = new ArrayList<>();

    public KolMorePicFactory(boolean followMode, DisposableCollector collector) {
        this.followMode = followMode;
        this.zanRequester = new KolNewsApi(collector);
    }

    /** Pull-to-refresh count of the hosting list, logged with each open. */
    public KolMorePicFactory setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof KolWeiBoMsgBean;
    }

    @Override
    public MyItem b(ViewGroup parent) {
        // Each new row is remembered; since rows are reused, items holds one entry per row made,
        // not one per bean.
        MyItem item = new MyItem(R.layout.factory_follow_more_pic, parent);
        items.add(item);
        return item;
    }

    /** The author's follow state changed (already set on the beans): the rows showing them follow. */
    public void notifyFollowChanged(String userId) {
        for (MyItem item : items) {
            KolWeiBoMsgBean bean = item.C();
            // Matches on the author's user_id, so every row showing any weibo by that author is
            // updated. Example: outside follow mode, once isFaved has been set to false on that
            // author's beans, each row showing them switches to not followed; in follow mode the
            // button stays followed.
            if (bean != null && bean.userBean != null && userId != null && userId.equals(bean.userBean.user_id)) {
                item.mFavView.setState(followMode || bean.userBean.isFaved);
            }
        }
    }

    public class MyItem extends e<KolWeiBoMsgBean> {
        ImageView mImgUserAvatar;
        ImageView ivBigV;
        TextView mTvUserName;
        TextView mTvTime;
        FavView mFavView;
        View comicLayout;
        ImageView comicCover;
        TextView comicName;
        TextView mTextContent;
        RecyclerView mNineGrid;
        TextView mTextLike;
        TextView mTextComment;
        TextView mTextShare;
        Context context;
        /** Weibos whose like request from this row is still out, by id. */
        private final Map<String, KolWeiBoMsgBean> pending = new HashMap<>();

        /** Like results for the weibo this row shows when they arrive (a row may be rebound by then). */
        private final OnTrackListener zanCallback = new OnTrackListener() {
            // Worked case: a weibo with 5 likes that is not liked is tapped; onSelect settles it
            // as liked and changed, so the count becomes 6. A later onReport brings it back to 5,
            // and a count of 0 stays 0 because of Math.max in settle.
            @Override
            public void onSelect(String id, int position) {
                settle(id, true, true);
            }

            @Override
            public void onReport(String id, int position) {
                settle(id, false, true);
            }

            @Override
            public void onSelectWithExtra(String id, String extra, int position) {
                // Not changed: show the state as it was.
                KolWeiBoMsgBean bean = pending.remove(id);
                if (bean != null) {
                    bean.isRequest = false;
                    // The count and isZaned were never changed, so the redraw only happens if this
                    // row still shows the bean.
                    if (bean == C()) bindZan(bean);
                }
                ToastUtils.showToast(extra);
            }

            @Override
            public void onDelete(String id, int position) {
                // The server already had the wanted state.
                KolWeiBoMsgBean bean = pending.get(id);
                // The wanted state is the opposite of isZaned, and it is settled with changed
                // false so the count is kept. Example: with isZaned false and the like already on
                // the server, isZaned becomes true and news_zan_num stays the same.
                if (bean != null) settle(id, !bean.isZaned, false);
            }
        };

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            View v = B();
            mImgUserAvatar = v.findViewById(R.id.imgUserAvatar);
            ivBigV = v.findViewById(R.id.ivBigV);
            mTvUserName = v.findViewById(R.id.tvUserName);
            mTvTime = v.findViewById(R.id.tvTime);
            mFavView = v.findViewById(R.id.favView);
            comicLayout = v.findViewById(R.id.comicLayout);
            comicCover = v.findViewById(R.id.comicCover);
            comicName = v.findViewById(R.id.comicName);
            mTextContent = v.findViewById(R.id.textContent);
            mNineGrid = v.findViewById(R.id.nineGrid);
            mTextLike = v.findViewById(R.id.textLike);
            mTextComment = v.findViewById(R.id.textComment);
            mTextShare = v.findViewById(R.id.imgShare);
            v.findViewById(R.id.stateAuthor).setVisibility(View.GONE);
        }

        @Override
        protected void a(Context context) {
            // The context is kept for binding and for the listeners, which start activities and
            // cast it to Activity for login.
            this.context = context;
            // Three columns; GridLayoutUtils sets how many cells each picture takes.
            mNineGrid.setLayoutManager(new GridLayoutManager(context, 3));
            mNineGrid.setNestedScrollingEnabled(false);
            // The whole row and the text both open the detail page through openDetail, which
            // applies the throttle.
            B().setOnClickListener(v -> openDetail());
            mTextContent.setOnClickListener(v -> openDetail());
            // The grid takes every touch; a lift opens the weibo like a tap on the row.
            mNineGrid.setOnTouchListener((v, event) -> {
                // An ACTION_UP after any gesture on the grid, a drag as well as a tap, opens the
                // detail; returning true keeps the picture cells from getting any touch.
                if (event.getAction() == MotionEvent.ACTION_UP) openDetail();
                return true;
            });
            comicLayout.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                // The comic link does nothing when the weibo names no comic or its comic_id is
                // null.
                if (C() != null && C().comicBean != null && C().comicBean.comic_id != null) {
                    ComicDetailActivity.start(this.context, C().comicBean.comic_id);
                }
            });
            mTextComment.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                AutoAllCommentActivity.start(this.context, 1, C().news_id, null);
            });
            mTextShare.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                ShareLauncher.shareWeibo(this.context, C());
            });
            mTextLike.setOnClickListener(v -> {
                // A bean with a like request still out ignores further taps until settle or
                // onSelectWithExtra clears isRequest.
                if (ClickThrottleUtils.tryAcquire() || C().isRequest) return;
                if (!AccountHelper.isLoggedIn()) {
                    // Without a login, the like is sent only after login completes, and it goes to
                    // whatever bean C() returns at that moment.
                    AccountHelper.startLogin((Activity) this.context, null, new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            sendZan();
                        }
                    });
                } else {
                    sendZan();
                }
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, KolWeiBoMsgBean bean) {
            // Without a userBean, the name is cleared and the badge and follow button are hidden,
            // because a reused row may still show another author.
            if (bean.userBean != null) {
                ImageLoader.loadAvatar(context, bean.userBean.user_avatar, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
                mTvUserName.setText(bean.userBean.user_nickname);
                ivBigV.setVisibility(bean.userBean.isBigV() ? View.VISIBLE : View.GONE);
                String me = AccountHelper.getUserId();
                // The viewer's own weibos hide the follow button with GONE; the host context must
                // be a BaseActivity for the setData cast.
                boolean mine = AccountHelper.isLoggedIn() && bean.userBean.user_id != null && bean.userBean.user_id.equals(me);
                if (mine) {
                    mFavView.setVisibility(View.GONE);
                } else {
                    mFavView.setVisibility(View.VISIBLE);
                    mFavView.setData(context, ((BaseActivity) context).getPageName2(), 2, bean.userBean.user_id);
                    mFavView.setState(followMode || bean.userBean.isFaved);
                }
            } else {
                mTvUserName.setText("");
                ivBigV.setVisibility(View.GONE);
                mFavView.setVisibility(View.GONE);
            }
            // A create_time of 0 or less hides the time; otherwise it is passed as a string to
            // DateUtils.formatRelativeTimeString.
            if (bean.create_time > 0) {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(bean.create_time)));
            } else {
                mTvTime.setVisibility(View.GONE);
            }
            // Null or empty content clears the text and hides the view, so a reused row keeps no
            // old text.
            mTextContent.setText(TextUtils.isEmpty(bean.news_content) ? "" : bean.news_content);
            mTextContent.setVisibility(TextUtils.isEmpty(bean.news_content) ? View.GONE : View.VISIBLE);
            if (bean.comicBean != null) {
                comicLayout.setVisibility(View.VISIBLE);
                // The cover URL comes from ImageUrlUtils.pickNonEmpty given hcover and then cover.
                ImageLoader.loadImage(context, ImageUrlUtils.pickNonEmpty(bean.comicBean.hcover, bean.comicBean.cover), R.mipmap.ic_holder_comic_hcover, comicCover);
                comicName.setText(bean.comicBean.comic_name);
            } else {
                comicLayout.setVisibility(View.GONE);
            }
            bindImages(bean);
            // A count of 0 or less shows the label "评论" instead of a number; bindZan does the same
            // with "点赞".
            mTextComment.setText(bean.news_comment_num > 0 ? String.valueOf(bean.news_comment_num) : "评论");
            bindZan(bean);
        }

        private void bindImages(KolWeiBoMsgBean bean) {
            // A null or empty picture list hides the grid.
            if (bean.imageList == null || bean.imageList.isEmpty()) {
                mNineGrid.setVisibility(View.GONE);
                return;
            }
            mNineGrid.setVisibility(View.VISIBLE);
            // GridLayoutUtils and setTotal get the full image count, while the adapter gets at
            // most nine. Example: with 12 images the first 9 are shown, and PicImageFactory is
            // told 12.
            GridLayoutUtils.applyHomeGridLayout(mNineGrid, bean.imageList.size());
            AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(bean.imageList.size() <= 9
                    ? bean.imageList : bean.imageList.subList(0, 9));
            adapter.addItemFactory(new PicImageFactory().setTotal(bean.imageList.size()));
            mNineGrid.setAdapter(adapter);
        }

        private void bindZan(KolWeiBoMsgBean bean) {
            // The text follows news_zan_num and the icon follows isZaned, so a change to either
            // shows only after bindZan runs.
            mTextLike.setText(bean.news_zan_num > 0 ? String.valueOf(bean.news_zan_num) : "点赞");
            mTextLike.setCompoundDrawablesWithIntrinsicBounds(bean.isZaned ? R.mipmap.ic_info_liked : R.mipmap.ic_info_like, 0, 0, 0);
        }

        private void sendZan() {
            KolWeiBoMsgBean bean = C();
            // The null and isRequest checks are repeated because the login path calls this later
            // than the click. isRequest is set before the request, so a second tap cannot send a
            // second one.
            if (bean == null || bean.isRequest) return;
            bean.isRequest = true;
            // The bean is stored by news_id so that the answer can find it even if the row is
            // rebound in the meantime; the current isZaned goes with the request.
            pending.put(bean.news_id, bean);
            PraiseHelper.praiseWeibo(context, zanRequester, bean.news_id, e(), zanCallback, bean.isZaned);
        }

        /** The weibo is now liked (or not): count, icon, and the other feed told. */
        private void settle(String id, boolean zaned, boolean changed) {
            // An answer whose id has no pending entry is ignored.
            KolWeiBoMsgBean bean = pending.remove(id);
            if (bean == null) return;
            bean.isRequest = false;
            // The count moves only when the server changed the state and the bean was not already
            // in it, and it never goes below zero.
            if (bean.isZaned != zaned && changed) {
                bean.news_zan_num = Math.max(0, bean.news_zan_num + (zaned ? 1 : -1));
            }
            bean.isZaned = zaned;
            // The bean is updated even when the row now shows another weibo, so the new state is
            // there when it is bound again; the row is redrawn only when C() still returns this
            // same object.
            if (bean == C()) bindZan(bean);
            // Posted on every settle, changed or not, with the weibo id as tag and the final liked
            // state as enabled.
            WeiBoAnimeApplication.instance.getRxBus().post(new EventConfig()
                    .setType(4).setLevel(3).setTag(id).setEnabled(zaned));
        }

        private void openDetail() {
            // The same throttle as the other buttons guards this, and nothing happens while C() is
            // null.
            if (ClickThrottleUtils.tryAcquire() || C() == null) return;
            KolWeiboMsgDetailActivity.start(context, C().news_id);
            PointLog.upload(new String[]{"weibo_id", "index", "refresh"},
                    new String[]{C().news_id, String.valueOf(e() - 1), String.valueOf(refreshCount)},
                    "05", followMode ? "001" : "002", "001");
        }
    }
}
