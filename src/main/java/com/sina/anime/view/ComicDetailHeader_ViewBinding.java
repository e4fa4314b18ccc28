/*
 * Binds the header's views. ButterKnife.bind(this) finds this class by its name and calls its
 * constructor, which looks up each id inside source and stores the view in the matching field of
 * target. Lookups made through findRequiredView or findRequiredViewAsType throw if the id is
 * missing or has another type, and the error names the field. unbind releases the target and nulls
 * every field, and a second call throws.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicDetailHeader_ViewBinding implements Unbinder {
    private ComicDetailHeader target;

    public ComicDetailHeader_ViewBinding(ComicDetailHeader target, View source) {
        this.target = target;

        target.mImgBlur = Utils.findRequiredViewAsType(source, R.id.imgBlur, "field 'mImgBlur'", ImageView.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", ImageView.class);
        target.mPayImg = Utils.findRequiredViewAsType(source, R.id.payImg, "field 'mPayImg'", ImageView.class);
        target.mImgWeibo = Utils.findRequiredViewAsType(source, R.id.id_img_weibo, "field 'mImgWeibo'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
        target.mTextclassifiy = Utils.findRequiredViewAsType(source, R.id.textclassifiy, "field 'mTextclassifiy'", TextView.class);
        target.mTextReadNum = Utils.findRequiredViewAsType(source, R.id.textReadNum, "field 'mTextReadNum'", TextView.class);
        // The cover group is looked up without the required check, so a layout without this id
        // leaves mCoverGroup null instead of failing here.
        target.mCoverGroup = source.findViewById(R.id.coverGroup);
        target.mBlurShadow = Utils.findRequiredView(source, R.id.blurShadow, "field 'mBlurShadow'");
        target.mImgAuthorOne = Utils.findRequiredViewAsType(source, R.id.imgAuthorOne, "field 'mImgAuthorOne'", ImageView.class);
        target.mTextAuthorOne = Utils.findRequiredViewAsType(source, R.id.textAuthorOne, "field 'mTextAuthorOne'", TextView.class);
        target.mLlAutherone = Utils.findRequiredViewAsType(source, R.id.id_ll_Autherone, "field 'mLlAutherone'", LinearLayout.class);
        target.mImgAuthortwo = Utils.findRequiredViewAsType(source, R.id.imgAuthortwo, "field 'mImgAuthortwo'", ImageView.class);
        target.mTextAuthortwo = Utils.findRequiredViewAsType(source, R.id.textAuthortwo, "field 'mTextAuthortwo'", TextView.class);
        target.mLlAuthertwo = Utils.findRequiredViewAsType(source, R.id.id_ll_Authertwo, "field 'mLlAuthertwo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ComicDetailHeader target = this.target;
        // target is cleared before the fields, so a repeated unbind throws here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBlur = null;
        target.mIvCover = null;
        target.mPayImg = null;
        target.mImgWeibo = null;
        target.mTextName = null;
        target.mTextclassifiy = null;
        target.mTextReadNum = null;
        target.mCoverGroup = null;
        target.mBlurShadow = null;
        target.mImgAuthorOne = null;
        target.mTextAuthorOne = null;
        target.mLlAutherone = null;
        target.mImgAuthortwo = null;
        target.mTextAuthortwo = null;
        target.mLlAuthertwo = null;
    }
}
