/*
 * Builds rows for PicItemBean posts. a(Object) accepts only that type, and createItem inflates
 * factory_follow_more_pic into a MyItem. The holder's a(Context) picks between the date button and
 * the FavView using mFavMode, sets up a three-column image grid, and wires the click handlers.
 * a(int, PicItemBean) fills the author, date, follow state, text, images and like icon for each
 * item. Likes go through PraiseHelper with the one PicApi built from the constructor's
 * DisposableCollector, and they wait for a login when the user is signed out. Opening a post's
 * detail page also sends a PointLog report whose source codes depend on mFavMode and mFromFollow.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.action.PraiseHelper;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.PicAuthorActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.GridLayoutUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.PicApi;

public class FollowMorePicFactory extends f {
    /**
     * Visibility is chosen from this flag in a(Context), so setFavMode only changes the buttons of
     * holders set up after the call. openPicDetail and ImageFactory read the flag's current value.
     */
    private boolean mFavMode = false;//是否是收藏模式
    /**
     * Read only when mFavMode is false, where true gives module code "003" and false gives "004".
     */
    private boolean mFromFollow = true;//是否是关注页
    /**
     * Built once per factory and shared by the like requests of every holder this factory creates.
     */
    private PicApi mHttpHelper;
    private OnTrackListener mCallback;

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public FollowMorePicFactory(DisposableCollector lifecycleProvider) {
        this.mHttpHelper = new PicApi(lifecycleProvider);
    }

    public FollowMorePicFactory setFavMode(boolean favMode) {
        this.mFavMode = favMode;
        return this;
    }

    public FollowMorePicFactory setCallback(OnTrackListener callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof PicItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_follow_more_pic, parent);
    }

    public class MyItem extends e<PicItemBean> {
        Context mContext;

        //behavior
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.btnFav)
        StateButton mBtnFav;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.textContent)
        TextView mTextContent;

        //image
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        GridLayoutManager mLayoutManager;

        //bottom
        @BindView(R.id.textLike)
        TextView mTextLike;
        @BindView(R.id.textComment)
        TextView mTextComment;
        @BindView(R.id.imgShare)
        TextView mTextShare;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.mContext = context;
            // In fav mode the FavView shows and the date button becomes INVISIBLE, keeping its
            // space; otherwise it is the reverse. This is set once per holder, not on each bind.
            if (mFavMode) {
                mFavView.setVisibility(View.VISIBLE);
                mBtnFav.setVisibility(View.INVISIBLE);
            } else {
                mFavView.setVisibility(View.INVISIBLE);
                mBtnFav.setVisibility(View.VISIBLE);
                mBtnFav.setOnClickListener(v -> {
                });
            }

            // Three columns per grid row. Nested scrolling is off so that the grid does not scroll
            // apart from the list it sits in.
            mLayoutManager = new GridLayoutManager(mContext, 3);
            //ninegrid
            mNineGrid.setLayoutManager(mLayoutManager);
            mNineGrid.setNestedScrollingEnabled(false);
            //Y_DividerDecoration
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setBottomSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    return builder.create();
                }
            });


            //like
            mTextLike.setOnClickListener(v -> {

                // This log runs before the throttle check, so it is also written for clicks that
                // are dropped.
                DevLog2.log(C().author_name + mContext.getResources().getString(R.string.focusLikeCount));
                if (ClickThrottleUtils.tryAcquire()) return;

                // isRequest is set to true on the item just before each praise call, and while it
                // is true further taps return here without sending anything.
                if (C().isRequest) return;

                if (!AccountHelper.isLoggedIn()) {
                    // mContext is cast to Activity, so the holder must be created with an Activity
                    // context. The praise is sent only from onLogin.
                    AccountHelper.startLogin((Activity) mContext, null, new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            // C() and e() are read when the login finishes, so they refer to
                            // whatever item the holder is bound to at that moment.
                            C().isRequest = true;
                            PraiseHelper.praisePicture(mContext, mHttpHelper, C().id, e(), mCallback, C().is_zan_pic);
                        }
                    });
                } else {
                    C().isRequest = true;
                    // Sends the item's current is_zan_pic along with the id and e() value.
                    PraiseHelper.praisePicture(mContext, mHttpHelper, C().id, e(), mCallback, C().is_zan_pic);
                }
            });
            //comment
            mTextComment.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                DevLog2.log(C().author_name + mContext.getResources().getString(R.string.focusCommentCount));
                AutoAllCommentActivity.start(mContext, 2, C().id, null);
            });
            //share
            mTextShare.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                DevLog2.log(C().author_name + mContext.getResources().getString(R.string.focusShareCount));
                String picUrl;
                // Uses the first image's url when imgList is non-empty and its first entry is not
                // null. Otherwise it falls back to the photo field, which is the same field the
                // avatar loads from.
                if (C().imgList != null && !C().imgList.isEmpty() && C().imgList.get(0) != null) {
                    picUrl = C().imgList.get(0).img_url;
                } else {
                    picUrl = C().photo;
                }
                ShareLauncher.sharePicture(mContext, C().id, C().weibo_content, picUrl);
            });

            //avatar
            mImgUserAvatar.setOnClickListener(v -> PicAuthorActivity.start(context, String.valueOf(C().author_id), C().author_name, C().is_fav_author));
            // Taps on the text and on the whole row both lead to openPicDetail, with the same
            // throttle.
            mTextContent.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                openPicDetail(context, C().id);
            });

            B().setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                openPicDetail(context, C().id);
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, PicItemBean data) {

            //behavior
            ImageLoader.loadAvatar(mContext, data.photo, R.mipmap.bg_image_avatar_default, mImgUserAvatar);

            mTvUserName.setText(data.author_name);
            // The date is written on each bind even in fav mode, when the button is INVISIBLE.
            mBtnFav.setText(DateUtils.formatShortDate(data.create_time));
            // mContext is cast to BaseActivity so that its getPageName2 value can be passed to the
            // follow view.
            mFavView.setData(mContext, ((BaseActivity) mContext).getPageName2(), 2, data.author_id);
            mFavView.setState(data.is_fav_author);

            // A null text becomes "", so a recycled row does not keep the text of the post it
            // showed before.
            if (data.weibo_content != null) {
                mTextContent.setText(data.weibo_content);
            } else {
                mTextContent.setText("");
            }

            //image
            setupNineGrid(mNineGrid, data);
            //like & follow
            if (data.is_zan_pic) {
                // Passing 0 for the other three sides leaves them with no drawable.
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
            } else {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
            }
        }

        /**
         * 图片详情页
         */
        private void openPicDetail(Context context, String picId) {
            // Opens the detail page and then reports the post with the codes {"01", page, module}.
            // Fav mode gives page "002" and module "001". Otherwise the page is "001" and the
            // module is "003" or "004" from mFromFollow. For example, with e() 5, fav mode off and
            // mFromFollow true, the report is index 4 with {"01","001","003"}.
            PictureDetailsActivity.start(context, picId);
            String pageSourceCode;
            String moduleSourceCode;
            if (mFavMode) {
                pageSourceCode = "002";
                moduleSourceCode = "001";
            } else {
                pageSourceCode = "001";
                moduleSourceCode = mFromFollow ? "003" : "004";
            }
            PointLog.uploadPic(C().id, e() - 1, new String[]{"01", pageSourceCode, moduleSourceCode});
        }

        /**
         * 宫格展示
         */
        private void setupNineGrid(RecyclerView gridView, final PicItemBean picItem) {

            // A null or empty imgList clears the adapter and returns before any layout or touch listener is set.
            if (picItem == null || picItem.imgList == null || picItem.imgList.size() <= 0) {
                gridView.setAdapter(null);
                return;
            }

            // Layout is applied using the full image count, even when it is above nine.
            GridLayoutUtils.applyHomeGridLayout(gridView, picItem.imgList.size());

            me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(picItem.imgList) {
                @Override
                public int b() {
                    // Caps the b() result at nine: 12 images give 9, while 5 images give
                    // super.b().
                    return picItem.imgList.size() <= 9 ? super.b() : 9;//只显示9张
                }
            };

            ImageFactory imageFactory = new ImageFactory();
            // ImageFactory receives the same post id, e() - 1 index and mode flags that
            // openPicDetail reports with.
            imageFactory.setPointInfo(C().id, e() - 1, mFavMode, mFromFollow);
            imageFactory.setCompactMode(false, picItem.imgList.size());
            adapter.a(imageFactory);

            gridView.setAdapter(adapter);
            // The listener returns true for every event that reaches it, marking it handled, and
            // only ACTION_UP opens the detail page.
            gridView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openPicDetail(mContext, C().id);
                }
                return true;
            });
        }
    }
}
