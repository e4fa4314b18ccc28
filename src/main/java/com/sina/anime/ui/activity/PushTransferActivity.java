/*
 * Turns a tapped push into navigation and closes itself without showing any UI. onCreate takes a
 * PushBean from the pushextra extra, or builds one from separate string extras keyed ct, nt, nm,
 * vt, id, url and sid. dispatchPush then starts the splash screen with the push when no activity
 * is on ActivityStack, or opens it through PushRouter when the main activity exists.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;

public class PushTransferActivity extends AppCompatActivity {

    public static void start(Activity activity, PushBean pushBean) {
        Intent intent = new Intent(activity, PushTransferActivity.class);
        intent.putExtra("pushextra", pushBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            PushBean pushBean = (PushBean) intent.getSerializableExtra("pushextra");
            if (pushBean != null) {
                dispatchPush(pushBean);
            } else if (intent.hasExtra("ct")) {
                pushBean = new PushBean();
                try {
                    // A missing or non-numeric ct throws and is ignored, so clickType keeps its
                    // default while the other fields are still filled.
                    int clickType = Integer.valueOf(intent.getStringExtra("ct"));
                    pushBean.clickType = clickType;
                } catch (Exception e) {
                }
                pushBean.title = intent.getStringExtra("nt");
                pushBean.message = intent.getStringExtra("nm");
                pushBean.appActivityTitle = intent.getStringExtra("vt");
                pushBean.objId = intent.getStringExtra("id");
                pushBean.url = intent.getStringExtra("url");
                pushBean.sid = intent.getStringExtra("sid");
                dispatchPush(pushBean);
            }
        }
        // The activity finishes on every path, including an intent with neither extra.
        finish();
    }

    private void dispatchPush(PushBean pushBean) {
        boolean isEmpty = ActivityStack.getInstance().size() == 0;
        if (isEmpty) {  //为空则直接启动闪屏
            SplashActivity.startWithPush(this, pushBean);
        } else if (ActivityStack.getInstance().hasMainActivity()) { //已有主界面则直接跳转
            PushRouter.openPush(this, pushBean);
        }
    }
}
