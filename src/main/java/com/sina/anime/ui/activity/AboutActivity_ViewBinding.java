/*
 * Connects AboutActivity to its layout. The constructor looks up the toolbar, title and version
 * views as required views of the stated types and assigns them to the activity's fields. It also
 * puts a debouncing click listener on the profile button that forwards to onViewClicked. unbind
 * undoes all of this and can run only once per binding.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private AboutActivity target;
    /**
     * Kept so that unbind can remove the click listener it set on this button.
     */
    private View weiboView;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.mTextVersion = Utils.findRequiredViewAsType(source, R.id.textVersion, "field 'mTextVersion'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.but_app_weibo, "method 'onViewClicked'");
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view through, because onViewClicked picks its action by
                // comparing the view's id.
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // The first unbind nulls target, so a second call ends here with an exception.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.textTitle = null;
        target.mTextVersion = null;
        weiboView.setOnClickListener(null);
        weiboView = null;
        // The base binding is unbound only after this class has cleared its own fields and
        // listener.
        super.unbind();
    }
}
