/*
 * Turns an image file into a Base64 JPEG string by reading the EXIF orientation, rotating,
 * downsampling and re-encoding to fit a size limit in KB. getImageDegree supplies the angle that
 * callers pass to compressFileToBase64 or compressImage. Both of those first decode only the image
 * bounds, pick a power-of-two inSampleSize from the width after rotation, reopen the file to
 * decode pixels, then rotate through rotateBitmap. compressFileToBase64 shrinks the dimensions
 * with scaleBitmap when the JPEG is too big, while compressImage scales to a target width or
 * lowers JPEG quality. Each replaced bitmap is recycled once its successor exists, and a missing
 * file or I/O error yields null.
 */
package com.sina.anime.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtil {

    /**
     * Maps the EXIF orientation tag to a clockwise angle. Normal, flipped and unknown
     * orientations, and any IOException, give 0.
     */
    public static int getImageDegree(String image_path) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(image_path);

            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }

    /**
     * Returns null when the file is missing, cannot be decoded or fails to read.
     */
    public static String compressFileToBase64(String filePath, int rotateAngle, float compressThreshold) {
        File file = new File(filePath);
        if (file.exists()) {

            try {
                FileInputStream fis = new FileInputStream(file);
                BitmapFactory.Options op = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, but
                // it consumes the stream, so the file is reopened for the real decode.
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fis, null, op);
                fis.close();

                int sourceWidth;
                // A 90 or 270 degree turn swaps the sides, so the sample size is chosen from what
                // will be the width after rotation.
                if (rotateAngle == 90 || rotateAngle == 270)
                    sourceWidth = op.outHeight;
                else
                    sourceWidth = op.outWidth;
                int sampleSize = 0;
                int szPow = sourceWidth;
                int sdPow = 1080;
                // Counts halvings until the width is at most 1080. Example: a width of 4000 gives
                // 2000 and then 1000, so sampleSize is 2 and inSampleSize is 4.
                while ((szPow >> sampleSize) > sdPow) {
                    sampleSize++;
                }

                fis = new FileInputStream(file);
                op.inSampleSize = (int) Math.pow(2, sampleSize);
                op.inJustDecodeBounds = false;
                Bitmap sourceBitmap = BitmapFactory.decodeStream(fis, null, op);
                fis.close();
                Bitmap finalBitmap = sourceBitmap;
                if (rotateAngle > 0)
                    finalBitmap = rotateBitmap(sourceBitmap, rotateAngle);
                // createBitmap can hand back its source unchanged, so the source is recycled only
                // when a different bitmap came back.
                if (sourceBitmap != null && sourceBitmap != finalBitmap) {
                    sourceBitmap.recycle();
                }

                if (finalBitmap == null)
                    return null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // A first pass at quality 50 measures the size. The byte count is divided by 1024
                // in integer arithmetic, so 150000 bytes counts as 146 KB.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] array = baos.toByteArray();
                double fileSize = array.length / 1024;
                if (fileSize > compressThreshold) {
                    // Both sides shrink by the square root of the ratio so the area shrinks by the
                    // ratio itself. Example: 400 KB against a 100 KB limit gives ratio 4, and each
                    // side is halved.
                    double ratio = fileSize / compressThreshold;
                    Bitmap scaledBitmap = scaleBitmap(finalBitmap, finalBitmap.getWidth() / Math.sqrt(ratio), finalBitmap.getHeight() / Math.sqrt(ratio));
                    if (finalBitmap != scaledBitmap)
                        finalBitmap.recycle();
                    baos.close();
                    baos = new ByteArrayOutputStream();
                    // The reduced bitmap is re-encoded at quality 80, and its size is not checked
                    // against the threshold again.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    array = baos.toByteArray();
                    scaledBitmap.recycle();
                } else {
                    finalBitmap.recycle();
                }
                baos.close();
                if (array != null)
                    return Base64.encodeToString(array, Base64.NO_WRAP);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Returns null for a null source. For 90 or 270 degrees the result has width and height
     * swapped, and filtering is on.
     */
    public static Bitmap rotateBitmap(Bitmap source, int degree) {
        if (source == null)
            return null;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);

        return newBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap origin, double dw, double dh) {
        float sw = origin.getWidth();
        float sh = origin.getHeight();

        Matrix matrix = new Matrix();
        // The two axes get independent factors, so the target width and height may change the
        // aspect ratio.
        matrix.postScale((float) dw / sw, (float) dh / sh);//长和宽放大缩小的比例   

        return Bitmap.createBitmap(origin, 0, 0, (int) sw, (int) sh, matrix, true);
    }

    /***
     * 压缩图片
     *
     * @param filePath         文件路径
     * @param compressThreshold 压缩阈值(单位KB)
     * @param destWidth         期望输出宽度(会根据宽高比例自动校正)
     * @param rotateAngle       旋转角度
     */
    public static String compressImage(String filePath, float compressThreshold, int destWidth, int rotateAngle) {

        Bitmap finalBitmap = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                // available() on a freshly opened file stream is taken as the file size. A file at
                // or under the threshold is returned as its raw bytes in Base64, with no rotation
                // or re-encoding.
                if (fis.available() / 1024 <= compressThreshold) {
                    byte[] sourceContent = new byte[fis.available()];
                    fis.read(sourceContent);
                    fis.close();
                    return Base64.encodeToString(sourceContent, Base64.NO_WRAP);
                }


                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                // This reads from the same stream that available() measured, which is still at its
                // start because nothing was read from it.
                BitmapFactory.decodeStream(fis, null, op);
                fis.close();

                Bitmap sourceBitmap;
                int sourceWidth;
                if (rotateAngle == 90 || rotateAngle == 270)
                    sourceWidth = op.outHeight;
                else
                    sourceWidth = op.outWidth;
                // A width just above destWidth (by at most 1000) is decoded at full size and
                // scaled exactly to destWidth. Example: destWidth 720 and width 1080 gives a
                // factor of 720/1080.
                if ((sourceWidth > destWidth) && ((sourceWidth <= (destWidth + 1000))))//原图宽度大于期望的结果，但是差别很小，不采用inSampleSize，防止强迫症不能接受
                {
                    fis = new FileInputStream(file);
                    op.inSampleSize = 1;
                    op.inJustDecodeBounds = false;
                    sourceBitmap = BitmapFactory.decodeStream(fis, null, op);
                    fis.close();
                    Bitmap rotatedBitmap = sourceBitmap;
                    if (rotateAngle > 0)
                        rotatedBitmap = rotateBitmap(sourceBitmap, rotateAngle);
                    if (sourceBitmap != null && sourceBitmap != rotatedBitmap) {
                        sourceBitmap.recycle();
                    }
                    // This scaling happens before nothing else: rotation has already been applied,
                    // so the target width refers to the upright image.
                    finalBitmap = scaleBitmapToWidth(rotatedBitmap, destWidth);
                    if (rotatedBitmap != finalBitmap) {
                        rotatedBitmap.recycle();
                    }
                } else//原图宽度不大于期望的结果，或者大出很多
                {
                    int sampleSize = 0;
                    int szPow = sourceWidth;
                    int sdPow = destWidth;
                    // Halves the width while it is above destWidth and more than 500 away from it.
                    // Example: destWidth 720 and width 4000 gives 4000, 2000, then 1000 (280
                    // away), so sampleSize is 2. This branch does not scale to destWidth.
                    while ((szPow >> sampleSize) > sdPow && Math.abs(destWidth - (szPow >> sampleSize)) > 500) {
                        sampleSize++;
                    }

                    fis = new FileInputStream(file);
                    op.inSampleSize = (int) Math.pow(2, sampleSize);
                    op.inJustDecodeBounds = false;
                    finalBitmap = BitmapFactory.decodeStream(fis, null, op);
                    fis.close();
                    // Rotation follows sampling here, which keeps the rotated bitmap as small as
                    // the sampled one.
                    if (rotateAngle > 0) {
                        Bitmap sampledBitmap = finalBitmap;
                        finalBitmap = rotateBitmap(sampledBitmap, rotateAngle);
                        if (sampledBitmap != null && sampledBitmap != finalBitmap) {
                            sampledBitmap.recycle();
                        }
                    }
                }
                //如果经过inSampleSize以及校正后，大小依然超过了阈值
                if (finalBitmap == null)
                    return null;
                // Quality starts at 70. While the output exceeds the threshold and options is at
                // least 60, the bitmap is re-encoded and options drops by 10. The loop therefore
                // ends once options falls below 60, even if the size is still above the limit.
                int options = 70;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                while (baos.toByteArray().length / 1024 > compressThreshold && options >= 60) {
                    baos.reset();//清空baos
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;//每次都减少10
                }
                byte[] sourceContent = baos.toByteArray();
                // The logged figure is in whole MB after integer division, so any result under 1
                // MB logs 0.
                AppLog.logInfo("compressImage bitmap ", "" + baos.toByteArray().length / 1024 / 1024);
                baos.close();
                finalBitmap.recycle();

                if (sourceContent != null)
                    return Base64.encodeToString(sourceContent, Base64.NO_WRAP);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Applies a single factor to both axes, which keeps the aspect ratio. Example: 1080x1920
     * scaled to 720 becomes 720x1280.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap origin, int dw) {
        float sw = origin.getWidth();
        float sh = origin.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(dw / sw, dw / sw);//长和宽放大缩小的比例   

        return Bitmap.createBitmap(origin, 0, 0, (int) sw, (int) sh, matrix, true);
    }

}
