/*
 * Header of a comic detail page. bindData inflates a horizontal or vertical layout depending on
 * the comic's cover-display flag, binds the child views, then fills in the name, read count, pay
 * badge, authors and categories, and starts the cover load. loadCover downloads the cover file
 * once and feeds it to both the cover image and a blurred background. While the page scrolls, the
 * host calls applyScrollProgress to fade these views and reads back its 0/1 result. bindData must
 * run first, because every bound field is null until then.
 */
package com.sina.anime.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.AppConstants;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.comic.ComicAuthorBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.comic.ComicNewAuthorBean;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.FormatUtils;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import sources.glide.ImageLoader;

public class ComicDetailHeader extends RelativeLayout{
    /**
     * Scroll distance, 16dp in pixels, over which the horizontal cover fades from opaque to
     * invisible.
     */
    private float fadeDistance = ScreenUtils.dpToPx(WeiBoAnimeApplication.instance, 16f);
    @BindView(R.id.imgBlur)
    ImageView mImgBlur;
    @BindView(R.id.ivCover)
    ImageView mIvCover;
    @BindView(R.id.payImg)
    ImageView mPayImg;
    @BindView(R.id.id_img_weibo)
    ImageView mImgWeibo;
    @BindView(R.id.textName)
    TextView mTextName;
    @BindView(R.id.textclassifiy)
    TextView mTextclassifiy;
    @BindView(R.id.textReadNum)
    TextView mTextReadNum;
    @BindView(R.id.coverGroup)
    View mCoverGroup;
    @BindView(R.id.blurShadow)
    View mBlurShadow;
    @BindView(R.id.imgAuthorOne)
    ImageView mImgAuthorOne;
    @BindView(R.id.textAuthorOne)
    TextView mTextAuthorOne;
    @BindView(R.id.id_ll_Autherone)
    LinearLayout mLlAutherone;
    @BindView(R.id.imgAuthortwo)
    ImageView mImgAuthortwo;
    @BindView(R.id.textAuthortwo)
    TextView mTextAuthortwo;
    @BindView(R.id.id_ll_Authertwo)
    LinearLayout mLlAuthertwo;

    private Context context;
    /**
     * Set by bindData and read by every later method to choose between the two layouts' behaviour.
     */
    private boolean horizontalCover;

    public ComicDetailHeader(Context context) {
        this(context, null);
        this.context = context;
    }

    public ComicDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ComicDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * inflate attaches the chosen layout to this view, so each call adds another copy of the
     * children. ButterKnife.bind has to follow it because the views only exist after inflation.
     */
    public void bindData(ComicDetailBean detailBean) {
        if (detailBean.mComic.isHCoverDisplay()) {
            horizontalCover = true;
            inflate(getContext(), R.layout.view_comic_detail_head_horizontal, this);
        } else {
            horizontalCover = false;
            inflate(getContext(), R.layout.view_comic_detail_head_vertical, this);
        }
        ButterKnife.bind(this);
        fillDetail(detailBean);
    }

    /**
     * Returns 1 once the cover group is nearly invisible, otherwise 0.
     */
    public float applyScrollProgress(float progress, float currentY, float headHeight) {
        if (!horizontalCover) {
            // Vertical layout: the cover fades linearly with progress and shifts by currentY along
            // with the blur. Alpha falls below 0.2 once progress passes 0.8; progress 0.9 gives
            // alpha 0.1 and a return of 1. headHeight is not used on this path.
            mCoverGroup.setAlpha(1 - progress);
            mCoverGroup.setTranslationY(currentY);
            mImgBlur.setTranslationY(currentY);
            if (mCoverGroup.getAlpha() < 0.2f) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // The blur and its shadow reach full opacity at two thirds of the progress: 0.4 gives
            // 0.6, and anything from about 0.67 up gives 1.
            float alpha = Math.min(1, progress * 1.5f);
            mImgBlur.setAlpha(alpha);
            mBlurShadow.setAlpha(alpha);

            // The fade window is fadeDistance tall and centred on the top of the name's parent,
            // offset by headHeight. With fadeDistance 48 and midY 300, fadeTopY is 276; currentY
            // 300 gives alpha 1 - 24/48 = 0.5, and 324 or more gives 0.
            float midY = ((View) mTextName.getParent()).getTop() - headHeight;
            float fadeTopY = midY - fadeDistance / 2;
            if (currentY > fadeTopY) {
                if (currentY < fadeTopY + fadeDistance) {
                    float coverAlpha = 1 - (currentY - fadeTopY) / fadeDistance;
                    mCoverGroup.setAlpha(coverAlpha);
                } else {
                    mCoverGroup.setAlpha(0);
                }
            } else {
                mCoverGroup.setAlpha(1);
            }

            // Alpha below 0.05 means currentY has passed 95% of the window, which is 322 or more
            // in the example above.
            if (mCoverGroup.getAlpha() < 0.05f) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private void fillDetail(ComicDetailBean detailBean) {
        boolean isNewFormat = false;
        // comic_type 2 selects the new author format and also changes how the name is sized below.
        if (detailBean.mComic.comic_type == 2) {
            isNewFormat = true;
        }
        mTextName.setText(detailBean.mComic.comic_name);
        mTextReadNum.setText(FormatUtils.formatCount(detailBean.mComic.click_num));

       mPayImg.setVisibility(detailBean.isNeedPay? View.VISIBLE:View.GONE);

        mImgWeibo.setVisibility(View.GONE);

        if (horizontalCover) {//横版
            // Reserves room to the right of the name: 150dp when the comic is both paid and new
            // format, 128dp when it is only one of them, and no change from the inflated max width
            // when it is neither.
            if (detailBean.isNeedPay && isNewFormat) {
                mTextName.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(context, 99f + 51));
            } else if (detailBean.isNeedPay || isNewFormat) {
                mTextName.setMaxWidth(ScreenUtils.getScreenWidth()- ScreenUtils.dpToPx(context, 77f + 51));
            }
        }

        if (!horizontalCover) {//竖版
            // 漫画名字的内边距
            if (isNewFormat) {
                mTextName.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dimen_62dp), 0);
            } else {
                mTextName.setPadding(0,0,0,0);
            }
            //封面大小
            LayoutParams coverLP = (LayoutParams) mIvCover.getLayoutParams();
            // Cover height is the screen width times coverRatioMedium, minus the toolbar height
            // and the cover's vertical margins. Width is that height times coverRatioTall, so the
            // cover keeps a fixed aspect on any screen.
            float coverHeight = ScreenUtils.getScreenWidth() * AppConstants.coverRatioMedium -
                    getResources().getDimensionPixelOffset(R.dimen.toolbar_height) - coverLP.bottomMargin - coverLP.topMargin;
            coverLP.width = (int) (coverHeight * AppConstants.coverRatioTall);
            coverLP.height = (int) coverHeight;
            mIvCover.setLayoutParams(coverLP);

        } else {
            // The horizontal blur and shadow start transparent, and applyScrollProgress raises
            // them during scrolling.
            mImgBlur.setAlpha(0f);
            mBlurShadow.setAlpha(0f);
        }

        loadCover(detailBean);

        ComicHeadBean head = detailBean.headBean;

        fillAuthors(head, isNewFormat);

        setCateArray(detailBean.mCateArray);

    }

    private void fillAuthors(ComicHeadBean head, boolean isNewFormat) {
        if (isNewFormat) {
            fillNewAuthors(head);
        } else {
            fillOldAuthors(head);
        }
    }

    private void fillOldAuthors(ComicHeadBean head) {
        // With no author data this returns before touching the rows, so both rows keep the
        // visibility set in the layout.
        if (head == null || head.mAuthorArray == null || head.mAuthorArray.isEmpty()) {
            return;
        }

        List<ComicAuthorBean> mAuthorArray = head.mAuthorArray;
        if (mAuthorArray != null) {
            int size = mAuthorArray.size();
            // Only entries 0 and 1 are used and later entries are skipped. A blank name hides its
            // row.
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    if (!UrlTextUtils.isBlankValue(mAuthorArray.get(i).name)) {
                        mTextAuthorOne.setText(mAuthorArray.get(i).name);

                        ImageLoader.loadAvatar(context, mAuthorArray.get(i).user_avatar, R.mipmap.icon_follow_avatar_default, mImgAuthorOne);
                        mLlAutherone.setVisibility(View.VISIBLE);
                        mLlAutherone.setBackgroundResource(0);
                        mTextAuthorOne.setCompoundDrawables(null, null, null, null);
                    } else {
                        mLlAutherone.setVisibility(View.GONE);
                    }
                }else if ( 1== i) {
                    if (!UrlTextUtils.isBlankValue(mAuthorArray.get(i).name)) {
                        mLlAuthertwo.setVisibility(View.VISIBLE);
                        mTextAuthortwo.setText(mAuthorArray.get(i).name);

                        ImageLoader.loadAvatar(context, mAuthorArray.get(i).user_avatar, R.mipmap.icon_follow_avatar_default, mImgAuthortwo);

                        mLlAuthertwo.setBackgroundResource(0);
                        mTextAuthortwo.setCompoundDrawables(null, null, null, null);
                    } else {
                        mLlAuthertwo.setVisibility(View.GONE);
                    }

                    // This runs whenever a second entry exists, even when its name is blank and
                    // its row is hidden.
                    if (horizontalCover) {
                        mTextAuthorOne.setMaxEms(7);
                    }

                }

            }
        }
    }

    /**
     * Follows the same two-row rules as fillOldAuthors but reads sina_nickname, and leaves the row
     * backgrounds and compound drawables unchanged.
     */
    private void fillNewAuthors(ComicHeadBean head) {
        if (head == null || head.mNewAuthorArray == null || head.mNewAuthorArray.isEmpty()) {
            return;
        }
        List<ComicNewAuthorBean> mAuthorArray = head.mNewAuthorArray;
        if (mAuthorArray != null) {
            int size = mAuthorArray.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    if (!UrlTextUtils.isBlankValue(mAuthorArray.get(i).sina_nickname)) {
                        mTextAuthorOne.setText(mAuthorArray.get(i).sina_nickname);
                       ImageLoader.loadAvatar(context, mAuthorArray.get(i).user_avatar, R.mipmap.icon_follow_avatar_default, mImgAuthorOne);
                        mLlAutherone.setVisibility(View.VISIBLE);
                    } else {
                        mLlAutherone.setVisibility(View.GONE);
                    }
                }else if ( 1== i) {
                    if (!UrlTextUtils.isBlankValue(mAuthorArray.get(i).sina_nickname)) {
                        mLlAuthertwo.setVisibility(View.VISIBLE);
                        mTextAuthortwo.setText(mAuthorArray.get(i).sina_nickname);
                        ImageLoader.loadAvatar(context, mAuthorArray.get(i).user_avatar, R.mipmap.icon_follow_avatar_default, mImgAuthortwo);
                    } else {
                        mLlAuthertwo.setVisibility(View.GONE);
                    }

                    if (horizontalCover) {
                        mTextAuthorOne.setMaxEms(7);
                    }

                }

            }
        }
    }

    private void loadCover(final ComicDetailBean detailBean) {
        // Vertical covers use the cover field with a portrait placeholder; horizontal covers use
        // hcover with a banner placeholder.
        final int placeholder = !horizontalCover ? R.mipmap.ic_holder_follow_v :
                R.mipmap.ic_holder_comic_detail_banner;
        // The placeholder is also loaded, blurred, into mImgBlur. The returned target is kept so
        // that this request can be cancelled once the real file arrives.
        final Target holder = loadPlaceholder(placeholder);
        final String cover = !horizontalCover ? detailBean.mComic.cover : detailBean.mComic.hcover;
        mIvCover.setImageResource(placeholder);

        // Empty values, and anything not starting with "http" (which "https" URLs also match),
        // keep only the placeholder.
        if (TextUtils.isEmpty(cover) || !cover.startsWith("http"))
            return;

        // 封面文件下载完成后再加载封面和模糊背景。
        Glide.with(getContext()).load(cover).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                // The download can finish after the view or its activity is gone, so it continues
                // only if the context, the file and a running activity are all still present.
                if (getContext() == null || resource == null || mIvCover == null) return;
                Activity activity = AppUtils.getActivity(getContext());
                if (activity == null || activity.isFinishing())
                    return;
                // 取消占位图加载请求
                Glide.clear(holder);

                showCoverImage(resource, placeholder);
                showBlurBackground(resource);
            }
        });
    }

    private void showCoverImage(File file, int placeholder) {
        // Caches both source and transformed results on disk, and uses the placeholder resource as
        // the error image too.
        Glide.with(getContext()).load(file).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .crossFade()
                .error(placeholder)
                .into(mIvCover);
    }

    private void showBlurBackground(File file) {
        // Uses whatever mImgBlur currently shows, normally the blurred placeholder, as both
        // placeholder and error image, so the background is never blank during the swap. Only the
        // blurred result is cached on disk.
        Glide.with(getContext()).load(file).placeholder(mImgBlur.getDrawable())
                .error(mImgBlur.getDrawable())
                .crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new Transformation[]{new BlurTransformation(getContext(), 40)})
                .into(mImgBlur);
    }

    private Target loadPlaceholder(int placeholder) {
        // The placeholder is blurred with radius 40, the same as the real background.
        return Glide.with(getContext()).load(Integer.valueOf(placeholder))
                .bitmapTransform(new Transformation[]{new BlurTransformation(getContext(), 40)})
                .crossFade().into(mImgBlur);
    }

    private void setCateArray(List<CateBean> cateBeanArray) {

        // A null list leaves the layout's text as is, while an empty list sets empty text.
        if(null == cateBeanArray) return;

        StringBuilder strbuilder = new StringBuilder();
        if (!cateBeanArray.isEmpty()) {
            for (int i = 0; i < cateBeanArray.size(); i++) {
                CateBean cate = cateBeanArray.get(i);
                // Non-empty names are joined with "/": "Action", "" and "Comedy" give
                // "Action/Comedy".
                if (!TextUtils.isEmpty(cate.cate_cn_name)) {
                    if (strbuilder.length() == 0) {
                        strbuilder.append(cate.cate_cn_name);
                    } else {
                        strbuilder.append("/");
                        strbuilder.append(cate.cate_cn_name);
                    }
                }
            }
        }

        mTextclassifiy.setText(strbuilder.toString());
    }


}
