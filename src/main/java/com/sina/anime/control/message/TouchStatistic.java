/*
 * Counts user gestures on the current page and reports them as points through PointLog. onTouch
 * pairs a DOWN with the next UP or CANCEL. A move of more than 50 px on either axis counts as a
 * drag and uploads its coordinates; otherwise a press shorter than 150 ms counts as a click.
 * Callers raise the refresh and pull-up counts themselves. uploadCountEvent, called from
 * PageStatistic.endPage, sends all four counts with the current page name and then zeroes them,
 * including the per-page cap on coordinate uploads.
 */
package com.sina.anime.control.message;

import android.view.MotionEvent;

import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.UuidManager;

public class TouchStatistic {
    private static TouchStatistic instance;

    private TouchStatistic() {
    }

    public static TouchStatistic getInstance() {
        if (instance == null) {
            instance = new TouchStatistic();
        }
        return instance;
    }

    //==============统计操作次数
    public void uploadCountEvent() {
        // Without a uuid nothing is sent and the counts are not reset, so they carry over into the
        // next page's report.
        if (!UuidManager.hasUuid()) {
            return;
        }
        PointLog.upload(new String[]{"page_name", "click_count", "drag_count", "refresh_count", "pullup_count"},
                new String[]{PageStatistic.getInstance().getPageName(), String.valueOf(clickCount), String.valueOf(dragCount), String.valueOf(refreshCount)
                        , String.valueOf(pullupCount)}, "99", "014", "001");
        // The counts are cleared only after a successful hand-off to PointLog, so each report
        // covers one page.
        resetCounts();

        AppLog.logErrorWithTag("TouchStatiscHelper: uploadCountEvent "
                + PageStatistic.getInstance().getPageName() + " " + refreshCount + " " + pullupCount);
    }

    //==============统计滑动
    public int touchUploadCount;
    /**
     * Fields hold the last DOWN and UP/CANCEL positions and times; uploadTouchEvent reads them, so
     * they must be set before it runs.
     */
    public long downTime = 0;
    public float downX = 0;
    public float downY = 0;

    public long upTime = 0;
    public float upX = 0;
    public float upY = 0;

    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is treated like UP, so an interrupted gesture is still classified from its
            // last position.
            case MotionEvent.ACTION_CANCEL:
                upTime = System.currentTimeMillis();
                upX = event.getX();
                upY = event.getY();
                // Only absolute differences are compared, so the order of the arguments does not
                // matter. For example, DOWN at (100, 200) and UP at (130, 260) differ by 60 on y,
                // which is over 50, so this counts as a drag.
                if (isMovedFar(upX, upY, downX, downY)) {
                    increaseDragCount();
                    uploadTouchEvent();
                } else if (isQuickClick(downTime, upTime)) {
                    increaseClickCount();
                }

                break;
        }
    }

    public int dragCount;
    public int clickCount;
    public int refreshCount;
    public int pullupCount;

    public void increaseDragCount() {
        dragCount++;
    }

    public void increaseClickCount() {
        clickCount++;
    }

    public void increaseRefreshCount() {
        refreshCount++;
    }

    public void increasePullupCount() {
        pullupCount++;
    }

    private void resetCounts() {
        clickCount = dragCount = refreshCount = pullupCount = touchUploadCount = 0;
    }

    private boolean isMovedFar(float downX, float downY, float upX, float upY) {
        // The comparison is strict, so a move of exactly 50 px on both axes is not a drag.
        return Math.abs(upY - downY) > 50 || Math.abs(upX - downX) > 50;
    }

    private boolean isQuickClick(long downTime, long upTime) {
        return (upTime - downTime) < 150;
    }

    public void uploadTouchEvent() {
        // At most three coordinate uploads are sent between resets; later drags are still counted
        // but not sent. The slot is used up before the uuid check, so an upload skipped for lack
        // of a uuid still counts toward the three.
        if (touchUploadCount < 3) {
            touchUploadCount++;
        } else {
            return;
        }

        if (!UuidManager.hasUuid()) {
            return;
        }
        PointLog.upload(new String[]{"page_name", "start_x", "start_y", "end_x", "end_y"},
                new String[]{PageStatistic.getInstance().getPageName(), String.valueOf(downX), String.valueOf(downY)
                        , String.valueOf(upX), String.valueOf(upY)}, "99", "013", "001");

        AppLog.logErrorWithTag("TouchStatiscHelper: uploadTouchEvent "
                + PageStatistic.getInstance().getPageName() + " " + downX + " " + downY + " " + upX + " " + upY);
    }
}
