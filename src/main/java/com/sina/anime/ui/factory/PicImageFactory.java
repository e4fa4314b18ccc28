/*
 * Builds grid cells for ImageBean entries, sizing each cell by how many entries the list from
 * g().k() holds. One image gets a large portrait or landscape slot, two or four get half-width
 * squares, and any other count gets third-width squares. Each bind loads the image through Glide
 * with a matching placeholder. It shows a "共N张" overlay on the ninth cell when there are more than
 * nine entries, and opens PicPreviewActivity on a throttled click.
 */
package com.sina.anime.ui.factory;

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
import com.sina.anime.ui.activity.PicPreviewActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class PicImageFactory extends f {

    /**
     * Set through setTotal and read only for the overlay text, so it must be set before cells bind
     * to show the right number.
     */
    int total;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object o) {
        // Accepts any ImageBean.
        if(o instanceof ImageBean){
            return true;
        }else{
            return false;
        }
    }

    public Item createItem(ViewGroup parent){
        return new Item(R.layout.factory_image_item, parent);
    }

    public class Item extends me.xiaopan.assemblyadapter.e<ImageBean> {
        Context context;

        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(com.facebook.react.R.id.text)
        TextView mText;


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

        @Override
        protected void a(final int position, final ImageBean bean) {
            //(总宽度 - 内部间隔 - 两边边距)/3 = (screenwidth-2*1-2*15)/3
            int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15f)*2;
            // Two of three column widths, with integer division before the doubling. For screen
            // 1080, 15dp = 45 and 1dp = 3: (1080 - 90 - 6) / 3 = 328, times 2 = 656.
            int doubleWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15f)*2 -ScreenUtils.dp2px(1f)*2)/3*2;
            // One third-width column, 328px in the same example.
            int singleWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15f)*2 -ScreenUtils.dp2px(1f)*2)/3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgPoster.getLayoutParams();
            // radios is height over width. It is 0 when width is zero or negative, which sends a
            // single image to the landscape slot.
            float radios = bean.width <= 0 ?0 : bean.height*1.0f/bean.width;
            int placeHoder = R.mipmap.ic_pic_square;
            int count = PicImageFactory.this.g().k().size();
            if(count==1){
                // Taller than wide: a portrait slot 656 high and 656 * 7 / 10 = 459 wide in the
                // example.
                if(radios>1){
                    params.width = doubleWidth*7/10;
                    params.height = doubleWidth;
                    placeHoder = R.mipmap.ic_pic_v;
                }else{
                    // Otherwise the full content width with a 7:10 height, e.g. 990 by 693.
                    params.width = width;
                    params.height = width*7/10;
                    placeHoder = R.mipmap.ic_pic_h;
                }
            }else if(count ==2 || count==4){
                // Two columns, still subtracting two 1dp gaps: (1080 - 90 - 6) / 2 = 492, used as
                // a square.
                params.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15f)*2 -ScreenUtils.dp2px(1f)*2)/2;
                params.height = params.width;
                placeHoder = R.mipmap.ic_pic_detail_square;
            }else{
                // Three, five or more entries use 328px squares and keep the square placeholder.
                params.width = singleWidth;
                params.height = singleWidth;
            }
            mImgPoster.setLayoutParams(params);

            //多于9张时在第9张图上显示总张数
            if(position == 8 && count>9){
                mText.setVisibility(View.VISIBLE);
            }else{
                mText.setVisibility(View.GONE);
            }

            mText.setText("共"+total+"张");
            // Topic images load original_img_url; all others load the img_url thumbnail.
            String imgUrl = bean.isTopicImage ? bean.original_img_url : bean.img_url;
            Glide.with(context).load(imgUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(placeHoder).error(placeHoder).
                    transform(new BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context)})
                    .listener(new com.bumptech.glide.request.RequestListener<String,Bitmap>(){

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // isThumbLoaded becomes true only for non-topic beans, whose img_url
                            // was loaded. Returning false lets Glide still place the bitmap.
                            bean.isThumbLoaded = !bean.isTopicImage;
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mImgPoster);

            // The cast keeps the same list object g().k() returns. The click writes the bound bean
            // back at its position and passes the whole list to the preview.
            ArrayList<ImageBean> imgList = (ArrayList<ImageBean>) PicImageFactory.this.g().k();
            mImgPoster.setOnClickListener(view -> {
                if(ClickThrottleUtils.tryAcquire()){
                    return;
                }
                // Drops the click when the list is empty or position is no longer a valid index.
                if(imgList == null || imgList.isEmpty() || imgList.size()<=position){
                    return;
                }
                imgList.set(position,bean);
                PicPreviewActivity.start(context,position,imgList);
            });
        }
    }


    /**
     * Returns this so the call can be chained onto construction.
     */
    public PicImageFactory setTotal(int total) {
        this.total = total;
        return this;
    }
}
