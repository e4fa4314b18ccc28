/*
 * Shows a post's images as a grid of up to nine cells, or three in compact mode. ImageFactory
 * holds settings from setPointInfo and setCompactMode, and each Item reads them at bind time.
 * Binding sizes the poster from the screen width and the size of the list from g().k(). It marks
 * the last visible cell with a total-count badge when the list is longer, then loads the image
 * with Glide. A tap opens PicPreviewActivity over that list and uploads a record whose ids come
 * from topicMode and clickable.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;
import com.kanmanhuan.migu.R;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.activity.PicPreviewActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class ImageFactory extends f {
    /**
     * pageName and sourceId are used only in the click's PointLog.uploadPic call.
     */
    private String pageName;
    private int sourceId;

    private boolean topicMode = false;
    private boolean clickable = true;

    /**
     * 紧凑模式，最多显示 3 张
     */
    private boolean compactMode = false;
    /**
     * Shown in the badge text; only setCompactMode sets it, so without that call the badge reads
     * 0.
     */
    private int totalCount = 0;

    /**
     * Index maxShown - 1 is the badge cell; 9 by default, and setCompactMode sets 3 or 9.
     */
    private int maxShown = 9;

    @Override
    public Item b(ViewGroup parent) {
        return new Item(R.layout.factory_image_item, parent);
    }

    /**
     * resId is stored as sourceId, and topicMode and clickable choose the ids sent with the click
     * record.
     */
    public ImageFactory setPointInfo(String pageName, int resId, boolean topicMode,boolean clickable) {
        this.pageName = pageName;
        this.sourceId = resId;
        this.topicMode = topicMode;
        this.clickable = clickable;
        return this;
    }

    public ImageFactory setCompactMode(boolean compactMode, int count){
        this.compactMode = compactMode;
        this.totalCount = count;

        // With compactMode true and count 12, maxShown becomes 3 and the badge reports 12.
        this.maxShown = this.compactMode?3:9;
        return this;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof ImageBean;
    }

    public class Item extends e<ImageBean> {
        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(com.facebook.react.R.id.text)
        TextView mText;

        Context context;

        public Item(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            // The list is fetched once when the item is set up, and the cast throws
            // ClassCastException if it is not an ArrayList.
            ArrayList<ImageBean> images = (ArrayList<ImageBean>) ImageFactory.this.g().k();

            mImgPoster.setOnClickListener(v -> {
                if(ClickThrottleUtils.tryAcquire()){
                    return;
                }

                // The guard keeps index e() inside images: with 4 images, only 0 to 3 pass.
                if (images != null && !images.isEmpty() && images.size() > e()) {
                    // The bound bean is written into the shared list at that index before the
                    // preview gets the list.
                    images.set(e(), C());
                    PicPreviewActivity.start(this.context, e(), images);
                }

                //UI统计
                String sourceId, detailId;
                // The record is uploaded even when the preview was skipped because the list was
                // empty or the index was out of range.
                if (topicMode){
                    sourceId = "002";
                    detailId = "001";
                } else {
                    sourceId = "001";
                    detailId = clickable ? "003" : "004";
                }
                // The local sourceId shadows the field, so the stored resource id is reached
                // through ImageFactory.this.
                PointLog.uploadPic(pageName, ImageFactory.this.sourceId, new String[]{"01", sourceId, detailId});

            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int i, ImageBean imageBean) {
            float singleWidth;
            float gridCellWidth;

            // Worked example: a screen width of 1080 with dp2px giving 90 and 12 leaves 978, so
            // singleWidth = 652 and gridCellWidth = 326.
            singleWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30f) - ScreenUtils.dp2px(4f)) / 3f * 2f;

            gridCellWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30f) - ScreenUtils.dp2px(4f)) / 3f;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImgPoster.getLayoutParams();
            // A zero width leaves scale at 0, which takes the landscape branch for a single image.
            float scale = 0;
            if (imageBean.width > 0) {
                scale = (float) imageBean.height / imageBean.width;
            }
            int placeHolder;
            // The single-image layout depends on the whole list's size, not on i.
            if (ImageFactory.this.g().k().size() == 1) {
                // Portrait means height over width above 1, e.g. 1200 high by 800 wide gives 1.5.
                if (scale > 1) {
                    // A portrait single image with singleWidth = 652 becomes 456 wide by 652 high.
                    lp.width = (int)(singleWidth * 7f / 10f);
                    lp.height =(int)singleWidth;
                    placeHolder = R.mipmap.ic_pic_v;
                } else {
                    // A landscape or square single image with singleWidth 652 becomes 652 wide by
                    // 456 high, since 652 * 7 / 10 truncates to 456.
                    lp.width = (int)singleWidth;
                    lp.height = lp.width * 7 / 10;
                    placeHolder = R.mipmap.ic_more_pic_h;
                }
            } else {
                // With several images every cell is a square of gridCellWidth, 326 in the example
                // above.
                lp.width = (int)gridCellWidth;
                lp.height = (int)gridCellWidth;
                placeHolder = R.mipmap.ic_pic_square;
            }
            mImgPoster.setLayoutParams(lp);

            // With maxShown 9 and 12 images, only cell 8 shows the badge; with exactly 9 images
            // none does.
            if (i == maxShown - 1 && ImageFactory.this.g().k().size() > maxShown) {
                mText.setVisibility(View.VISIBLE);
            } else {
                mText.setVisibility(View.GONE);
            }
            // The text is set even while hidden, and it uses totalCount rather than the list size.
            mText.setText("共" + totalCount + "张");

            // Topic images load original_img_url; all others load img_url.
            String picUrl = imageBean.isTopicImage ? imageBean.original_img_url : imageBean.img_url;
            Glide.with(context)
                    .load(picUrl)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .transform(new BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context)})
                    .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide apply the error placeholder itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String s, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Once a bitmap arrives, the flag becomes true for non-topic images
                            // and false for topic images.
                            imageBean.isThumbLoaded = !imageBean.isTopicImage;
                            return false;
                        }
                    })
                    .into(mImgPoster);
        }
    }
}
