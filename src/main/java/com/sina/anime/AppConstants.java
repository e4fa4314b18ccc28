package com.sina.anime;

/**
 * App-wide keys and values: list page size, preference keys, cookie names, cover ratios and
 * server-side keys.
 */
public class AppConstants {

    /**
     * Rows asked for per page by the paged list requests.
     */
    public static final int pageSize = 20;

    /* ********** preference keys ********** */

    /**
     * Version code of the last launch that got past the guide (a long).
     */
    public static final String guideInitKey = "guide_init_version";
    /**
     * True once the reading gender was chosen on the first launch.
     */
    public static final String boyOrGirlConfigKey = "boy_or_girl_config";
    /**
     * The chosen reading gender, {@link #genderMale} or {@link #genderFemale}.
     */
    public static final String genderKey = "gender";
    public static final String genderMale = "male";
    public static final String genderFemale = "female";
    /**
     * How the user signed in ("mobile" or the third-party platform), sent as login_type.
     */
    public static final String openSourceKey = "open_source";
    /**
     * Time of the last session refresh (account/refresh_login).
     */
    public static final String lastRefreshLoginKey = "last_refresh_login";

    /* ********** session cookies ********** */

    /**
     * Names of the session cookies set at login; a response counts only with all of them, and the
     * web pages get their values as appuf and appus.
     */
    public static final String[] userFlagKeys = new String[]{"appuf", "appus"};

    /* ********** server keys ********** */

    /**
     * sms_temp of account/send_vcode when registering.
     */
    public static final String registAccountKey = "register";
    /**
     * sms_temp of account/send_vcode when resetting the password.
     */
    public static final String changePasswordKey = "change_password";
    /**
     * location_en of home/recommend_list for the finished-comics list.
     */
    public static final String endingWorksListKey = "ending_works_list";
    /**
     * location_en prefix (followed by the comic id) of home/recommend_list for the recommendations
     * after a comic's last chapter.
     */
    public static final String recommendFinalChapterKeyPrefix = "final_chapter_recommend_";

    /* ********** cover ratios (height to width, except coverRatioTall) ********** */

    /**
     * Wide cover or poster (16:9).
     */
    public static final float coverRatioPortrait = 0.5625f;
    /**
     * Comic detail header over a vertical cover (4:3).
     */
    public static final float coverRatioMedium = 0.75f;
    /**
     * Width to height of a vertical cover (3:4).
     */
    public static final float coverRatioTall = 0.75f;
    /**
     * Highest header over a wide cover (1:2).
     */
    public static final float coverRatioWideMax = 0.5f;

    /* ********** feedback pages ********** */

    public static final String feedbackProblemUrl = "https://api.service.example/app/feedback/problem";
    public static final String feedbackRecordUrl = "https://api.service.example/app/feedback/record";
}
