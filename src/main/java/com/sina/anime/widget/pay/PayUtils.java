/*
 * Works out chapter prices in vcoins, checks the stored balance against one chapter, joins chapter
 * ids and reads a comic's auto-buy flag.
 */
package com.sina.anime.widget.pay;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.sharesdk.account.AccountHelper;

import java.util.List;

/**
 * description ：支付的工具内容
 */
public class PayUtils {

    //自动购买状态，1--开启，2--关闭，3--待用户操作
    public static String AUTO_BUY_ON = "1";
    public static String AUTO_BUY_OFF = "2";
    public static String AUTO_BUY_PENDING = "3";

    public static boolean canAffordChapter(ComicDetailBean comic, ChapterBean chapter) {
        // Only a price of exactly 0 falls back to the comic's default; with a default of 3, a
        // balance of 3 can afford the chapter.
        int price = chapter.chapter_pay_vcoin;//每章价格
        //每章为0时收费， 使用默认收费
        if (price == 0) {
            price = comic.mComic.chapter_default_vcoin;
        }
        return AccountHelper.getUserTotalVcoin() >= price;
    }

    //待购买节列表的总金额
    public static int totalChapterPrice(ComicDetailBean comic, List<ChapterBean> chapters) {
        int price = 0;
        for (int i = 0; i < chapters.size(); i++) {
            price += chapterPrice(comic, chapters.get(i));
        }
        return price;
    }

    //每章的价格 -- 根据漫画默认收费、章节收费好整理数据
    public static int chapterPrice(ComicDetailBean comic, ChapterBean chapter) {
        // Any price at or below 0 uses the comic's default, so with a default of 3 the prices 0
        // and 5 total 8 in totalChapterPrice, and an empty list totals 0.
        if (chapter.chapter_pay_vcoin <= 0) {
            return comic.mComic.chapter_default_vcoin;//默认表价
        } else {
            return chapter.chapter_pay_vcoin;//具体表价
        }
    }

    // 章节ID字符串拼接，| 分割
    public static String joinChapterIds(List<ChapterBean> chapters) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < chapters.size(); i++) {
            ids.append(chapters.get(i).chapter_id);
            // No separator follows the last id: ids 12, 34 and 56 give "12|34|56", and an empty
            // list gives an empty string.
            if (i != chapters.size() - 1) {
                ids.append("|");
            }
        }
        return ids.toString();
    }

    //是否开启自动购买
    public static boolean isAutoBuyEnabled(ComicDetailBean comic) {
        // autobuy_status must be non-null, since equals is called on it.
        return comic.mComic.autobuy_status.equals(AUTO_BUY_ON);
    }
}
