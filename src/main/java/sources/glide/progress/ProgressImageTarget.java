/*
 * Links one Glide load to download-progress reports: the target is itself an
 * OkHttpProgressGlideModule.ProgressListener, and as a DelegatingTarget it still hands every Glide
 * callback to the wrapped target. The model passed at construction supplies the listener key, and
 * the model is dropped once the load ends.
 */
package sources.glide.progress;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

/**
 * Registers itself under toKey(model) as a progress listener when onLoadStarted(...) runs. It removes that
 * registration on ready, on failure, or on onLoadCleared(...).
 */
public abstract class ProgressImageTarget<T, Z> extends DelegatingTarget<Z>
        implements OkHttpProgressGlideModule.ProgressListener {

    /**
     * 为 true 时表示当前未注册图像加载进度监听
     */
    private boolean listening = true;
    /**
     * 图像加载Model，加载时传入的值，用于区分监听key
     */
    private T model;

    public ProgressImageTarget(T model, Target<Z> target) {
        super(target);
        this.model = model;
    }

    /**
     * 获取监听key
     *
     * @param model 图像加载Model
     * @return 监听key
     */
    protected String toKey(T model) {
        // For a String URL model the key is the URL itself. Subclasses may override, but
        // registration and removal both call this, so it must give the same key for one model.
        return String.valueOf(model);
    }

    /**
     * 注册图像加载进度监听器
     */
    private void registerListener() {
        OkHttpProgressGlideModule.addProgressListener(toKey(model), this);
        listening = false;
    }

    /**
     * 取消图像加载进度监听器并释放 Model
     */
    private void unregisterListener() {
        listening = true;
        OkHttpProgressGlideModule.removeProgressListener(toKey(model));
        // Cleared after removal, because removal needs the model to rebuild the key.
        model = null;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The wrapped target shows its placeholder first, and only then is this listener
        // registered for progress.
        super.onLoadStarted(placeholder);
        registerListener();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // Removed before the wrapped target receives the resource, so progress reports stop before
        // the image is handed on.
        unregisterListener();
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        unregisterListener();
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        unregisterListener();
        super.onLoadCleared(placeholder);
    }

    @Override
    public float getGranularity() {
        // A fixed value this listener reports to the progress module.
        return 1.0f;
    }
}
