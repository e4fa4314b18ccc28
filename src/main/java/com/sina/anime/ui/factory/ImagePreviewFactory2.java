/*
 * Builds one zoomable page per ImageBean for an image preview pager and handles the download and
 * save of each image. Each page first shows the bean's thumbnail URL when isThumbLoaded is set,
 * then downloads the full file through loadLargeImage. That method reports progress, shows the
 * file and records its path in localPaths. A long press copies the recorded file into a vcomic
 * folder on external storage; when storage permission is missing, pendingPath and pendingUrl hold
 * the request until onPermissionsGranted resumes it. resetZoom and release act on the views and
 * requests kept in the maps.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.RingProgressBar;
import com.sina.anime.widget.largeView.LargeImageView;
import com.sina.anime.widget.largeView.source.FileRegionSource;
import com.sina.anime.widget.media.selector.gif.GifChecker;
import com.sina.anime.widget.media.selector.gif.GifDecoder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.c;

import pub.devrel.easypermissions.EasyPermissions;

import sources.glide.ImageLoader;
import sources.glide.progress.OkHttpProgressGlideModule;
import sources.glide.progress.ProgressImageTarget;

/**
 * The permission callbacks below act only on request code 1, which is the code savePicture uses.
 */
public class ImagePreviewFactory2 extends c<ImageBean> implements EasyPermissions.PermissionCallbacks {
    /**
     * Holds thumbnail requests keyed by img_url. A later page for the same URL clears the old
     * request, and release clears them all; full-size downloads are not stored here.
     */
    private HashMap<String, Target> loadRequests = new HashMap<>();
    /**
     * Maps the URL of a downloaded full image to the absolute path of the file Glide downloaded.
     * The URL is original or large, as chosen in loadLargeImage, and the save actions read this
     * map.
     */
    private Map<String, String> localPaths = new HashMap<>();
    BaseActivity activity;
    /**
     * Holds page views by adapter position; building the same position again replaces the entry.
     */
    private Map<Integer, LargeImageView> imageViews = new HashMap<>();
    /**
     * Holds the path and URL of the last save request so that onPermissionsGranted can resume it
     * after the permission prompt.
     */
    private String pendingPath;
    private String pendingUrl;

    public ImagePreviewFactory2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof ImageBean;
    }

    @Override
    public View a(final Context context, ViewGroup viewGroup, int i, final ImageBean imageBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.factory_pic_view, viewGroup, false);
        view.setTag(i);
        final LargeImageView largeImageView = view.findViewById(R.id.imageView);
        final ImageView failedImage = view.findViewById(R.id.imgFailed);
        final TextView failedText = view.findViewById(R.id.textFailed);
        final RingProgressBar progressBar = view.findViewById(R.id.progressBar);
        imageViews.put(i, largeImageView);
        // Holds pinch zoom between 1x and 3x.
        largeImageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleHook() {
            @Override
            public float getMinScale(LargeImageView view, int pointerCount, int aftertouch, float scale) {
                return 1.0F;
            }

            @Override
            public float getMaxScale(LargeImageView view, int pointerCount, int aftertouch, float scale) {
                return 3.0F;
            }
        });

        // Registers the progress module's components on the shared Glide instance each time a page
        // is built, before either load below starts.
        Glide glide = Glide.get(context);
        OkHttpProgressGlideModule glideModule = new OkHttpProgressGlideModule();
        glideModule.registerComponents(context, glide);
        //判断已存在的请求是否存在，存在则进行cancel操作
        String url=imageBean.img_url;
        Target lastRequest=loadRequests.get(url);
        if(lastRequest!=null){
            Glide.clear(lastRequest);
        }

        // With a thumbnail, it is shown first and the full download starts only once it is ready.
        // If the thumbnail fails, no full download is tried until a retry comes through
        // failedText.
        if (imageBean.isThumbLoaded) {
            String img_url = imageBean.img_url;
            Target request = ImageLoader.loadWithTarget(context, img_url , new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
                    largeImageView.setGestureEnabled(true);
                    largeImageView.setImage(resource);
                    // Set before loadLargeImage so that the retry handler below sees a download
                    // under way and does not start a second one.
                    imageBean.isFirstLoadingLargeImg = true;
                    loadLargeImage(context, imageBean, largeImageView, progressBar, failedImage, failedText, false);
                }

                @Override
                public void onLoadFailed(Exception exception, Drawable drawable) {
                    failedText.setClickable(false);
                    largeImageView.setGestureEnabled(false);
                    progressBar.setVisibility(View.GONE);
                    failedImage.setImageResource(R.mipmap.bg_large_pic_failed);
                    failedImage.setVisibility(View.VISIBLE);
                    failedText.setVisibility(View.VISIBLE);
                    imageBean.isFirstLoadingLargeImg = false;
                }
            });
            loadRequests.put(imageBean.img_url, request);
        } else {
            // Without a thumbnail, the middle failure icon stands in as a placeholder and the full
            // download starts at once; showFailedIcon keeps that icon visible under the progress
            // bar.
            failedImage.setImageResource(R.mipmap.bg_middle_pic_failed);
            failedImage.setVisibility(View.VISIBLE);
            failedText.setVisibility(View.GONE);
            imageBean.isFirstLoadingLargeImg = true;
            loadLargeImage(context, imageBean, largeImageView, progressBar, failedImage, failedText, true);
        }

        failedText.setOnClickListener(v -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            // The failure handlers clear both flags, and isFirstLoadingLargeImg is set before each
            // full download. A click while a download runs, or after one has succeeded, therefore
            // does nothing.
            if (!imageBean.isLargeLoaded && !imageBean.isFirstLoadingLargeImg) {
                loadLargeImage(context, imageBean, largeImageView, progressBar, failedImage, failedText, true);
            }
        });

        // A single tap closes the preview activity.
        largeImageView.setOnClickListener(v -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            activity.finish();
        });
        // A long press offers a download dialog whose first entry saves the full image. Returning
        // false reports the long press as not consumed.
        largeImageView.setOnLongClickListener(v -> {
            DialogFactory.showDownloadDialog(activity,(parent,itemView,position,id)->{
                //下载
                if(position==0){
                    if (imageBean.isTopicImage){
                        // If the full image has not finished downloading, localPaths has no entry
                        // and pendingPath is null. The save then ends with the failure toast,
                        // unless the target file already exists.
                        pendingPath=localPaths.get(imageBean.original_img_url);
                        savePicture(pendingPath,imageBean.original_img_url);
                    }else{
                        pendingPath=localPaths.get(imageBean.large_img_url);
                        savePicture(pendingPath,imageBean.large_img_url);
                    }
                }
            });
            return false;
        });
        return view;
    }

    public void resetZoom(int position) {
        LargeImageView imageView = imageViews.get(position);
        if (imageView != null) {
            // Scales to 1 around the screen centre, then resets; positions with no stored view are
            // ignored.
            imageView.setScale(1f, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2);
            imageView.reset();
        }
    }

    /**
     * Stores the URL for the permission callback. It saves at once if both storage permissions are
     * held, and otherwise asks for them with request code 1.
     */
    private void savePicture(String path,String url) {
        pendingUrl=url;
        String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            saveImageToGallery(path,url);
        } else {
            EasyPermissions.requestPermissions(activity, activity.getResources().getString(R.string.download_need_permission), 1, permissions);
        }
    }

    private void saveImageToGallery(String path,String url) {
        // Runs the copy on the io scheduler and shows the result toast on the main thread.
        Observable.create((ObservableOnSubscribe<String>) emitter->{
            try {
                File appDir = new File(Environment.getExternalStorageDirectory(), "vcomic");
                if (!appDir.exists()) {
                    // The result of mkdir is not checked. If the folder cannot be made, opening
                    // the output stream throws and the catch reports an error.
                    appDir.mkdir();
                }
                // The name is derived from the MD5 of the URL, so saving the same URL twice
                // targets the same file.
                String fileName = "img-"+ MD5Utils.md5Encrypt(url)+".jpg";
                File file = new File(appDir, fileName);
                if(file.exists()){
                    // An existing file counts as saved: the empty string reaches onNext, which
                    // shows the success toast without copying again.
                    emitter.onNext("");
                    emitter.onComplete();
                    return;
                }
                // A null or empty path, or a path whose file is gone, ends in the failure toast.
                if(TextUtils.isEmpty(path)){
                    emitter.onError(new NullPointerException("获取图片失败"));
                    return;
                }
                File sourceFile =new File(path);
                if(!sourceFile.exists()){
                    emitter.onError(new NullPointerException("获取图片失败"));
                    return;
                }
                //拷贝文件
                InputStream inputStream = new FileInputStream(sourceFile);
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        // Copies in 1 KB chunks until read returns -1. Each stream is closed in
                        // its own finally block, even when the copy throws.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
                // Success is emitted before the media scanner broadcast, so the toast does not
                // wait for the broadcast.
                emitter.onNext(file.getAbsolutePath());
                emitter.onComplete();
                // 最后通知图库更新
                Uri uri = Uri.fromFile(new File(appDir, fileName));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
                activity.sendBroadcast(intent);
            }catch (Exception e){
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String o) {
                // Any emitted value shows the success toast, including the empty string sent for
                // an existing file.
                ToastUtils.showToast(activity.getResources().getString(R.string.text_save_success));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(activity.getResources().getString(R.string.text_save_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Finds the URL by looking up pendingPath among the stored paths. If nothing matches, url
        // stays the one the save was asked for.
        if (requestCode == 1) {
            String url=pendingUrl;
            for (Map.Entry<String, String> item:localPaths.entrySet()){
               if (pendingPath != null && pendingPath.equals(item.getValue())){
                   url=item.getKey();
                   break;
               }
            }
            // pendingPath may still be null here; in that case the save ends in the failure toast
            // unless the target file already exists.
            saveImageToGallery(pendingPath,url);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1) {
            ToastUtils.showToastRes(R.string.download_need_permission);
        }
    }

    /**
     * Downloads the full image as a file at its original size, through a target that reports byte
     * progress. Topic images use original_img_url and all others use large_img_url. The same
     * choice sets the localPaths key, and the long-press handler picks its lookup URL the same
     * way. On success it shows the file and sets both flags; on failure it shows the retry state
     * and clears them.
     */
    private void loadLargeImage(final Context context, final ImageBean imageBean, final LargeImageView largeImageView, RingProgressBar progressBar, final ImageView failedImage, final TextView failedText,boolean showFailedIcon) {
        String imageUrl=imageBean.isTopicImage?imageBean.original_img_url:imageBean.large_img_url;
        Glide.with(context).load(imageUrl).downloadOnly(new ProgressImageTarget<String, File>(imageUrl,null){
            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                // For example, 250,000 of 1,000,000 bytes gives 25. Values of 5 or below are not
                // shown, since the bar starts at 5. A length of zero or below gives 0, which is
                // never shown.
                int percent;
                if (expectedLength > 0) {
                    // Multiplies in long before dividing, so the percentage is the floor of the
                    // exact ratio.
                    percent =(int)(bytesRead * 100L / expectedLength);

                } else {
                    percent = 0;
                }
                if(percent>5){
                    progressBar.setProgress(percent);
                }
            }

            @Override
            public void onLoadStarted(Drawable errorDrawable) {
                // Shows the progress bar at 5 and hides the retry text; showFailedIcon decides
                // whether the middle failure icon stays visible behind the bar.
                super.onLoadStarted(errorDrawable);
                largeImageView.setGestureEnabled(true);
                progressBar.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.GONE);
                if(showFailedIcon){
                    failedImage.setImageResource(R.mipmap.bg_middle_pic_failed);
                    failedImage.setVisibility(View.VISIBLE);
                }else{
                    failedImage.setVisibility(View.GONE);
                }
                progressBar.setProgress(5);
            }

            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                // A GIF is shown as a still first frame, not animated. When that frame cannot be
                // decoded, the file is shown as a region source, and a Glide bitmap decode of the
                // same URL replaces it once ready.
                if (GifChecker.isGif(resource)) {
                    Bitmap bitmap = decodeFirstFrame(resource);
                    if (bitmap == null) {
                        largeImageView.setImageSource(new FileRegionSource(resource), true);
                        Glide.with(context)
                                .load(imageUrl)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (bitmap != null) {
                                            largeImageView.setImage(bitmap);
                                        }
                                    }
                                });
                    } else {
                        largeImageView.setImage(bitmap);
                    }

                } else {
                    // Files that are not GIFs are shown through a region source built on the
                    // downloaded file.
                    largeImageView.setImageSource(new FileRegionSource(resource), true);
                }
                progressBar.setVisibility(View.GONE);
                failedImage.setVisibility(View.GONE);
                failedText.setVisibility(View.GONE);
                //保存目录
                localPaths.put(imageUrl,resource.getAbsolutePath());
                imageBean.isLargeLoaded = true;
                // Stays true after success, so together with isLargeLoaded it keeps the retry
                // click blocked.
                imageBean.isFirstLoadingLargeImg = true;
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // 按原图尺寸加载
                cb.onSizeReady(Integer.MIN_VALUE,Integer.MIN_VALUE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Turns gestures off and clears any image being shown, including a thumbnail.
                largeImageView.setGestureEnabled(false);
                largeImageView.clearImage();
                progressBar.setVisibility(View.GONE);
                failedImage.setImageResource(R.mipmap.bg_large_pic_failed);
                failedImage.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.VISIBLE);
                failedText.setClickable(false);
                // Both flags are cleared after a failure, so the retry condition on failedText
                // holds again when PicPreviewActivity re-enables and clicks it on page selection.
                imageBean.isLargeLoaded = false;
                imageBean.isFirstLoadingLargeImg = false;
            }

        });
    }

    /**
     * 绘制GIF第一帧
     */
    private Bitmap decodeFirstFrame(File resource) {
        // Reads the whole file with the decoder set to its first frame; only a read result of 0
        // yields frame 0. Any other result, or an exception, gives null, and the caller then falls
        // back to a region source.
        try {
            InputStream is;
            is = new FileInputStream(resource);
            GifDecoder decoder = new GifDecoder();
            decoder.setFrameIndex(GifDecoder.FIRST_FRAME);
            int result = decoder.read(is);
            if (result == 0) {
                return decoder.getFrame(0);
            } else if (result == 1) {

            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Passes every stored request to Glide.clear and empties both maps. A later save finds no path
     * until its image loads again.
     */
    public void release() {
        if (!loadRequests.isEmpty()) {
            for (Map.Entry<String, Target> entry : loadRequests.entrySet()) {
                Glide.clear(entry.getValue());
            }
            loadRequests.clear();
        }
        if(localPaths!=null){
            localPaths.clear();
        }
    }
}
