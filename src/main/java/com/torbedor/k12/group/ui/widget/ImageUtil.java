/*
 * Static helpers decode a file or byte array into a Bitmap that fits a requested box, find a
 * MediaStore image Uri for a file path, read EXIF rotation and rotate a bitmap. Instances only
 * hold radius, centerX and color through getters and setters, which none of the static helpers
 * use. Decoding takes two passes: a bounds-only decode gets the source size, computeTargetSize
 * fits the box while keeping the aspect ratio, and computeSampleSize picks a power-of-two
 * subsample. The full decode follows, and a final createScaledBitmap runs only if the result is
 * still larger than the target. In both decode methods any Throwable gives null.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.torbedor.iReader.plugin.PluginRely;

import java.io.File;
import java.io.IOException;

public class ImageUtil {
    private float radius;
    private float centerX;
    private int color;

    /**
     * The bar argument is not stored; both constructors leave radius, centerX and color at zero.
     */
    public ImageUtil(BallProgressBar bar) {
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ImageUtil() {
    }

    /**
     * 解码图片
     *
     * @param path       文件路径
     * @param destWidth  指定宽
     * @param destHeight 指定高
     */
    public static Bitmap decodeBitmap(String path, int destWidth, int destHeight) {
        Bitmap bitmap;
        try {
            // A null or empty path, or a file that doesn't exist, returns null before any decode.
            if (path == null || path.equals("")) {
                return null;
            }
            File f = new File(path);
            if (!f.exists())
                return null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 如果没有指定宽高，则全图返回
            if (destWidth == 0 || destHeight == 0) {
                // With either size 0 the image is decoded at full size in ARGB_8888 and is not
                // scaled.
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return BitmapFactory.decodeFile(path, opts);
            }

            // 根据图片尺寸计算实际的宽高(如果宽高都不为0，还要考虑保持缩放比例)
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int width, height, nw, nh;
            width = opts.outWidth;
            height = opts.outHeight;
            // nh reuses the same fit with the axes swapped. For a 1000x500 source in a 200x200
            // box, nw is 200 and nh is (int)(200/2) = 100, which keeps the 2:1 ratio.
            nw = computeTargetSize(destWidth, destHeight, width, height);
            nh = computeTargetSize(destHeight, destWidth, height, width);

            opts.inJustDecodeBounds = false;
            // 根据实际宽高计算图片采样率
            opts.inSampleSize = computeSampleSize(width, height, nw, nh);
            // 对图片解码
            bitmap = BitmapFactory.decodeFile(path, opts);

            // 重新规划后的图片宽高
            nw = nw == 0 ? destWidth : nw;
            nh = nh == 0 ? destHeight : nh;
            // 对图片进行第二次缩放
            if (bitmap == null || (bitmap.getWidth() <= nw && bitmap.getHeight() <= nh)) {

            } else {
                Bitmap rsltBmp = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
                bitmap.recycle();
                bitmap = rsltBmp;
            }// end else
            return bitmap;
        } catch (Throwable e) {
            // Any Throwable, OutOfMemoryError included, asks for a GC and returns null.
            System.gc();
            return null;
        }
    }

    /**
     * 解码图片
     *
     * @param buff       数据
     * @param cfg        图片属性
     * @param destWidth  指定宽
     * @param destHeight 指定高
     */
    public static Bitmap decodeBitmap(
            byte[] buff, Bitmap.Config cfg, int destWidth, int destHeight) {
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            // 如果没有指定宽高，则全图返回
            if (destWidth == 0 || destHeight == 0) {
                // cfg is used only on this full-size path; the scaled path below decodes with the
                // default config. A null buff throws and ends in the catch, which returns null.
                opts.inPreferredConfig = cfg;
                return BitmapFactory.decodeByteArray(buff, 0, buff.length, opts);
            }
            // 根据图片尺寸计算实际的宽高(如果宽高都不为0，还要考虑保持缩放比例)
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(buff, 0, buff.length, opts);
            int width, height, nw, nh;
            width = opts.outWidth;
            height = opts.outHeight;
            nw = computeTargetSize(destWidth, destHeight, width, height);
            nh = computeTargetSize(destHeight, destWidth, height, width);

            opts.inJustDecodeBounds = false;
            // 根据实际宽高计算图片采样率
            opts.inSampleSize = computeSampleSize(width, height, nw, nh);
            // 对图片解码
            bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length, opts);

            // 重新规划后的图片宽高
            nw = nw == 0 ? destWidth : nw;
            nh = nh == 0 ? destHeight : nh;
            // 对图片进行第二次缩放
            if (bitmap == null || (bitmap.getWidth() <= nw && bitmap.getHeight() <= nh)) {
                return bitmap;
            }
            Bitmap rsltBmp = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
            bitmap.recycle();
            return rsltBmp;
        } catch (Throwable e) {
            System.gc();
            return null;
        }
    }

    /**
     * 根据实际尺寸和指定尺寸计算采样率(2的次幂)
     *
     * @param width  实际宽
     * @param height 实际高
     * @param nw     指定宽
     * @param nh     指定高
     */
    private static int computeSampleSize(int width, int height, int nw, int nh) {
        // 首先计算一个最大缩放比例
        double wr = (double) width / nw;
        double hr = (double) height / nh;
        double scale = Math.min(wr, hr);

        // 迭代求不超过scale的最大的2的次幂
        float n = 1.0f;
        while (n * 2 <= scale) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * 根据实际尺寸、指定尺寸计算规划尺寸
     *
     * @param dw  指定宽
     * @param dh  指定高
     * @param sw  实际宽
     * @param sh  实际高
     */
    private static int computeTargetSize(int dw, int dh, int sw, int sh) {
        if (dw == 0 && dh == 0) {
            return sw;
        } else if (dw == 0) {
            return (int) ((double) dh / sh * sw);
        } else if (dh == 0) {
            return dw;
        } else {
            // When dw*sh/sw exceeds dh, the box is limited by height, so the width shrinks to
            // dh*sw/sh, truncated: for a 1000x500 source in a 200x200 box, 200*0.5 = 100 is not
            // over 200, so dw stays 200.
            double r = (double) sh / sw;
            if (dw * r > dh)
                dw = (int) ((double) dh / r);
            return dw;
        }
    }

    /**
     * 将本地地址转化成content uri
     */
    public static  Uri createImagePathUri(String filePath) {
        Uri imageFileUri = null;

        if (filePath != null) {
            // The path is URL-decoded, then external MediaStore images are queried for a row whose
            // DATA column equals it; if several rows match, the last one's _ID wins.
            filePath = Uri.decode(filePath);

            ContentResolver cr = PluginRely.getAppContext().getContentResolver();
            StringBuffer buff = new StringBuffer();

            buff.append("("
                    + MediaStore.Images.ImageColumns.DATA
                    + "=?"
                    + ")");
            Cursor cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.ImageColumns._ID,
                    },
                    buff.toString(),
                    new String[]{filePath},
                    null);

            int index = 0;
            int uid = 0;
            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    // set _id value
                    uid = cur.getInt(index);
                }
                cur.close();
            }
            // An id of 0 (no match, or a null cursor) gives a null result; otherwise the Uri is
            // the external images content Uri followed by "/" and the id.
            if (uid != 0) {
                Uri uri = Uri
                        .parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
                                + "/" + uid);
                if (null != uri) {
                    imageFileUri = uri;
                }
            }
        }
        return imageFileUri;
    }

    /**
     * 读取图片的旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        // Only the ROTATE_90, 180 and 270 orientations map to degrees. Any other value, including
        // a missing tag read as NORMAL, gives 0, and an IOException is printed and also gives 0.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:

                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     * @param angle 图片的旋转角度
     * @param bitmap 图片
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(int angle , Bitmap bitmap) {
        // A null input returns null. On OutOfMemoryError the original bitmap is returned
        // unrotated. The input is recycled only when createBitmap produced a different object, so
        // after a rotation succeeds the caller must use only the returned bitmap.
        if (bitmap == null) {
            return null;
        }
        //旋转图片 动作
        Matrix matrix = new Matrix();;
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (resizedBitmap == null) {
            resizedBitmap = bitmap;
        }
        if (bitmap != resizedBitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

}
