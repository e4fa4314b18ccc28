/*
 * Header showing an author profile. bindAuthor inflates a layout into this view, binds fields with
 * ButterKnife, then fills in the name, avatar, tag icon, label and a background chosen by
 * userSpecialStatus.
 */
package com.sina.anime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.UrlTextUtils;
import sources.glide.ImageLoader;

public class UserHeadHeader extends RelativeLayout {

    @BindView(R.id.textName)
    TextView mTextName;
    @BindView(R.id.imgTag)
    ImageView mImgTag;
    @BindView(R.id.imgUserHomeAvatar)
    ImageView mImgUserHomeAvatar;
    @BindView(R.id.llLabel)
    TextView mLLabel;
    @BindView(R.id.imgHeadBg)
    ImageView mImgHeadBg;

    public UserHeadHeader(Context context) {
        this(context, null);
    }

    public UserHeadHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding must come after inflation and before filling, because fillAuthorInfo uses the bound
     * fields; each call inflates the layout again.
     */
    public void bindAuthor(AuthorBean authorBean) {

        inflate(getContext(), R.layout.view_home_head, this);
        ButterKnife.bind(this);
        fillAuthorInfo(authorBean);

    }

    @SuppressLint("SetTextI18n")
    private void fillAuthorInfo(AuthorBean authorBean) {

        mImgTag.setVisibility(VISIBLE);

        int bg = R.mipmap.ic_home_head_official_bg;

        // Status 3 shows the label over the default background; 4 and 5 show it with their own
        // backgrounds; any other value hides the label and keeps the default background. The tag
        // icon is always visible, and ComicTagUtils chooses it by status.
        switch (authorBean.userSpecialStatus) {
            case 3:

                //官方认证
                mLLabel.setVisibility(VISIBLE);
                break;
            case 4:

                mLLabel.setVisibility(VISIBLE);
                //原作者 BG背景显示原作者
                bg = R.mipmap.ic_home_head_works_bg;

                break;
            case 5:
                mLLabel.setVisibility(VISIBLE);
                //画师 BG背景显示画师
                bg = R.mipmap.ic_home_head_pic_bg;
                break;

            default:

                mLLabel.setVisibility(GONE);
                break;
        }

        mImgHeadBg.setImageResource(bg);
        ComicTagUtils.setTagIcon(mImgTag, authorBean.userSpecialStatus);

        // A blank description shows a fixed placeholder after the label prefix.
        if (UrlTextUtils.isBlankValue(authorBean.userSpecialDesc)) {
            mLLabel.setText("官方认证:  " + "暂无");
        } else {
            mLLabel.setText("官方认证:  " + authorBean.userSpecialDesc);
        }
        mTextName.setText(authorBean.userNickName);
        // The avatar is loaded with a default placeholder image.
        ImageLoader.loadImage(getContext(), authorBean.userAvatar, R.mipmap.icon_follow_avatar_default, mImgUserHomeAvatar);
    }

}
