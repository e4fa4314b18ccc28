package com.sina.anime.utils;

import android.view.View;
import android.widget.ImageView;

import com.kanmanhuan.migu.R;

/**
 * Picks drawable resources for comic labels: a category icon chosen by the category's length and
 * by which fixed keyword string contains it, and a tag icon chosen by a small number.
 */
public class ComicTagUtils {

    private static String categoryKeywordsA = "都市剧情";
    private static String categoryKeywordsB = "搞笑古风日常";
    private static String categoryKeywordsC = "科幻玄幻奇幻";
    private static String categoryKeywordsD = "日韩恋爱总裁";
    private static String categoryKeywordsE = "少年校园";
    private static String categoryKeywordsF = "完结动作其它";
    private static String categoryKeywordsG = "悬疑灵异";

    public static int categoryIconFor(String category) {

        int iconResId = R.mipmap.ic_cate_red;

        // category must be non-null because its length is read first. Any category of three or
        // more characters takes the long red icon before keywords are checked; shorter ones match
        // by substring, so "校园" falls inside categoryKeywordsE and gets cyan, and one found in
        // none of the checked strings keeps plain red.
        if (category.length() >= 3) {
            iconResId = R.mipmap.ic_cate_red_long;
        } else if (categoryKeywordsA.contains(category)) {
            iconResId = R.mipmap.ic_cate_purple;
        } else if (categoryKeywordsB.contains(category)) {
            iconResId = R.mipmap.ic_cate_brown;
        } else if (categoryKeywordsC.contains(category)) {
            iconResId = R.mipmap.ic_cate_blue;
        } else if (categoryKeywordsD.contains(category)) {
            iconResId = R.mipmap.ic_cate_pink;
        } else if (categoryKeywordsE.contains(category)) {
            iconResId = R.mipmap.ic_cate_cyan;
        } else if (categoryKeywordsG.contains(category)) {
            iconResId = R.mipmap.ic_cate_black;
        }

        return iconResId;
    }

    public static void setTagIcon(ImageView imageView, int num) {
        imageView.setVisibility(View.VISIBLE);
        int resId = 0;

        // 3 gives red, and 4 or 5 give orange; any other number hides the view with INVISIBLE,
        // which keeps its layout space, and passes resource 0.
        switch (num) {
            case 3:
                resId = R.mipmap.ic_tg_red;
                break;
            case 4:
            case 5:
                resId = R.mipmap.ic_tg_orange;
                break;
            default:
                imageView.setVisibility(View.INVISIBLE);
                break;
        }
        imageView.setImageResource(resId);
    }

}
