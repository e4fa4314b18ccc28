/*
 * Keeps one process-wide record of the current page name, the page before it, and a PageLog for
 * the current page. startPage must come before endPage. It moves the current name into the
 * referrer slot, stores the new name and builds a fresh PageLog. endPage fills that log with the
 * referrer and extra info, uploads it, and then flushes TouchStatistic's per-page gesture counts.
 */
package com.sina.anime.control.message;

import com.sina.anime.bean.statistic.PageLog;
import com.sina.anime.utils.UrlTextUtils;

public class PageStatistic {

    public interface PageInfo {
        String getPageName();

        boolean shouldPageStatistic();//某些页面不需要打点

    }

    public interface PageStatisticTarget extends PageInfo {
    }

    private static PageStatistic instance;

    private String referPageName;
    private String pageName;

    private PageStatistic() {
    }

    /**
     * Created on first call and reused for the life of the process.
     */
    public static PageStatistic getInstance() {
        if (instance == null) {
            instance = new PageStatistic();
        }
        return instance;
    }

    public String getPageName() {
        return pageName == null ? "" : pageName;
    }

    public void startPage(String startPageName) {
        if (UrlTextUtils.isBlankValue(startPageName)) {
            // A blank name is rejected outright rather than stored, so the page name stays
            // non-blank once any page has started.
            throw new RuntimeException("如果不统计这个页面需要重写shouldPageStatistic返回false，否者请返回非空的page name");
        }

        referPageName = pageName;
        pageName = startPageName;
        pageLog = new PageLog(pageName);
    }

    PageLog pageLog;

    public void endPage(String endPageName, String extraInfo) {
        // pageLog is null until the first startPage, so calling endPage before any startPage
        // throws a NullPointerException here.
        pageLog.setReferPageName(referPageName);
        pageLog.setAttachInfo(extraInfo);
        pageLog.upload();
        TouchStatistic.getInstance().uploadCountEvent();
    }
}
