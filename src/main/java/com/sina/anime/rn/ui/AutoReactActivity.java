/*
 * Hosts a React Native component chosen at launch. start packs a component name, a page name and
 * an optional map of extras into the Intent, and onCreate reads them back. It then starts the
 * inherited reactRootView with launch options built from that map. The root view is added
 * full-size to the bound container, and the floating button is set up but hidden.
 */
package com.sina.anime.rn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseReactActivity;
import com.sina.anime.rn.react.BundleArgsBuilder;
import com.sina.anime.rn.react.ReactInstanceProvider;

import java.util.HashMap;

public class AutoReactActivity extends BaseReactActivity {

    @BindView(R.id.viewRoot)
    ConstraintLayout mViewRoot;

    private String componentName;

    private String pageName;

    @BindView(R.id.fab)
    FloatingActionButton mReloadButton;

    /**
     * The extra map travels as a Serializable extra; a null map is read back as null by
     * buildLaunchOptions.
     */
    public static void start(Context context, String componentName, String pageName, HashMap<String, Object> extra) {
        Intent intent = new Intent();
        intent.setClass(context, AutoReactActivity.class);
        intent.putExtra("COMPONENT_NAME", componentName);
        intent.putExtra("PAGE_NAME", pageName);
        intent.putExtra("EXTRA", extra);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, or the bound views are not found and
        // mViewRoot below stays unset.
        setContentView(R.layout.layout_auto_react);
        ButterKnife.bind(this);
        componentName = getIntent().getStringExtra("COMPONENT_NAME");
        pageName = getIntent().getStringExtra("PAGE_NAME");
        // If the component name is empty or missing, or there is no instance manager,
        // startReactApplication is skipped, but the root view is still added to the layout.
        if (!TextUtils.isEmpty(componentName)) {
            if (reactRootView != null && ReactInstanceProvider.getInstance().getInstanceManager(this) != null) {
                reactRootView.startReactApplication(ReactInstanceProvider.getInstance().getInstanceManager(this), componentName, buildLaunchOptions());
            }
        }
        mViewRoot.addView(reactRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initReact();
    }

    private void initReact() {
        mReloadButton.setVisibility(View.GONE);
        // A click opens the React developer options dialog, but only when the inherited instance
        // manager exists.
        mReloadButton.setOnClickListener(v -> {
            if (reactInstanceManager != null) {
                reactInstanceManager.showDevOptionsDialog();
            }
        });
    }

    private Bundle buildLaunchOptions() {
        // This is an unchecked cast, and the map is null when start was given null;
        // RnRecommendFragment also passes null to buildOptions.
        HashMap<String, Object> extra = (HashMap<String, Object>) getIntent().getSerializableExtra("EXTRA");
        return BundleArgsBuilder.getInstance().buildOptions(extra);
    }

    @Override
    public boolean shouldFinishOnBack() {
        return true;
    }

}
