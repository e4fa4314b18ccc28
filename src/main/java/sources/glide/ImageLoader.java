package sources.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.utils.ScreenUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.b;

/**
 * The app's image loads, over Glide 3. The placeholder shows while loading and stays when the
 * load fails (0 means none, so the view keeps what it shows). Corner radii are in dp. A load for
 * a missing or finished activity is skipped, since Glide refuses destroyed activities.
 */
public class ImageLoader {

    /** loadImage type that crops the picture to a circle (avatars). */
    private static final int TYPE_CIRCLE = 2;

    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static DrawableRequestBuilder<String> request(Context context, String url, int placeholder) {
        return Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * The picture as it comes, scaled by the view's scaleType, faded in.
     */
    public static void load(Context context, String url, int placeholder, ImageView view) {
        if (!canLoad(context) || view == null) {
            return;
        }
        request(context, url, placeholder).crossFade().into(view);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    /**
     * Type 2 crops to a circle (the avatar style); any other type loads as load() does.
     */
    public static void loadImage(Context context, String url, int placeholder, int type, ImageView view) {
        loadImage(context, url, placeholder, view, type == TYPE_CIRCLE);
    }

    /**
     * With circle true the picture is cropped to a circle, as loadAvatar does.
     */
    public static void loadImage(Context context, String url, int placeholder, ImageView view, boolean circle) {
        if (circle) {
            loadAvatar(context, url, placeholder, view);
        } else {
            load(context, url, placeholder, view);
        }
    }

    /**
     * A user's picture cropped to a circle. It is not faded in, so a list row being rebound does
     * not flash.
     */
    public static void loadAvatar(Context context, String url, int placeholder, ImageView view) {
        if (!canLoad(context) || view == null) {
            return;
        }
        request(context, url, placeholder).transform(new b(context)).dontAnimate().into(view);
    }

    /**
     * The post list's author picture: a circle like loadAvatar, the placeholder standing in until
     * it is there.
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholder, ImageView view) {
        loadAvatar(context, url, placeholder, view);
    }

    /**
     * A cover or banner filling the view (center crop), faded in.
     */
    public static void loadPoster(Context context, String url, int placeholder, ImageView view) {
        if (!canLoad(context) || view == null) {
            return;
        }
        request(context, url, placeholder).centerCrop().crossFade().into(view);
    }

    public static void display(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    public static void display(Context context, String url, int radiusDp, int placeholder, ImageView view) {
        loadRounded(context, url, radiusDp, placeholder, view);
    }

    /**
     * Center-cropped to the view, then all four corners rounded by radiusDp.
     */
    public static void loadRounded(Context context, String url, int radiusDp, int placeholder, ImageView view) {
        loadRoundedCornerImage(context, url, radiusDp, placeholder, view, RoundedCornersTransformation.CornerType.ALL);
    }

    public static void loadRoundedImage(Context context, String url, int radiusDp, int placeholder, ImageView view) {
        loadRounded(context, url, radiusDp, placeholder, view);
    }

    /**
     * Center-cropped to the view, then the corners of cornerType rounded by radiusDp.
     */
    public static void loadRoundedCornerImage(Context context, String url, int radiusDp, int placeholder, ImageView view,
                                              RoundedCornersTransformation.CornerType cornerType) {
        if (!canLoad(context) || view == null) {
            return;
        }
        int radius = ScreenUtils.dp2px(context, radiusDp);
        request(context, url, placeholder)
                .transform(new CenterCrop(context), new RoundedCornersTransformation(context, radius, 0, cornerType))
                .crossFade()
                .into(view);
    }

    /**
     * A picture on this device (a path from the media store), center-cropped, e.g. a cell of the
     * photo picker. Such files are read again rather than cached a second time on disk.
     */
    public static void loadLocalImage(Context context, String path, int placeholder, ImageView view) {
        if (!canLoad(context) || view == null) {
            return;
        }
        Glide.with(context)
                .load(path == null ? null : new File(path))
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .dontAnimate()
                .into(view);
    }

    /**
     * Loads into the caller's target and returns it, so the caller can Glide.clear it later. For a
     * missing or finished activity nothing starts and the target comes back untouched.
     */
    public static <Y extends Target<GlideDrawable>> Y loadWithTarget(Context context, String url, Y target) {
        if (!canLoad(context)) {
            return target;
        }
        return Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }
}
