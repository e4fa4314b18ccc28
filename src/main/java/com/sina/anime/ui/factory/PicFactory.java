/*
 * Builds list rows for PicItemBean entries. a(Object) accepts any PicItemBean and b hands off to
 * createItem, which inflates item_pic; y() then binds the three views through ButterKnife.
 * a(Context) stores the context that later binding and the click handler rely on. Binding sizes
 * the poster to half the screen width minus two 15dp margins, with the height capped at 1.5 times
 * that width. It loads the first image with Glide, fills in the author and text, and sets a
 * throttled click that opens PictureDetailsActivity and sends a PointLog event whose path depends
 * on itemClass.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.kanmanhuan.migu.R;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.app.comicreader.image.PageCalculator;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 图片Factory
 */
public class PicFactory extends f{


    private String tag = getClass().getSimpleName();
    /**
     * Compared against PicBottomFactory.class in the click handler to choose which PointLog path
     * and position to report.
     */
    Class<?> itemClass;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public PicFactory(Class<?> itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    public boolean a(Object o) {
        // Accepts every PicItemBean, including ones with isTopData set, which PicTopFactory also
        // accepts.
        if(o instanceof PicItemBean){
            return true;
        }else{
            return false;
        }
    }

    public Item createItem(ViewGroup parent){
        return new Item(R.layout.item_pic, parent);
    }

    public class Item extends me.xiaopan.assemblyadapter.e<PicItemBean> {
        Context context;

        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textAuthor)
        TextView mTextAuthor;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context attachedContext) {
            context = attachedContext;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(final int position, final PicItemBean bean) {
            //封面
            if (bean.imgList != null && bean.imgList.size() > 0 ) {

                ImageBean imageBean = bean.imgList.get(0);
                if (imageBean != null) {
                    // Two columns side by side, e.g. a 1080px screen where 15dp is 45px gives
                    // (1080 - 90) / 2 = 495px.
                    int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15f) * 2) / 2;
                    int height = 0;
                    height = PageCalculator.getScaledValue(imageBean.width,imageBean.height,width);
                    //设定高度 3:2的比例
                    int preHeight = (int) (width * 1.5f + 0.5);
                    // Caps the height at 1.5 times the width, rounded. For width 495, preHeight =
                    // (int)(742.5 + 0.5) = 743, so a scaled height above 743 is cut down to 743.
                    height = Math.min(preHeight, height);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
                    mImgPoster.setLayoutParams(layoutParams);
                    // override(width, height) with centerCrop makes Glide decode at exactly the
                    // slot size, and DiskCacheStrategy.ALL keeps both the source and the resized
                    // result on disk.
                    DrawableRequestBuilder<String> requestBuilder =  Glide.with(context).load(imageBean.img_url).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).override(width,height).centerCrop()
                    ;

                    // radio is width over height, and the height cap keeps it at about 0.67 or
                    // more. Below 220/144 (about 1.53) the slot uses CENTER_INSIDE with the square
                    // icon as placeholder and error image; wider slots use CENTER_CROP. If height
                    // is 0, the float division gives Infinity, which takes the CENTER_CROP branch.
                    float radio = 1.0f * width / height;
                    if(radio < 220f/144f){//大于3:2 展示全图
                        mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        requestBuilder.error(R.mipmap.ic_pic_square);
                        requestBuilder.placeholder(R.mipmap.ic_pic_square);
                    }else{//否则展示 CENTER_CROP
                        mImgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    requestBuilder.listener(new com.bumptech.glide.request.RequestListener<String,GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if(resource != null && target !=null){
                                if(target instanceof  com.bumptech.glide.request.target.ViewTarget){
                                    View view = ((com.bumptech.glide.request.target.ViewTarget) target).getView();
                                    if(view!=null && view instanceof  ImageView){
                                        //资源就绪时清空旧图并改为 CENTER_CROP
                                        mImgPoster.setImageDrawable(null);
                                        mImgPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, which shows the
                            // error drawable when one was set.
                            return false;
                        }
                    });
                    requestBuilder.into(mImgPoster);

                }else{
                    // A null first image, like a null or empty list below, shows the square icon
                    // CENTER_INSIDE and starts no Glide load.
                    mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImgPoster.setImageResource(R.mipmap.ic_pic_square);
                }

            }else{
                mImgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mImgPoster.setImageResource(R.mipmap.ic_pic_square);
            }

            //昵称 by
            mTextAuthor.setText("by  "+bean.user_nickname);

            //微博内容
            if(!TextUtils.isEmpty(bean.weibo_content)){
                mTextName.setText(bean.weibo_content);
            }else{
                // Sets the text even when the content is empty, so text left from an earlier bind
                // on this view is replaced.
                mTextName.setText("");
            }
            // The listener is set on the view B() returns and captures this bind's bean and
            // position.
            B().setOnClickListener(view -> {
                // When tryAcquire returns true, the click is dropped.
                if(ClickThrottleUtils.tryAcquire()){
                    return;
                }

                // context is the one stored by a(Context); only bean.id is passed to the detail
                // screen.
                PictureDetailsActivity.start(context,bean.id);
                DevLog2.log(R.string.openLookPictureDetails);

                //上报统计
                if (itemClass == PicBottomFactory.class) {
                    // Rows from a factory built with PicBottomFactory.class report e() under
                    // 03/003/001; all others report e() - 1 under 03/001/001.
                    PointLog.uploadPic(bean.id,e(),new String[]{"03","003","001"});
                }else {
                    PointLog.uploadPic(bean.id,e()-1,new String[]{"03","001","001"});
                }
            });
        }
    }
}
