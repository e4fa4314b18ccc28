/*
 * Receives deep-link extras, logs the click, routes it, and always finishes itself without showing
 * anything. It reads control parameters and tags from LinkProperties and uploads a point log. The
 * log's second code depends on a saved preference and the application's initialized flag. If no
 * activity is on the stack it starts the splash screen; if the main activity exists it opens the
 * target through PushRouter.
 */
package com.sina.anime.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MiddleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        LMUniversalObject universalObject = getIntent().getParcelableExtra("lmUniversalObject");

        if (linkProperties != null) {
            HashMap<String, String> controlParams = linkProperties.getControlParams();
            // A missing parameter map is replaced by an empty one, so each get below returns null
            // instead of throwing.
            if (controlParams == null) {
                controlParams = new HashMap<>();
            }
            String clickType = controlParams.get("click_type");
            String title = controlParams.get("title");
            String objectId = controlParams.get("object_id");
            String linkUrl = controlParams.get("link_url");
            String extId = controlParams.get("ext_id");
            // The tags are joined with commas: ["a","b","c"] becomes "a,b,c", and no tags leave
            // the empty string.
            String tag = "";

            ArrayList<String> tags = linkProperties.getTags();
            if (tags != null && !tags.isEmpty()) {
                for (int i = 0; i < tags.size(); i++) {
                    tag = tag + tags.get(i);
                    if (i != (tags.size() - 1)) tag = tag + ",";
                }
            }
            // Code "003" is used only when the preference is set and the application is not
            // initialized; otherwise the code is "002" and the initialized flag is reset to false.
            if (PrefsUtils.getInstance().getBoolean(AppConstants.boyOrGirlConfigKey) && !WeiBoAnimeApplication.instance.initialized) {

                PointLog.upload(new String[]{"channel", "tag", "h5_url",
                        "link"}, new String[]{linkProperties.getChannel(), tag, linkProperties.getH5Url(), linkProperties.getLMLink()}, "99", "003", "000");

            } else {
                PointLog.upload(new String[]{"channel", "tag", "h5_url",
                        "link"}, new String[]{linkProperties.getChannel(), tag, linkProperties.getH5Url(), linkProperties.getLMLink()}, "99", "002", "000");
                WeiBoAnimeApplication.instance.initialized = false;
            }

            // With an empty stack the link's target is not opened here. With a non-empty stack but
            // no main activity, nothing is opened at all.
            boolean appNotRunning = ActivityStack.getInstance().size() == 0;
            if (appNotRunning) {//如果没有初始化好
                SplashActivity.start(this);
            } else if (ActivityStack.getInstance().hasMainActivity()) {//存在mainActivity时打开推送
                // A missing or non-numeric click_type yields null, and the push is skipped.
                Integer type = parseClickType(clickType);
                if (type != null) {
                    PushBean pushBean = new PushBean().setValue(type,title,objectId,linkUrl,extId,PushBean.FROM_LINKEDME);
                    PushRouter.openPush(this,pushBean);
                }
            }
        }
        // finish is reached on every path, including when the extras are absent.
        finish();
    }

    /**
     * Returns the parsed integer, or null for null or unparsable text: "12" gives 12, while "abc"
     * and " 12" give null, because parseInt does not trim.
     */
    private static Integer parseClickType(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
