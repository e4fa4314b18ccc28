/*
 * Shows a list of images at full screen width, each scaled to keep its aspect ratio. When an
 * image's scaled height is above the display's maximum piece height, the row holds several stacked
 * ImageViews. Each of those loads the same bitmap at full scaled size, and a ClipTransformation is
 * given that piece's index and the piece count. Shorter images get a single ImageView loaded
 * directly. Rows are rebuilt from scratch on every bind.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseRecyclerAdapter;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ScreenUtils;
import com.sina.app.comicreader.glide.ClipTransformation;
import com.sina.app.comicreader.image.DisplayUtils;
import com.sina.app.comicreader.image.PageCalculator;

import java.util.ArrayList;
import java.util.List;

public class ImagePieceAdapter extends BaseRecyclerAdapter {

    /**
     * Starts empty so getDataCount works before setImages; setImages swaps in the caller's list.
     */
    private List<ImageBean> images = new ArrayList<>();
    private Context context;
    /**
     * Read once here, so all rows share the width measured at construction.
     */
    private int screenWidth;

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public ImagePieceAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth();
    }

    /*** 绑定数据 */
    public void setImages(List<ImageBean> images) {
        // Replaces the list without a change notification, so rows change only when the adapter is
        // next refreshed.
        this.images = images;
    }

    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_piece, parent, false);
        return new ItemViewHolder(view);
    }

    protected void bindViewHolder(ItemViewHolder holder, int position) {
        ImageBean imageBean = images.get(position);

        // The scaled height keeps the image's large_width to large_height ratio at screen width,
        // and it drives both the piece count and the piece heights.
        int scaledHeight = PageCalculator.getScaledValue(imageBean.large_width, imageBean.large_height, screenWidth);
        int pieceCount = calculatePieceCount(scaledHeight);
        // A recycled holder still holds the previous image's pieces, so they are removed before
        // new ones are added.
        holder.viewGroup.removeAllViews();

        if (pieceCount > 1) {
            for (int i = 0; i < pieceCount; i++) {
                ImageView pieceImageView = createPieceImageView(pieceCount, scaledHeight, i);
                try {
                    // Every piece asks Glide for the full screenWidth by scaledHeight bitmap, and
                    // only the transformation's index and count differ, so the pieces stack into
                    // the whole image.
                    Glide.with(context)
                            .load(imageBean.large_img_url)
                            .asBitmap()
                            .override(screenWidth, scaledHeight)
                            .transform(new BitmapTransformation[]{new ClipTransformation(context, i, pieceCount)})
                            .into(pieceImageView);
                } catch (Exception ex) {
                    // A failure is logged, and the piece is still added so the remaining pieces
                    // keep their places.
                    AppLog.logError(getClass().getSimpleName(), ex.getClass().getSimpleName() + "--" + ex.getMessage());
                }
                holder.viewGroup.addView(pieceImageView);
            }
        } else {
            // Index 0 with a count of 1; the image loads with no size override or clip, and FIT_XY
            // stretches it to the view's size.
            ImageView pieceImageView = createPieceImageView(pieceCount, scaledHeight, 0);
            try {
                Glide.with(context)
                        .load(imageBean.large_img_url)
                        .into(pieceImageView);
            } catch (Exception ex) {
                AppLog.logError(getClass().getSimpleName(), ex.getClass().getSimpleName() + "--" + ex.getMessage());
            }
            holder.viewGroup.addView(pieceImageView);
        }
    }


    private int calculatePieceCount(int scaledHeight) {
        // The test is strict, so a scaled height equal to the maximum piece height still gives a
        // single piece.
        return scaledHeight > DisplayUtils.getMaxPieceHeight(context)
                ? PageCalculator.getPageCount(scaledHeight, DisplayUtils.getMaxPieceHeight(context))
                : 1;
    }

            private ImageView createPieceImageView(int pieceCount, int scaledHeight, int index) {
                ImageView pieceImageView = new ImageView(context);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth,
            calculatePieceHeight(pieceCount, scaledHeight, index));
        // Each piece is exactly screen width wide, with its height taken from calculatePieceHeight
        // for its index.
        pieceImageView.setLayoutParams(imageParams);
        // FIT_XY stretches the loaded slice to fill the fixed piece size.
        pieceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return pieceImageView;
    }

    private int calculatePieceHeight(int pieceCount, int scaledHeight, int index) {
        // Returns PageCalculator.getPageIndex(scaledHeight, pieceCount, index), which is used
        // directly as the piece's layout height in pixels.
        return PageCalculator.getPageIndex(scaledHeight, pieceCount, index);
    }


    @Override
    protected int getDataCount() {
        // Gives the same result as images.size().
        return images.size() > 0 ? images.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewGroup)
        LinearLayout viewGroup;

        public ItemViewHolder(View view) {
            super(view);
            // Fills viewGroup through the generated binder.
            ButterKnife.bind(this, view);
        }
    }
}
