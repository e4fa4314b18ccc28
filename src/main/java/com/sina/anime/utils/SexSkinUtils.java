/*
 * Keeps the reader's chosen gender channel in preferences and derives request values from it,
 * treating a missing value as male. Writing a new value posts an EventRefresh, which the popular
 * feed answers by scrolling to the top and reloading.
 */
package com.sina.anime.utils;

import android.text.TextUtils;

import com.sina.anime.AppConstants;
import com.sina.anime.rxbus.EventRefresh;

public class SexSkinUtils {

    public static boolean isBoys() {
        String sex = PrefsUtils.getInstance().getString(AppConstants.genderKey);
        if (!TextUtils.isEmpty(sex)) {
            return sex.equals(AppConstants.genderMale);
        }
        //默认显示男频
        return true;
    }


    /**
     * Toggles between male and female; an empty or unrecognised stored value is left as it is, and
     * no event is posted.
     */
    public static void changeSex() {
        String sex = PrefsUtils.getInstance().getString(AppConstants.genderKey);
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals(AppConstants.genderMale)) {
                changeSex(AppConstants.genderFemale);
            } else if (sex.equals(AppConstants.genderFemale)) {
                changeSex(AppConstants.genderMale);
            }
        }
    }

    public static void changeSex(String sex) {

        // Empty input is ignored. Otherwise the value is written before the event is posted, so
        // listeners read the new choice.
        if (TextUtils.isEmpty(sex)) {
            return;
        }

        PrefsUtils.getInstance().putString(AppConstants.genderKey, sex);
        new EventRefresh().post();
    }


    /**
     * 获取推荐频道填入参数
     */
    public static String getRecommendSexValue() {
        return isBoys() ? "recommend_male" : "recommend_female";
    }

    public static int picListType() {
        // Male gives 2, anything else gives 3.
        return isBoys() ? 2 : 3;
    }

    public static String hotListType() {
        return isBoys() ? "attention_male" : "attention_female";
    }

}
