/*
 * Handles an opened link with no screen of its own. It turns the URI's query parameters into a
 * PushBean, routes it and then finishes at once. Parameters are read by position, not by name: the
 * first must be an integer type, the second is a description and the third is extra data. Routing
 * depends on whether any activities are in ActivityStack.
 */
package com.sina.anime.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.UrlTextUtils;

import java.util.Set;

public class SchemeProcessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushBean pushBean=parsePushBean();
        if (pushBean!=null){
            dispatchPush(pushBean);
        }
        // Finishes in every case, whether or not a push was built or dispatched.
        finish();
    }

    private PushBean parsePushBean() {
        Uri openedInfo = getIntent().getData();
        if (openedInfo == null) {
            return null;
        }
        AppLog.logError("SchemeProcessActivity", "url: " + openedInfo.toString());
        AppLog.logError("SchemeProcessActivity", "scheme: " + openedInfo.getScheme());
        AppLog.logError("SchemeProcessActivity", "host: " + openedInfo.getHost());
        AppLog.logError("SchemeProcessActivity", "host: " + openedInfo.getPort());
        AppLog.logError("SchemeProcessActivity", "path: " + openedInfo.getPath());
        openedInfo.getPathSegments();
        AppLog.logError("SchemeProcessActivity", "query: " + openedInfo.getQuery());
        int value_key=1;
        String desc="";
        String extra="";
        // The role of each parameter depends on its position in this set's iteration order, not on
        // its name.
        Set<String> parameterNames = openedInfo.getQueryParameterNames();//1.先获取到所有参数名
        if (null==parameterNames){
            return null;
        }
        Object[] objects = parameterNames.toArray();
        // Example: "?t=4&d=abc&e=x" gives value_key 4, desc "abc" and extra "x"; parameters after
        // the third are ignored.
        for(int i = 0; i<objects.length; i++){
            if (0==i){
                String key_value=openedInfo.getQueryParameter(String.valueOf(objects[i]));//2.获取参数值
                // A blank or non-integer first value drops the whole link.
                if (UrlTextUtils.isBlankValue(key_value)){
                    return null;
                }
                try {
                    value_key=Integer.valueOf(key_value);
                }catch (NumberFormatException e){
                    return null;
                }
            }else if (1==i){
                desc=openedInfo.getQueryParameter(String.valueOf(objects[i]));//2.获取参数值;
            }else if (2==i){
                extra=openedInfo.getQueryParameter(String.valueOf(objects[i]));//2.获取参数值;
            }
        }
        String comicID="";
        // For types 4 and 5, the decoded description becomes the comic id and desc is cleared.
        // Every other type keeps desc and sends an empty comic id.
        switch (value_key){
            case 4:
                comicID=Uri.decode(desc);
                desc="";
                break;
            case 5:
                comicID=Uri.decode(desc);
                desc="";
                break;
        }
        PushBean pushBean = new PushBean();
        pushBean.setValue(value_key, "", desc, comicID, extra, 4);

        AppLog.logError("SHE",pushBean.toString());
        return pushBean;
    }

    private void dispatchPush(PushBean pushBean) {
        // With no activities on the stack the push goes through the splash screen. Otherwise it is
        // opened directly only when the main activity exists, and is dropped when it does not.
        boolean isAppRunning = ActivityStack.getInstance().size() == 0;
        if (isAppRunning) {
            SplashActivity.startWithPush(this, pushBean);
        } else {
            if (ActivityStack.getInstance().hasMainActivity()) {
                PushRouter.openPush(this, pushBean);
            }
        }
    }

}
