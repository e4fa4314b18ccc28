package com.sina.anime.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a new avatar: a photo from the camera or a picture from the gallery, cut to its middle
 * square (turned upright first), at most 400 pixels a side, and written as a JPEG to
 * AvatarFileManager's crop file, ready for upload once handleActivityResult returns.
 */
public class ImagePickerHelper {

    private static final int REQUEST_CAMERA = 0x1a01;
    private static final int REQUEST_GALLERY = 0x1a02;
    private static final int AVATAR_SIZE = 400;

    private static ImagePickerHelper sInstance;

    /** Where the camera app writes the photo (a media store row), until the result comes back. */
    private Uri pendingCameraUri;

    public static synchronized ImagePickerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePickerHelper();
        }
        return sInstance;
    }

    private ImagePickerHelper() {
    }

    /**
     * Starts the camera app. Its full-size photo goes to a fresh media store row; where no row can
     * be made, or the camera app writes nothing there, its small preview picture is used instead.
     */
    public void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showToast("没有可用的相机");
            return;
        }
        discardPendingCameraUri(activity);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "avatar_" + System.currentTimeMillis() + ".jpg");
            pendingCameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            pendingCameraUri = null;
        }
        if (pendingCameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Starts the gallery to pick one picture.
     */
    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showToast("没有可用的相册");
            return;
        }
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Takes every activity result. An old crop file is removed first, so after any result other
     * than a picked picture there is none (nothing gets uploaded again). A picked picture leaves
     * the new crop file behind.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) throws IOException {
        AvatarFileManager files = new AvatarFileManager();
        File cropFile = files.getCropFile();
        if (cropFile.exists()) {
            cropFile.delete();
        }
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        File workFile = files.getCameraFile();
        try {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (cropFile.getParentFile() == null || workFile.getParentFile() == null) {
                ToastUtils.showToast("存储卡不可用");
                return;
            }
            boolean haveSource = false;
            if (requestCode == REQUEST_CAMERA) {
                Object preview = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (pendingCameraUri != null) {
                    try {
                        haveSource = copy(activity, pendingCameraUri, workFile);
                    } catch (IOException e) {
                        // The camera app wrote nothing there: its preview picture is tried below.
                    }
                }
                if (!haveSource && preview instanceof Bitmap) {
                    haveSource = writeJpeg((Bitmap) preview, workFile);
                }
            } else if (data != null && data.getData() != null) {
                haveSource = copy(activity, data.getData(), workFile);
            }
            if (haveSource) {
                cropToSquare(workFile, cropFile);
            }
        } finally {
            if (requestCode == REQUEST_CAMERA) {
                discardPendingCameraUri(activity);
            }
            if (workFile.exists()) {
                workFile.delete();
            }
        }
    }

    private void discardPendingCameraUri(Activity activity) {
        if (pendingCameraUri != null) {
            try {
                activity.getContentResolver().delete(pendingCameraUri, null, null);
            } catch (Exception ignored) {
            }
            pendingCameraUri = null;
        }
    }

    private static boolean copy(Activity activity, Uri uri, File target) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return false;
        }
        long total = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        }
        return total > 0;
    }

    private static boolean writeJpeg(Bitmap bitmap, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * Decodes source (subsampled to no less than AVATAR_SIZE on its short side), turns it upright
     * by its EXIF orientation, cuts the middle square, scales it down to AVATAR_SIZE and writes it
     * as a JPEG without orientation tag.
     */
    private static void cropToSquare(File source, File target) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        if (shortSide <= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (shortSide / (options.inSampleSize * 2) >= AVATAR_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (decoded == null) {
            return;
        }
        int side = Math.min(decoded.getWidth(), decoded.getHeight());
        float scale = side > AVATAR_SIZE ? (float) AVATAR_SIZE / side : 1f;
        Matrix matrix = new Matrix();
        matrix.postRotate(ImageUtil.getImageDegree(source.getAbsolutePath()));
        matrix.postScale(scale, scale);
        Bitmap square = Bitmap.createBitmap(decoded, (decoded.getWidth() - side) / 2, (decoded.getHeight() - side) / 2,
                side, side, matrix, true);
        writeJpeg(square, target);
        if (square != decoded) {
            square.recycle();
        }
        decoded.recycle();
    }
}
