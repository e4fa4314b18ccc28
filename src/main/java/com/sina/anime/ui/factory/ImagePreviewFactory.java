/*
 * Builds one page view per image URL string. Each call inflates item_image, binds mImgPoster on
 * this factory, loads the URL with no placeholder and sends taps to an optional OnConfirmListener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.callback.OnConfirmListener;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.c;

import sources.glide.ImageLoader;

public class ImagePreviewFactory extends c<String> {


    /**
     * One field is shared by every view this factory makes; each a(...) call rebinds it to the
     * view it just inflated.
     */
    @BindView(R.id.imgPoster)
    ImageView mImgPoster;

    private OnConfirmListener listener;

    public ImagePreviewFactory setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof String;
    }

    @Override
    public View a(Context context, ViewGroup parent, int position, String imageUrl) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        ButterKnife.bind(this, convertView);
        mImgPoster.setOnClickListener(v -> {
            // Throttled taps and a null listener both do nothing.
            if(ClickThrottleUtils.tryAcquire()){
                return;
            }
            if (listener != null) {
                listener.onConfirm();
            }
        });

        ImageLoader.load(context, imageUrl, 0, mImgPoster);
        return convertView;
    }
}
