/*
 * Supplies list rows for a RecommendSquareBean whose squareType is 1, each holding a navigation
 * bar, an auto-playing image banner and an animated image that opens signing. The factory keeps
 * the last row it created in a field, so outer code can later pause or resume the banner, start or
 * stop the image animation, and show or hide that image. The showQgirl flag set through
 * setShowQgirl is read when a row binds its data, while updateQgirlVisibility changes an already
 * bound row directly.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.comic.RecommendSquareBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.ComicRankActivity;
import com.sina.anime.ui.activity.EndComicChapterActivity;
import com.sina.anime.ui.activity.ReleaseTableActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.activity.SortActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.view.ComicNavigationView;
import com.sina.anime.view.banner.FlyBanner;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * description: 导航+Banner
 */
public class FlyBannerNavFactory extends f {

    /**
     * The most recently created row; each createItem overwrites it, so every control method below
     * acts only on that last row and returns early while it is still null.
     */
    private MyItem item;

    /**
     * Read only in MyItem.a(int, RecommendSquareBean); changing it has no effect on a bound row
     * until that row binds again.
     */
    private boolean showQgirl;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object item) {
        // Matches only RecommendSquareBean with squareType exactly 1; other types, other
        // squareType values and null all give false.
        return item instanceof RecommendSquareBean && ((RecommendSquareBean)item).squareType == 1;
    }

    public MyItem createItem(ViewGroup parent) {
        item = new MyItem(R.layout.factory_banner_nav, parent);
        return item;
    }

    /**
     * Starts only when stopped and stops only when running, so repeated calls with the same flag
     * leave the banner as it is.
     */
    public void updateBannerPlayback(boolean isPlay){
        if(item != null && item.mFlyBanner != null){
            if(isPlay){
                if(item.mFlyBanner.isStopped()) item.mFlyBanner.startAutoPlay();
            }else if(!item.mFlyBanner.isStopped()) {
                item.mFlyBanner.stopAutoPlay();
            }
        }
    }

    public void startQgirlAnimation(){
        // Does nothing unless the image is visible and holds an AnimationDrawable that is not yet
        // running.
        if(item != null && item.mImgQgirl != null && item.mImgQgirl.getVisibility() == View.VISIBLE){
            AnimationDrawable anim;
            Drawable drawable = item.mImgQgirl.getDrawable();
            // The instanceof test also rejects null, so static or empty images are left alone.
            if(drawable == null || !(drawable instanceof AnimationDrawable)) return;
            anim = (AnimationDrawable) drawable;
            if(anim != null && !anim.isRunning()){
                anim.start();
            }
        }
    }

    public void stopQgirlAnimation(){
        // Mirror of startQgirlAnimation: acts only on a visible image holding an AnimationDrawable
        // that is running.
        if(item != null && item.mImgQgirl != null && item.mImgQgirl.getVisibility() == View.VISIBLE){
            AnimationDrawable anim;
            Drawable drawable = item.mImgQgirl.getDrawable();
            if(drawable == null || !(drawable instanceof AnimationDrawable)) return;
            anim = (AnimationDrawable) drawable;
            if(anim != null && anim.isRunning()){
                anim.stop();
            }
        }
    }

    public void setShowQgirl(boolean isShow){
        this.showQgirl = isShow;
    }

    /**
     * Acts only on the GONE to VISIBLE and VISIBLE to GONE transitions; an INVISIBLE image or a
     * repeated call with the same flag changes nothing.
     */
    public void updateQgirlVisibility(boolean visible){
        if(item == null || item.mImgQgirl == null) return;
        AnimationDrawable anim;
        if (visible && item.mImgQgirl.getVisibility() == View.GONE) {
            item.mImgQgirl.setVisibility(View.VISIBLE);

            Drawable drawable = item.mImgQgirl.getDrawable();
            // An image hidden by this method had its drawable cleared, so showing it again reloads
            // animation_sign_qgirl before starting it.
            if(drawable == null) {
                item.mImgQgirl.setImageResource(R.drawable.animation_sign_qgirl);
                drawable = item.mImgQgirl.getDrawable();
            }
            anim = (AnimationDrawable) drawable;
            if (anim != null && !anim.isRunning()) {
                anim.start();
            }
        } else if (!visible && item.mImgQgirl.getVisibility() == View.VISIBLE) {
            item.mImgQgirl.setVisibility(View.GONE);
            // Dropping the drawable stops the animation from being reachable; the next show
            // reloads it from the resource.
            item.mImgQgirl.setImageDrawable(null);
        }
    }

    public class MyItem extends e<RecommendSquareBean> {

        @BindView(R.id.navigation)
        ComicNavigationView navigationView;

        @BindView(R.id.container)
        LinearLayout container;

        @BindView(R.id.flyBanner)
        FlyBanner mFlyBanner;

        @BindView(R.id.imgQgirl)
        ImageView mImgQgirl;

        /**
         * Kept for the click listeners, which cast it to Activity for PushRouter and the login
         * flow, so the row must be created with an Activity context.
         */
        private Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            // Fills the @BindView fields through the generated
            // FlyBannerNavFactory$MyItem_ViewBinding, using the view that B() returns as the root.
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            // Texts are paired by index with the four drawables, and the listener maps positions 0
            // to 3 in the same order: release table, sort, rank and finished comics. Any other
            // position does nothing. Each branch logs and uploads its own PointLog code triple.
            String[] items = context.getResources().getStringArray(R.array.comic_nav_texts);
            navigationView.bindItems(items, new int[]{
                    R.drawable.selector_comic_update,
                    R.drawable.selector_comic_sort,
                    R.drawable.selector_comic_bill,
                    R.drawable.selector_comic_end
            });
            navigationView.setBackgroundColor(context.getResources().getColor(R.color.white));
            navigationView.setListener(position ->{
                if (position == 0) {
                    DevLog2.log(R.string.comicJumpUpdate);
                    ReleaseTableActivity.launch(context);
                    PointLog.upload("02", "001", "009");
                } else if(position == 1){
                    DevLog2.log(R.string.comicJumpSort);
                    SortActivity.start(context);
                    PointLog.upload("02", "001", "005");
                } else if(position == 2){
                    DevLog2.log(R.string.comicJumpList);
                    ComicRankActivity.start(context);
                    PointLog.upload("02", "001", "006");
                } else if (position == 3){ //完结推荐
                    DevLog2.log(R.string.comicJumpEnd);
                    IntentUtils.startActivityByClass(context, EndComicChapterActivity.class);
                    PointLog.upload("02", "001", "010");
                }
            });
            mFlyBanner.setAutoPlayAble(true);

            navigationView.getViewTreeObserver().addOnGlobalLayoutListener(()->{});
            mFlyBanner.setOnItemClickListener((position) -> {
                // When tryAcquire returns true the tap is dropped, so fast repeated taps open at
                // most one page.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                // The banner position indexes straight into the comicList of the bean bound by
                // C(); null entries are skipped.
                RecommendComicBean mBean = C().comicList.get(position);
                if (mBean != null) {
                    DevLog2.log(R.string.comicJumpBanner);
                    // click_type 3 passes comicId and chapterId; every other type passes object_id
                    // in both id slots.
                    if (3 == mBean.click_type) {
                        PushRouter.openPushAt((Activity)MyItem.this.context, new PushBean().setValue(mBean.click_type, "", mBean.comicId, mBean.link_url, mBean.chapterId, PushBean.FROM_BANNER), position);
                    } else {
                        PushRouter.openPushAt((Activity)MyItem.this.context, new PushBean().setValue(mBean.click_type, "", mBean.object_id, mBean.link_url, mBean.object_id, PushBean.FROM_BANNER), position);
                    }
                }
            });
            mImgQgirl.setOnClickListener(v -> {
                if(ClickThrottleUtils.tryAcquire()) return;
                PointLog.upload("02", "001", "012");
                // Logged-in users go to the sign page. Otherwise login starts, and on success
                // performClick replays this listener, including the throttle check, so the now
                // logged-in branch runs.
                if(AccountHelper.isLoggedIn()){
                    //已登录，去签到页
                    SignActivity.start(context, "");
                }else{
                    //未登录，去登陆
                    AccountHelper.startLogin((Activity)context,"", new LoginListenerAdapter(){
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            mImgQgirl.performClick();
                        }
                    });
                }
            });

            // anim is cast from the drawable read before setImageResource, so when the image was
            // empty anim is null here and the newly set animation is not started in this method.
            Drawable drawable = mImgQgirl.getDrawable();
            if(drawable == null) {
                mImgQgirl.setImageResource(R.drawable.animation_sign_qgirl);
            }
            AnimationDrawable anim;
            anim = (AnimationDrawable) drawable;
            if (anim != null && !anim.isRunning()) {
                anim.start();
            }
        }

        @Override
        protected void a(int i, RecommendSquareBean recommendSquareBean) {
            // The banner images are replaced on every bind from the bean's image list.
            mFlyBanner.setImagesUrl(recommendSquareBean.getImageList());

            // When shown, an existing drawable is cast and started; a missing one is only set from
            // the resource and not started here. When hidden, the view goes GONE but keeps its
            // drawable, unlike updateQgirlVisibility.
            if(showQgirl){
                mImgQgirl.setVisibility(View.VISIBLE);
                Drawable drawable = mImgQgirl.getDrawable();
                if(drawable != null) {
                    AnimationDrawable anim = (AnimationDrawable) drawable;
                    if (anim != null && !anim.isRunning()) anim.start();
                } else {
                    mImgQgirl.setImageResource(R.drawable.animation_sign_qgirl);
                }
            }else{
                mImgQgirl.setVisibility(View.GONE);
            }
        }
    }

}
