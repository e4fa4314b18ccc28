/*
 * Holds one day of the sign-in week for display: its date as text and as a long, whether it is
 * past, today or ahead, whether it was signed, and its rewards.
 */
package com.sina.anime.bean.sign;

/**
 * 签到页一周中的一天。state: 0 过去, 1 今天, 2 将来。
 */
public class DayItem {
    public int index;
    public String dateStr;
    public long dateLong;
    public int state;
    public boolean isSigned = false;
    public int credit;
    public int vcoin;
    public int activityNum;//叠加的活动个数

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "DayItem{" +
                "index=" + index +
                ", dateStr='" + dateStr + '\'' +
                ", dateLong=" + dateLong +
                ", state=" + state +
                ", isSigned=" + isSigned +
                ", credit=" + credit +
                ", vcoin=" + vcoin +
                ", activityNum=" + activityNum +
                '}';
    }
}
