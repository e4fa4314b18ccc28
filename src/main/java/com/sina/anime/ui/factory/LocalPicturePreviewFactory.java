/*
 * Builds one zoomable page per MediaBean from the bean's local file path. An existing file is
 * shown through a region source and the bean is marked not deleted. A missing file hides the
 * image, shows a deleted notice, marks the bean deleted and passes the position to the optional
 * delete listener. The check runs each time a page is built, so it reflects the file at that
 * moment.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.activity.LocalPicturePreviewActivity;
import com.sina.anime.widget.largeView.LargeImageView;
import com.sina.anime.widget.largeView.source.FileRegionSource;
import com.sina.anime.widget.media.selector.bean.MediaBean;

import java.io.File;

import me.xiaopan.assemblyadapter.c;

public class LocalPicturePreviewFactory extends c<MediaBean> {
    /**
     * Kept from the constructor; page building uses the context passed to it instead.
     */
    private Context context;
    private LocalPicturePreviewActivity.ImageLoadListener deleteListener;

    public LocalPicturePreviewFactory(Context context) {
        this.context = context;
    }

    public void setDeleteListener(LocalPicturePreviewActivity.ImageLoadListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof MediaBean;
    }

    @Override
    public View a(Context context, ViewGroup viewGroup, int position, MediaBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.factory_local_picture_preview, viewGroup, false);
        final LargeImageView imageView = (LargeImageView) view.findViewById(R.id.imageView);
        final ImageView failedImage = (ImageView) view.findViewById(R.id.imgFailed);
        final TextView failedText = (TextView) view.findViewById(R.id.textFailed);
        // Holds zoom between 1x and 4x.
        imageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleHook() {
            @Override
            public float getMinScale(LargeImageView view, int pointerCount, int aftertouch, float scale) {
                return 1.0F;
            }

            @Override
            public float getMaxScale(LargeImageView view, int pointerCount, int aftertouch, float scale) {
                return 4.0F;
            }
        });
        imageView.setVisibility(View.VISIBLE);
        failedImage.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
        // The File object is never null, so only exists decides the branch; a null path makes the
        // File constructor throw.
        File imageFile = new File(bean.path);
        if (imageFile != null && imageFile.exists()) {
            FileRegionSource source = new FileRegionSource(imageFile);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImage(source);
            failedImage.setVisibility(View.GONE);
            failedText.setVisibility(View.GONE);
            // Clears the flag so that a bean marked deleted earlier is unmarked when its file
            // exists again.
            bean.setDel(false);
        } else {
            imageView.setVisibility(View.GONE);
            failedImage.setVisibility(View.VISIBLE);
            failedText.setVisibility(View.VISIBLE);
            failedText.setText("图片已删除");
            bean.setDel(true);
            // The listener is optional and is called again each time a page for the missing file
            // is built.
            if (deleteListener != null) {
                deleteListener.onImageLoaded(position);
            }
        }
        return view;
    }

}
