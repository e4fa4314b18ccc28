/*
 * Shows a full-window help overlay for the reader with one bundled image loaded by Glide. The load
 * listener sets imageLoaded on both success and failure, and a failed load also dismisses the
 * dialog. A tap on the image dismisses the dialog only once imageLoaded is set, so a tap during
 * loading is ignored.
 */
package com.sina.anime.ui.dialog.reader;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseDialogFragment;

public class ReaderHelpDialog extends BaseDialogFragment {

    private boolean imageLoaded = false;
    @BindView(R.id.img)
    ImageView mImg;

    @Override
    protected void onAttachContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_helper;
    }

    @Override
    protected void initWindow(Window window) {
        setMatchParent(window);
    }

    @Override
    protected void initViews(View rootView) {
        // Glide.with(getActivity()) ties the request to the host activity's lifecycle, not to this
        // fragment's.
        Glide.with(getActivity())
                .load(R.mipmap.bg_reader_help)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning true tells Glide the failure is handled, so no error drawable
                        // is set on mImg; the dialog closes instead.
                        imageLoaded = true;
                        ReaderHelpDialog.this.dismiss();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageLoaded = true;
                        // Returning false lets Glide put the drawable into mImg as usual.
                        return false;
                    }
                })
                .into(mImg);
    }

    @Override
    protected int getStyle() {
        return R.style.ReaderHelpDialogTheme;
    }

    @OnClick(R.id.img)
    public void onViewClicked() {
        if(imageLoaded){
            dismiss();
        }
    }
}
