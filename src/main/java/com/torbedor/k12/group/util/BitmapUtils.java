package com.torbedor.k12.group.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Two uses share this class.
 * <p>
 * An instance describes one table column for the create-table SQL built by BaseDBAdapter and
 * NoteDao: columnName and its SQL type columnType, e.g. ("mTitle", "text").
 * <p>
 * The static helpers prepare images for upload (GroupUtil.uploadFile): they re-encode as JPEG
 * within UPLOAD_MAX_BYTES, rotate, and read the pixel size without decoding.
 */
public class BitmapUtils {

    /**
     * Size the re-encoded JPEG should stay within; the same limit above which uploadFile
     * re-encodes a file.
     */
    static final int UPLOAD_MAX_BYTES = 1200000;
    /**
     * Longest side a file is decoded at before re-encoding.
     */
    private static final int DECODE_MAX_SIDE = 2560;
    private static final int QUALITY_START = 90;
    private static final int QUALITY_MIN = 40;
    private static final int QUALITY_STEP = 10;

    /** 字段名 */
    public String columnName;
    /** 字段类型，如 "text"、"integer primary key autoincrement" */
    public String columnType;

    public BitmapUtils(String columnName, String columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }

    /**
     * Writes the bitmap to outFile as JPEG, lowering the quality step by step until it fits
     * UPLOAD_MAX_BYTES or the lowest quality is reached. Transparent pixels become black. The
     * bitmap is not recycled.
     *
     * @return false for a null or recycled bitmap, or when the file could not be written
     */
    public static boolean compressImage(Bitmap bitmap, File outFile) {
        if (bitmap == null || bitmap.isRecycled() || outFile == null) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = QUALITY_START;
        while (true) {
            bytes.reset();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)) {
                return false;
            }
            if (bytes.size() <= UPLOAD_MAX_BYTES || quality - QUALITY_STEP < QUALITY_MIN) {
                break;
            }
            quality -= QUALITY_STEP;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            bytes.writeTo(out);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Decodes the image file, scaled down by a power of two until its longest side is at most
     * 2560 px, and writes it to outFile like compressImage(Bitmap, File). The decoded copy is
     * recycled afterwards.
     *
     * @return false when the file cannot be decoded (including out of memory) or written
     */
    public static boolean compressImage(String filePath, File outFile) {
        int[] size = new int[2];
        if (!readImageWH(filePath, size)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSampleSize(size[0], size[1], DECODE_MAX_SIDE);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        try {
            return compressImage(bitmap, outFile);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Returns a copy of the bitmap turned clockwise by angle degrees. The input is returned itself
     * when it is null, the angle is a multiple of 360, or memory runs out; it is never recycled,
     * since it may belong to a shared cache.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * Reads the pixel width and height of an image file into size[0] and size[1] without
     * decoding it. The array is left unchanged when the file cannot be read.
     *
     * @return true when both sides were read
     */
    public static boolean readImageWH(String filePath, int[] size) {
        if (filePath == null || size == null || size.length < 2) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return true;
    }

    /**
     * Smallest power of two that brings the longest side down to maxSide; 1 when it already fits.
     */
    private static int computeSampleSize(int width, int height, int maxSide) {
        int longest = Math.max(width, height);
        int sampleSize = 1;
        while (longest / sampleSize > maxSide) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }
}
