/*
 * Switches one activity's status bar between light mode with dark text and dark mode with white
 * text. Flyme, MIUI and other devices each take their own path. setLightStatusBar remembers the
 * last mode and skips a repeat request. reset clears that memory and then forces light mode.
 */
package com.sina.anime.control.activity;

import android.app.Activity;

import com.kanmanhuan.migu.R;
import com.sina.anime.utils.DeviceUtils;
import com.sina.anime.utils.StatusBarUtils;
import com.sina.anime.widget.statusbar.StatusBarHelper;

/**
 * 状态栏变色Tint
 */
public class StatusBarTint {

    private Activity activity;

    /** 用于标记上一次状态栏是否是亮色，如果恢复的话，只能恢复到亮色  **/
    private Boolean cachedLightMode = null;

    public StatusBarTint(Activity activity){
        this.activity = activity;
    }

    public void reset(){
        cachedLightMode = null;
        // Clearing the cache first makes this call apply even if light mode was already cached.
        setLightStatusBar(true);
    }

    /**
     *  true 亮色（黑字）, false 暗色（白字）
     * */
    public void setLightStatusBar(boolean enable){
        // Two calls with true apply once; a false between them makes the next true apply again.
        if(cachedLightMode!=null && enable == cachedLightMode.booleanValue()){
            return;
        }
        cachedLightMode = enable;

        final int statusBarColor = activity.getResources().getColor(R.color.statusbar_bg_color);
        applyStatusBar(enable,statusBarColor);
    }

    private void applyStatusBar(boolean enable,int color){
        // The Flyme path ignores the color and makes the bar translucent, while MIUI and the
        // generic helper both receive the color.
        if (DeviceUtils.isFlyme()) {
            StatusBarUtils.setLightStatusBar(activity, enable);
            StatusBarUtils.setTranslucentStatusBar(activity.getWindow(), true);
        }else if(DeviceUtils.isMiui()){
            StatusBarHelper.setMiuiStatusBar(activity, enable, color);
        }else{
            StatusBarHelper.setStatusBar(activity, color, enable);
        }
    }

}
