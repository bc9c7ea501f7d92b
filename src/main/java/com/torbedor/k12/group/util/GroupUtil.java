/*
 * Static helpers shared by the group screens: unit conversion, cover image loading through the
 * host's Volley cache, a multipart image upload, query-string and login-URL handling,
 * navigation-bar and orientation checks, per-user preference flags, reflection field access and
 * small view and animation utilities. Most methods keep no state and hand the real work to the
 * host bridges PluginRely, K12Rely and MineRely, or to VolleyLoader and SPHelperTemp. The only
 * shared mutable state is the two debounce timestamps and the template Paint, all static and
 * unsynchronized. The URL cover loaders follow one pattern: tag the view with a cache key, then
 * show a cached bitmap at once, or a placeholder while an asynchronous request runs.
 * onFetchSuccess and onFetchFail post results back to the UI thread before they reach a
 * FetchCallback.
 */
package com.torbedor.k12.group.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.widget.AvaterRelativeLayout;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.listener.ImageLoadListener;
import com.torbedor.k12.group.listener.PauseOnScrollListener;
import com.torbedor.k12.group.listener.UploadEventListener;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.ui.dialog.CircleSelector;
import com.torbedor.k12.group.ui.widget.CoverImageView;
import com.torbedor.k12.group.ui.widget.CoverImageView2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public final class GroupUtil {

    /**
     * Scales by the app context's scaledDensity, which includes the user's font size setting, and
     * adds 0.5 so the int cast rounds to nearest: 14sp at scaledDensity 3.3 gives 46.2 + 0.5 =
     * 46.7, cast to 46.
     */
    public static int sp2px(float spValue) {
        final float fontScale = PluginRely.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Adds a whole pixel before truncating instead of rounding, so the result is usually one more
     * than dipToPixel2 gives: 10dp at density 2.625 gives 26.25 + 1 = 27.25, cast to 27, while
     * dipToPixel2 gives 26.
     */
    @Deprecated
    public static int dipToPixel(Context context, int dipValue) {
        float tmp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()) + 1;
        return (int) tmp;
    }

    /**
     * Same add-one-then-truncate rule as the int overload, but the fraction survives until after
     * scaling: 0.5dp at density 3 gives 1.5 + 1, cast to 2.
     */
    @Deprecated
    public static int dipToPixel(Context context, float dipValue) {
        float tmp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()) + 1;
        return (int) tmp;
    }

    /**
     * Takes Resources directly for callers without a Context; same add-one rule.
     */
    @Deprecated
    public static int dipToPixel(Resources res, int dipValue) {
        float tmp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, res.getDisplayMetrics()) + 1;
        return (int) tmp;
    }

    /**
     * Rounds to nearest: value times density plus 0.5, truncated. 10dp at 2.625 gives 26.75, cast
     * to 26; at density 3 it gives 30.5, cast to 30.
     */
    public static int dipToPixel2(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Treats a null bitmap like a recycled one, so callers test "nothing cached" and "cached but
     * unusable" with one check.
     */
    public static boolean isRecycle(Bitmap bitmap) {
        return bitmap == null ? true : bitmap.isRecycled();
    }

    /**
     * Trims before measuring, so a string of only spaces counts as empty; TextUtils.isEmpty, used
     * elsewhere in this class, does not trim.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null counts as empty, the same as a collection of size zero.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    /**
     * 防止快速点击
     */
    private static long lastClickTime = -1;

    /**
     * Uses a 500 ms window.
     */
    public static boolean inQuickClick() {
        return inQuickClick(500);
    }

    /**
     * Compares against the time of the previous call and then records the current time, so a
     * caller that keeps tapping every 300 ms keeps getting true: taps at 1000 and 1300 ms give a
     * gap of 300 < 500, true. The first call sees a gap from -1, far beyond any window, and
     * returns false; a gap of exactly 0 ms also returns false because the gap must be greater than
     * 0.
     */
    public static boolean inQuickClick(long during) {
        boolean inQuick = false;
        if (System.currentTimeMillis() - lastClickTime > 0 && System.currentTimeMillis()
                              - lastClickTime < during) {
            inQuick = true;
        }
        // Recorded whether or not the call counted as quick, so the window restarts on every call.
        lastClickTime = System.currentTimeMillis();
        return inQuick;
    }

    /**
     * 防止网页快速重复加载
     */
    private static long lastWebLoadTime = -1;

    /**
     * Uses a 200 ms window and its own timestamp, so web loads and clicks never debounce each
     * other.
     */
    public static boolean inQuickWebLoaded() {
        return inQuickWebLoaded(200);
    }

    /**
     * Same rule as inQuickClick(long), applied to lastWebLoadTime.
     */
    public static boolean inQuickWebLoaded(long during) {
        boolean inQuick = false;
        if (System.currentTimeMillis() - lastWebLoadTime > 0 && System.currentTimeMillis()
                              - lastWebLoadTime < during) {
            inQuick = true;
        }
        lastWebLoadTime = System.currentTimeMillis();
        return inQuick;
    }

    public static String makePageUrl(String key) {
        return "page://main/" + key;
    }

    public static String makePluginUrl(String key) {
        return "plugin://" + key;
    }


    /**
     * The overloads narrow down to the six-argument setCover: no listener, a tag derived from the
     * URL by PluginRely, and a preload size of 0 by 0.
     */
    public static void setCover(CoverImageView imageView, String url) {
        setCover(imageView, url, null);
    }

    public static void setCover(CoverImageView imageView, String url, ImageLoadListener listener) {
        // The tag is also the VolleyLoader cache key, so it is derived from the URL here for
        // callers that have no key of their own.
        setCover(imageView, url, listener, PluginRely.getDownloadFullIconPathHashCode(url));
    }

    public static void setCover(CoverImageView imageView, String url, ImageLoadListener listener, String tag) {
        setCover(imageView, url, listener, tag, 0, 0);
    }

   /**
    * Keeps the URL-derived tag but passes a preload size through to the request.
    */
   public static void setCover(CoverImageView imageView, String url, int preLoadWidth, int preLoadHeight) {
        setCover(imageView, url, null, PluginRely.getDownloadFullIconPathHashCode(url), preLoadWidth, preLoadHeight);
    }

    /**
     * Resets the cover first, then either shows a cached bitmap or shows the default cover while a
     * request runs. The tag set on the view is the same key used for the cache lookup and handed
     * to volleyGetWh with a TagImageListener. A cache hit calls listener.onSuccess(null); an empty
     * URL clears the tag to "" and calls listener.onFail(null). A null imageView returns before
     * any listener call.
     */
    public static void setCover(CoverImageView imageView, String url, ImageLoadListener listener, String tag, int preLoadWidth, int preLoadHeight) {
        if (imageView == null) {
            return;
        }
        imageView.resetCover();
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(tag);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(tag);
            // isRecycle covers both a miss (null) and a recycled entry, so both take the network
            // path.
            if (!isRecycle(bitmap)) {
                imageView.setImageBitmap(bitmap, false);
                if (listener != null) {
                    listener.onSuccess(null);
                }
            } else {
                imageView.setCoverDefault();
                PluginRely.volleyGetWh(new TagImageListener(imageView, listener), url, tag, preLoadWidth, preLoadHeight);
            }
        } else {
            // Clearing the tag to "" leaves no cache key from an earlier URL on a reused view.
            imageView.setTag("");
            imageView.setCoverDefault();
            if (listener != null) {
                listener.onFail(null);
            }
        }
    }

    /**
     * Plain ImageView version: the caller's drawable is both the placeholder and the image for an
     * empty URL, and an ImageViewDrawableListener receives the network result. There is no reset
     * step and no caller listener.
     */
    public static void setCover(ImageView imageView, String url, Drawable defaultDrawable) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            String tag = PluginRely.getDownloadFullIconPathHashCode(url);
            imageView.setTag(tag);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(tag);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(defaultDrawable);
                PluginRely.volleyGetWh(new ImageViewDrawableListener(imageView, defaultDrawable), url, tag, 0, 0);
            }
        } else {
            imageView.setTag("");
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    /**
     * Same flow with size bounds: the cache is queried with maxWidth and maxHeight, the same
     * bounds go to volleyGetWh, and an ImageViewDrawableFallbackListener receives the result.
     */
    public static void setCover(ImageView imageView, String url, int maxWidth, int maxHeight, Drawable defaultDrawable) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            String tag = PluginRely.getDownloadFullIconPathHashCode(url);
            imageView.setTag(tag);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(tag, maxWidth, maxHeight);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(defaultDrawable);

                PluginRely.volleyGetWh(new ImageViewDrawableFallbackListener(imageView, defaultDrawable), url, tag, maxWidth, maxHeight);
            }
        } else {
            imageView.setTag("");
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    /**
     * CoverImageView2 version with size bounds; it shows the view's own default cover on a miss or
     * an empty URL and loads through a CoverImageListener.
     */
    public static void setCover(CoverImageView2 imageView, String url, int maxWidth, int maxHeight) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            String tag = PluginRely.getDownloadFullIconPathHashCode(url);
            imageView.setTag(tag);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(tag, maxWidth, maxHeight);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setCoverDefault();

                PluginRely.volleyGetWh(new CoverImageListener(imageView), url, tag, maxWidth, maxHeight);
            }
        } else {
            imageView.setTag("");
            imageView.setCoverDefault();
        }
    }

    /**
     * Loads a local path instead of a URL, with the path itself as tag and cache key. On a miss it
     * falls back to VolleyLoader.get on the calling thread and passes that result straight to
     * setImageBitmap, with no placeholder step in between.
     */
    public static void setCoverPath(String path, CoverImageView imageView, int widthMax, int heightMax) {
        if (imageView == null) {
            return;
        }
        imageView.resetCover();
        if (!TextUtils.isEmpty(path)) {
            imageView.setTag(path);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(path,
                                                                       widthMax, heightMax);
            if (isRecycle(bitmap)) {
                bitmap = VolleyLoader.getInstance().get(path, widthMax, heightMax);
            }
            imageView.setImageBitmap(bitmap, false);
        } else {
            imageView.setTag("");
            imageView.setCoverDefault();
        }
    }

    /**
     * Null entries are skipped, so callers can pass views that may not exist. GONE also frees the
     * view's layout space, unlike INVISIBLE.
     */
    public static void hideView(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null entries are skipped, as in hideView.
     */
    public static void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Height over width from the current display metrics, so the answer follows orientation: 2340
     * by 1080 in portrait gives about 2.17 and true, 1920 by 1080 gives about 1.78 and false, and
     * landscape metrics give a ratio below 1 and false.
     */
    public static boolean isAspectRadioBeyond2(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float widthPixels = dm.widthPixels;
        float heightPixels = dm.heightPixels;

        float aspectRatio = heightPixels / widthPixels;

        return aspectRatio >= 1.9;
    }

    /**
     * Posts the result to the UI thread through a FetchSuccessRunnable, so the callback runs there
     * whatever thread the fetch finished on; fromCache is passed along with the result.
     */
    public static <T> void onFetchSuccess(final FetchCallback<T> fetchCallback,
                                          final T t,
                                          final boolean fromCache) {
        PluginRely.runOnUiThread(new FetchSuccessRunnable(fetchCallback, t, fromCache));
    }


    /**
     * Failure counterpart: posts the error code and tip text to the UI thread through a
     * FetchFailRunnable.
     */
    public static void onFetchFail(final FetchCallback fetchCallback,
                                   final int errcode,
                                   final String errTips) {
        PluginRely.runOnUiThread(new FetchFailRunnable(fetchCallback, errcode, errTips));
    }

    /**
     * Wraps the caller's listener in a PauseOnScrollListener whose two flags depend on the app
     * memory level from AppMemoryHelper: level 1 gives true, true; level 2 false, true; level 3
     * false, false. A null RecyclerView throws IllegalArgumentException before any listener is
     * added.
     */
    public static void setPauseOnScrollListener(RecyclerView view,
                                                RecyclerView.OnScrollListener listener) {
        if (view == null) {
            throw new IllegalArgumentException("view 不能为空");
        }
        PauseOnScrollListener pauseListener = null;
        switch (AppMemoryHelper.getAppMemeryLevel(PluginRely.getAppContext())) {
            case 1:
                pauseListener = new PauseOnScrollListener(true, true, listener);
                break;
            case 2:
                pauseListener = new PauseOnScrollListener(false, true, listener);
                break;
            case 3:
                pauseListener = new PauseOnScrollListener(false, false, listener);
                break;
            default:
                break;
        }
        view.addOnScrollListener(pauseListener);
    }

    /**
     * Euclidean distance between the points, truncated toward zero: (0,0) to (3,4) gives 5, and
     * (0,0) to (1,1) gives 1. The squares are int products, so a difference above 46340 on one
     * axis overflows.
     */
    public static int calculateA2B(Point pointA, Point pointB) {
        final int xlen = pointA.x - pointB.x;
        final int ylen = pointA.y - pointB.y;

        return (int) Math.sqrt(xlen * xlen + ylen * ylen);
    }

    /**
     * Template that getPaint copies, so callers each get their own Paint and none of them can
     * alter this one.
     */
    private static final Paint basePaint = new Paint();

    public static Paint getPaint() {
        return getPaint(0);
    }

    /**
     * setFlags replaces the copied flags with the caller's flags plus DITHER_FLAG, so getPaint()
     * yields a paint with dithering only and getPaint(Paint.ANTI_ALIAS_FLAG) adds antialiasing.
     */
    public static Paint getPaint(int flag) {
        Paint paint = new Paint(basePaint);
        paint.setFlags(flag | Paint.DITHER_FLAG); // 防抖动
        return paint;
    }

    /**
     * Uploads one image as multipart/form-data and reports through listener: code 1 carries the
     * response body, code 3 a failure message. All decoding and network I/O run on the calling
     * thread, so call it off the main thread. HttpURLConnection on the main thread throws
     * NetworkOnMainThreadException.
     */
    public static void uploadFile(String filePath, String url, UploadEventListener listener)
    {
        // Network type -1 means no connection; the listener gets code 3 and the file is never
        // opened.
        if (PluginRely.getNetTypeImmediately() == -1) {
            // 网络不可用
            if (listener != null) {
                // 条件：网络异常，
                listener.onUploadEvent(3, "图片上传失败，请检查网络状态");
            }
            return;
        }

        // Fixed multipart boundary; it must match the one declared in the Content-Type header
        // below and must not occur inside the file bytes.
        String boundary = "72D4CD655314C423";
        HttpURLConnection conn;
        OutputStream os = null;
        FileInputStream fis = null;
        DataInputStream dis = null;
        BufferedReader br = null;
        String line;
        StringBuilder res;
        String fileName = getName(filePath);
        // imageRotation and imageSize are filled from EXIF first; a size still 0 after the file is
        // prepared is read from the file that will actually be sent.
        int imageRotation = 0;
        int[] imageSize = new int[2];
        File fileToSend;
        try {
            ExifInterface exifInterface = null;
            // EXIF failures are only logged, leaving rotation 0 and the size unknown, so an
            // unreadable EXIF block does not stop the upload.
            try {
                exifInterface = new ExifInterface(filePath);
                int orientationInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                switch (orientationInt) {
                    // Only the undefined orientation takes width and height from EXIF tags; for
                    // every other value the size is read later from the prepared file, after any
                    // rotation, so w and h describe the image as sent.
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        imageSize[0] = parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH), 0);
                        imageSize[1] = parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH), 0);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                    // A rotation of 90, 180 or 270 forces the re-encoding branch below, where the
                    // bitmap is turned upright before compressing.
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        imageRotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        imageRotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        imageRotation = 270;
                        break;
                }
            } catch (Throwable t) {
                LOG.e(t);
            }

            // Compares the file's leading bytes, as returned by CircleSelector.getFileHeader, with
            // the two values the code treats as GIF and WEBP; those formats are re-encoded too.
            String fileHeader = CircleSelector.getFileHeader(filePath);
            boolean isGif = "474946".equals(fileHeader);
            boolean isWEBP = "524946".equals(fileHeader);
            // Re-encoding branch: get the bitmap from the plugin cache or else VolleyLoader with
            // size 0 by 0, then compress it into a new cache-dir file named by the current
            // millisecond. Rotation is applied only when the image is neither GIF nor WEBP.
            if (imageRotation != 0 || isGif || isWEBP) {
                Bitmap bitmap = PluginRely.getCachedBitmap(filePath);
                if (isRecycle(bitmap)) {
                    bitmap = VolleyLoader.getInstance().get(filePath, 0, 0);
                }
                // The file name is appended straight to getCacheDir, so its parent directory is
                // created when missing and any earlier file of the same name is deleted first.
                fileToSend = new File(PluginRely.getCacheDir() + System.currentTimeMillis());

                if (!fileToSend.getParentFile().exists()) {
                    fileToSend.getParentFile().mkdirs();
                }
                fileToSend.delete();

                if (isGif || isWEBP) {
                    BitmapUtils.compressImage(bitmap, fileToSend);
                } else {
                    BitmapUtils.compressImage(BitmapUtils.rotateBitmap(imageRotation, bitmap), fileToSend);
                }
            } else {
                final File inFile = new File(filePath);
                // Files over BitmapUtils.UPLOAD_MAX_BYTES are compressed into a cache file, and a
                // false return ends the upload with code 3; smaller files are sent as they are.
                if (inFile.length() > BitmapUtils.UPLOAD_MAX_BYTES) {
                    fileToSend = new File(PluginRely.getCacheDir() + System.currentTimeMillis());

                    if (!fileToSend.getParentFile().exists()) {
                        fileToSend.getParentFile().mkdirs();
                    }

                    fileToSend.delete();

                    boolean compressRet = BitmapUtils.compressImage(filePath, fileToSend);
                    if (!compressRet) {
                        if (listener != null) {
                            listener.onUploadEvent(3,"解析图片出错:");
                        }
                        return;
                    }
                } else {
                    fileToSend = inFile;
                }

            }
            if (imageSize[0] <= 0 || imageSize[1] <= 0) {
                BitmapUtils.readImageWH(fileToSend.getAbsolutePath(), imageSize);
            }
        } catch (Throwable t) {
            System.gc();

            if (listener != null) {
                listener.onUploadEvent(3, "解析图片出错:" + t.toString());
            }
            return;
        }

        final String newline = "\r\n";
        final String prefix = "--";
        final String encodes = "gzip";
        conn = null;
        res = new StringBuilder();

        // A leading CRLF, then -- and the boundary, then CRLF opens the single part; the closing
        // line at the end adds -- after the boundary as well.
        final String stringBoundary = newline + prefix + boundary + newline;

        try {
            // 在地址上附带图片宽高
            StringBuilder urlSb = new StringBuilder(url);
            if (url.contains("?")){
                urlSb.append("&w=").append(imageSize[0]);
            } else {
                urlSb.append("?w=").append(imageSize[0]);
            }
            urlSb.append("&h=").append(imageSize[1]);

            conn = (HttpURLConnection) new URL(urlSb.toString()).openConnection();
            // 5 s to connect, 30 s to read the response.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setRequestProperty("Content-Encoding", encodes);

            os = new DataOutputStream(conn.getOutputStream());

            // The form field is named img and the file name is the last path segment from getName.
            String header = "Content-Disposition: form-data; name=\"img\"; filename=\"" + fileName + "\"" + newline;

            os.write((stringBoundary + header + "Content-Type: image/jpeg" + newline + newline).getBytes());

            fis = new FileInputStream(fileToSend);
            dis = new DataInputStream(fis);
            int count;
            byte[] buffer = new byte[1024];

            // Copies the file in 1 KB chunks straight into the request body.
            while ((count = dis.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }

            dis.close();
            fis.close();

            // The closing boundary must be written before the response is read, or the body would
            // be incomplete.
            os.write((newline + prefix + boundary + prefix + newline).getBytes());
            os.flush();
            os.close();
            // Each response line is appended with "\n", so a non-empty body passed with code 1
            // ends in a newline.
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = br.readLine()) != null) {
                res.append(line).append("\n");
            }
            br.close();
            if (listener != null) {
                listener.onUploadEvent(1, res.toString());
            }
        } catch (Throwable t) {

            if (listener != null) {
                listener.onUploadEvent(3, "上传图片出错:" + t.toString());
            }
            System.gc();
        } finally {
            // Streams may already be closed on the success path; close catches and logs errors, so
            // closing again throws nothing, and after an early failure this still releases every
            // stream that was opened.
            close(dis);
            close(fis);
            close(os);
            close(br);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads a fixed set of EXIF tags from filePath and logs each one along with the read time,
     * then writes the current user name from PluginRely into most of those tags and saves them
     * back to the same file, logging how long the save took. Any failure, from opening to saving,
     * is logged and swallowed, so the caller cannot tell whether the file changed.
     */
    public static void exifInterface(String filePath){
        try {
            long begin = System.currentTimeMillis();
            ExifInterface exifInterface = new ExifInterface(filePath);
            String userComment = exifInterface.getAttribute(ExifInterface.TAG_USER_COMMENT); // 用户注释

            String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION); // 1 正常，3 旋转180，6 旋转90，8 旋转270
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE); // 提供商
            String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL); // 型号
            String flash = exifInterface.getAttribute(ExifInterface.TAG_FLASH); // 闪光灯
            String imageLength = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            String imageWidth = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String exposureTime = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME); // 快门速度
            String aperture = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER); // 光圈
            String isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            String dateTimeDigitized = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED); // 数字化时间
            String subSecTime = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME); // 时间的亚秒部分
            String subSecTimeOrig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL); // 原始时间的亚秒部分
            String subSecTimeDig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED); // 数字化时间的亚秒部分
            String altitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            String altitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            String gpsTimeStamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            String gpsDateStamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            String whiteBalance = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
            String focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            String processingMethod = exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            LOG.e("exifInterface## orientation=" + orientation);
            LOG.e("exifInterface## dateTime=" + dateTime);
            LOG.e("exifInterface## make=" + make);
            LOG.e("exifInterface## model=" + model);
            LOG.e("exifInterface## flash=" + flash);
            LOG.e("exifInterface## imageLength=" + imageLength);
            LOG.e("exifInterface## imageWidth=" + imageWidth);
            LOG.e("exifInterface## latitude=" + latitude);
            LOG.e("exifInterface## longitude=" + longitude);
            LOG.e("exifInterface## latitudeRef=" + latitudeRef);
            LOG.e("exifInterface## longitudeRef=" + longitudeRef);
            LOG.e("exifInterface## exposureTime=" + exposureTime); // 曝光时间(快门速度)
            LOG.e("exifInterface## aperture=" + aperture); //光圈值(F数)
            LOG.e("exifInterface## isoSpeedRatings=" + isoSpeedRatings);
            LOG.e("exifInterface## dateTimeDigitized=" + dateTimeDigitized);
            LOG.e("exifInterface## subSecTime=" + subSecTime);
            LOG.e("exifInterface## subSecTimeOrig=" + subSecTimeOrig);
            LOG.e("exifInterface## subSecTimeDig=" + subSecTimeDig);
            LOG.e("exifInterface## altitude=" + altitude);
            LOG.e("exifInterface## altitudeRef=" + altitudeRef);
            LOG.e("exifInterface## gpsTimeStamp=" + gpsTimeStamp);
            LOG.e("exifInterface## gpsDateStamp=" + gpsDateStamp);
            LOG.e("exifInterface## whiteBalance=" + whiteBalance);
            LOG.e("exifInterface## focalLength=" + focalLength); //焦距
            LOG.e("exifInterface## processingMethod=" + processingMethod);
            LOG.e("exifInterface ## UserComment=" + userComment);

            long end = System.currentTimeMillis();
            LOG.e("exifInterface read cost:" + (end - begin));

            exifInterface.setAttribute(ExifInterface.TAG_USER_COMMENT,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_MAKE,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP,PluginRely.getUserName()); // 时间参数
            exifInterface.setAttribute(ExifInterface.TAG_GPS_DATESTAMP,PluginRely.getUserName()); // 时间参数
            exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME,PluginRely.getUserName()); // 曝光时间(快门速度)
            exifInterface.setAttribute(ExifInterface.TAG_F_NUMBER, PluginRely.getUserName());//光圈值(F数)

            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME,PluginRely.getUserName()); // 快门速度
            exifInterface.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, PluginRely.getUserName()); // 数字化时间
            exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME, PluginRely.getUserName()); // 时间的亚秒部分
            exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, PluginRely.getUserName()); // 原始时间的亚秒部分
            exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED, PluginRely.getUserName()); // 数字化时间的亚秒部分
            exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP,PluginRely.getUserName()); // 时间参数
            exifInterface.setAttribute(ExifInterface.TAG_WHITE_BALANCE, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH,PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD,PluginRely.getUserName());
            begin = System.currentTimeMillis();
            exifInterface.saveAttributes();
            end = System.currentTimeMillis();
            LOG.e("exifInterface saveAttributes cost:" + (end - begin));
        } catch (Throwable t) {
            LOG.e(t);
        }
    }

    /**
     * Returns defaultValue for null, empty or non-numeric input: "42" gives 42, while "4x" and
     * null give the default.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(value);
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Takes the text after the last occurrence of character 0x2f; a path without one comes back
     * whole, since lastIndexOf gives -1 and the substring starts at 0. A null path throws inside
     * and yields "".
     */
    public static String getName(String filePath) {
        String fileName = "";
        try {
            fileName = filePath.substring(filePath.lastIndexOf(0x2f) + 1);
        } catch (Exception e) {
        }
        return fileName;
    }

    /**
     * Delegates signing of the parameter map to PluginRely.
     */
    public static void addSignParam(Map<String, String> params) {
        PluginRely.addSignParam(params);
    }

    /**
     * @param param  map
     * @param ignore 排除的key
     */
    public static final String getUrledParamStr2(Map<String, String> param, String ignore) {
        // Builds key=value pairs joined by "&" in the map's iteration order, encoding values with
        // URLEncoder's default-charset form, which turns spaces into "+". Null values become
        // empty, so {a=1, b=null} gives "a=1&b="; empty keys and the ignore key are skipped. The
        // trailing "&" is cut off, a map with nothing kept gives "", and a null map throws.
        StringBuilder tmp = new StringBuilder(10);
        tmp.setLength(0);
        String key, value;
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (entry != null) {
                key = entry.getKey();
                value = entry.getValue();
                if (value == null)
                    value = "";
                if (!TextUtils.isEmpty(key) && !key.equals(ignore)) {
                    tmp.append(entry.getKey() + "=" + URLEncoder.encode(value) + "&");
                }
            }
        }

        String result = tmp.toString();
        final int len = result.length();
        if (len > 0) {
            return result.substring(0, len - 1);
        } else {
            return "";
        }
    }

    /**
     * @param param  map
     * @param ignore 排除的key
     */
    public static final String getUrledParamStr(Map<String, String> param, String ignore) {
        // Stricter than getUrledParamStr2: entries with empty or null values are dropped too, so
        // {a=1, b=null, c=""} gives only "a=1".
        StringBuilder tmp = new StringBuilder(10);
        tmp.setLength(0);
        String key, value;
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (entry != null) {
                key = entry.getKey();
                value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !key.equals(ignore)) {
                    tmp.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue()) + "&");
                }
            }
        }

        String result = tmp.toString();
        final int len = result.length();
        if (len > 0) {
            return result.substring(0, len - 1);
        } else {
            return "";
        }
    }

    /**
     * Also treats the literal text "null" in any case as empty, but only without surrounding
     * spaces: "NULL" is empty and " null " is not, because isEmpty trims while equalsIgnoreCase
     * does not.
     */
    public static boolean isEmptyNull(String str) {
        boolean ret = isEmpty(str);
        if (!ret) {
            ret = str.equalsIgnoreCase("null");
        }
        return ret;
    }

    /**
     * True only when all six query parameters ku, kt, zysid, rgt, usr and p1 are present and
     * non-empty; a parse failure is logged and gives false.
     */
    public static boolean isLoginFromUrl(String url) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            String k = uri.getQueryParameter("ku");
            String kt = uri.getQueryParameter("kt");
            String sessionId = uri.getQueryParameter("zysid");
            String registerTime = uri.getQueryParameter("rgt");
            String name = uri.getQueryParameter("usr");
            String p1 = uri.getQueryParameter("p1");

            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(kt) && !TextUtils.isEmpty(sessionId) &&
                !TextUtils.isEmpty(registerTime) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(p1)) {
                result = true;
            }
        } catch (Throwable t) {
            LOG.e(t);
        }

        return result;
    }

    /**
     * Compares the usr query parameter of the two URLs; only equal values, both absent included,
     * give false. Any exception leaves the default true, so a URL that cannot be parsed reads as a
     * change.
     */
    public static boolean isUserNameChange(String currentUrl, String kNullLoginUrl) {
        boolean result = true;
        try {
            Uri uri = Uri.parse(currentUrl);
            String beforeUserName = uri.getQueryParameter("usr");

            uri = Uri.parse(kNullLoginUrl);
            String afterUserName = uri.getQueryParameter("usr");

            if (isStrEq(beforeUserName, afterUserName)) {
                return false;
            }

        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Same idea over five parameters: ku, kt, usr, zysid and rgt must all be equal, with absent
     * equal to absent, for the result to be false. Any exception keeps it true.
     */
    public static boolean isAccountChange(String currentUrl, String kNullLoginUrl) {
        boolean accountChange = true;
        try {
            Uri currentUri = Uri.parse(currentUrl);
            String beforeK = currentUri.getQueryParameter("ku");
            String beforeKt = currentUri.getQueryParameter("kt");
            String beforeName = currentUri.getQueryParameter("usr");
            String beforeZySid = currentUri.getQueryParameter("zysid");
            String beforeRgt = currentUri.getQueryParameter("rgt");


            currentUri = Uri.parse(kNullLoginUrl);
            String afterK = currentUri.getQueryParameter("ku");
            String afterKt = currentUri.getQueryParameter("kt");
            String afterName = currentUri.getQueryParameter("usr");
            String afterZySid = currentUri.getQueryParameter("zysid");
            String afterRgt = currentUri.getQueryParameter("rgt");

            accountChange = !(isStrEq(beforeK, afterK) &&
                              isStrEq(beforeKt, afterKt) &&
                              isStrEq(beforeName, afterName) &&
                              isStrEq(beforeZySid, afterZySid) &&
                              isStrEq(beforeRgt, afterRgt));

        } catch (Throwable t) {
        }

        return accountChange;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a string.
     */
    public static boolean isStrEq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // 有些url无法直接拼参数，需要转换一下
    public static String toConversion(String openURL) {
        // Rebuilds the URL from the part before "?" passed through PluginRely.appendURLParam, then
        // re-adds the original query pairs, each after "&", except those filtered below. A URL
        // with no "?" makes substring(0, -1) throw, and the catch returns the input unchanged.
        StringBuilder sb = new StringBuilder();
        try {
            int qIndex = openURL.indexOf("?");
            int length = openURL.length();
            String appendP1Param = PluginRely.appendURLParam(openURL.substring(0, qIndex));
            sb.append(appendP1Param);
            // Example: "h/p?usr=a&x=1&p2=3&y=2" becomes appendURLParam("h/p") followed by
            // "&x=1&y=2". A "?" at index 0 passes an empty base and drops the whole query.
            if (qIndex > 0) {
                String delP1AndLater = openURL.substring(qIndex + 1, length);
                String[] tmp = delP1AndLater.split("&");

                int length1 = tmp.length;
                for (int i = 0; i < length1; i++) {
                    String s = tmp[i];
                    // usr, rgt, zysid and zyeid match as bare prefixes with no "=", so any key
                    // starting with those letters, such as usrx, is dropped too; the other four
                    // names need the "=" right after them.
                    if (s.startsWith("usr") || s.startsWith("rgt")
                        || s.startsWith("zysid") || s.startsWith("zyeid") || s.startsWith("p1=")
                        || s.startsWith("ku=") || s.startsWith("kt=") || s.startsWith("pc=")) {
                        continue;
                    }
                    // 排除 p 加数字的参数
                    if(s.matches("p[0-9]+=.*")){
                        continue;
                    }
                    sb.append("&").append(s);
                }
            }
        } catch (Exception e) {
            // Any failure discards the partial output and returns the URL untouched.
            sb.setLength(0);
            sb.append(openURL);
        }

        return sb.toString();
    }


    /**
     * Needs a fragment attached to an activity and with a created view; otherwise getActivity or
     * getView returns null and this throws. The keyboard is only hidden while the input method
     * manager reports itself active.
     */
    public static void hideSoftInputWindow(BaseFragment fragment) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                                     Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }
    }


    /**
     * Makes the view focusable and focused before asking for the keyboard; when showSoftInput
     * returns false, one retry is posted on the view after 200 ms through ShowSoftInputRunnable.
     * Runtime exceptions from the request are swallowed.
     */
    public static void showSoftInput(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) PluginRely.getAppContext().getSystemService(
                                         Context.INPUT_METHOD_SERVICE);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            try {
                if (!imm.showSoftInput(v, 0)) {
                    v.postDelayed(new ShowSoftInputRunnable(imm, v), 200);
                }
            } catch (RuntimeException e) {
            }

        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed and selected entries
     * must come before the empty set, which matches every state; a pressed or selected view shows
     * press, any other shows normal.
     */
    public static Drawable getShapeDrawable(Drawable normal, Drawable press) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, press);
        drawable.addState(new int[]{android.R.attr.state_selected}, press);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Rounded rectangle with a fill color, a stroke of the given width and color, and one radius
     * for all four corners.
     */
    public static GradientDrawable getShapeDrawable(int bgColor, int sColor, int sWidth, float radius) {
        GradientDrawable mStatusGradientDrawable = new GradientDrawable();
        mStatusGradientDrawable.setColor(bgColor);
        mStatusGradientDrawable.setStroke(sWidth, sColor);
        mStatusGradientDrawable.setCornerRadius(radius);

        return mStatusGradientDrawable;
    }

    /**
     * Per-corner version; setCornerRadii takes eight values, an x and a y radius for each corner
     * in top-left, top-right, bottom-right, bottom-left order.
     */
    public static GradientDrawable getShapeDrawable(int bgColor, int sColor, int sWidth, float[] radius) {
        GradientDrawable mStatusGradientDrawable = new GradientDrawable();
        mStatusGradientDrawable.setColor(bgColor);
        mStatusGradientDrawable.setStroke(sWidth, sColor);
        mStatusGradientDrawable.setCornerRadii(radius);

        return mStatusGradientDrawable;
    }

    /**
     * Adds the menu only when its view is not already in the title bar, so repeated calls with
     * visible true do not add it twice; false removes it. A null title bar, menu or menu view does
     * nothing.
     */
    public static void setTitleBarMenuView(TitleBar titleBar, Menu menu, boolean visible) {
        if (titleBar != null && menu != null && menu.getMenuView() != null) {
            if (visible) {
                if (!titleBar.getMenu().contains(menu.getMenuView())) {
                    titleBar.addMenu(menu);
                }
            } else {
                titleBar.removeMenu(menu);
            }
        }
    }

    // 是否有虚拟按键
    @TargetApi(14)
    public static boolean hasNavBar (Context context) {
        // Reads the framework's config_showNavigationBar flag when it exists, then lets the
        // qemu.hw.mainkeys property override it: "1" means no navigation bar, "0" forces one, and
        // anything else, null included, keeps the flag. Without that resource it assumes a bar
        // whenever there is no permanent menu key.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getQemuMainKeysProperty();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection, only on API 19 and above; an older
     * API or any reflection failure gives null, which hasNavBar treats as no override.
     */
    private static String getQemuMainKeysProperty() {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Method m = Class.forName("android.os.SystemProperties")
                        .getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                return (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * 获取 虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Zero when there is no navigation bar, when gesture navigation is on, or when the
        // framework has no navigation_bar_height dimension; otherwise that dimension in pixels.
        int result = 0;
        if (hasNavBar(context) && !navigationGestureEnabled(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * @return 是否开启了手势导航
     */
    public static boolean navigationGestureEnabled(Context context) {
        // Looks up the brand-specific key from getDeviceInfo in Settings.Global and, when that
        // reads 0 or is missing, in Settings.System; any non-zero value means gestures are on.
        // Below API 17 the result is false.
        int val = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
            if (val == 0)
                val = Settings.System.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        }
        return val != 0;
    }

    /**
     * @return 不同厂商对应的手势导航设置项
     */
    public static String getDeviceInfo() {
        // Picks a settings key from Build.BRAND, compared without regard to case. An empty or
        // unmatched brand gets the same key as the empty case, so navigationGestureEnabled always
        // has a key to read.
        String BRAND = Build.BRAND;
        if (TextUtils.isEmpty(BRAND)) {
            return "navigationbar_is_min";
        } else if (BRAND.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (BRAND.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("Meitu")) {
            return "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (BRAND.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else if (BRAND.equalsIgnoreCase("GIONEE")) {
            return "gesture_replace_navigation_bar";
        } else if (BRAND.equalsIgnoreCase("OnePlus")) {
            return "oneplus_fullscreen_gesture_type";
        } else {
            return "navigationbar_is_min";
        }
    }

    public static void gotoBookDetail(Activity activity, String f_book_id) {
        // 打开书籍详情
        if (!TextUtils.isEmpty(f_book_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("bookid", f_book_id);

            PluginRely.startActivityOrFragment(activity, makePluginUrl("pluginwebdiff_k12bookdetail") + "/"
                                               + "BookDetailFragment", bundle);
        }
    }

    /**
     * An empty creator gives false even when the current user name is also empty, so a missing
     * creator is never treated as the current user.
     */
    public static boolean isOwner(String creator) {
        if (TextUtils.isEmpty(creator)) {
            return false;
        } else {
            return creator.equals(PluginRely.getUserName());
        }
    }

    /**
     * Event reporting passes straight through to the host.
     */
    public static void showEvent(EventMapData event) {
        PluginRely.showEvent(event);
    }

    public static void clickEvent(EventMapData event) {
        PluginRely.clickEvent(event);
    }

    /**
     * Searches declared fields from the object's class up through each superclass, so private
     * fields of parents are found and a subclass field hides a parent field of the same name.
     * Returns null when the object is null, the field is missing or the read fails, which looks
     * the same as a field that holds null.
     */
    public static Object getField(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        Object result = null;
        Class cls = obj.getClass();
        Field field = null;
        while (field == null) {
            try {
                field = cls.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }

            if (field == null) {
                cls = cls.getSuperclass();
                if (cls == null) {
                    break;
                } else {
                    continue;
                }
            }
        }

        if (field != null) {
            try {
                result = field.get(obj);
            } catch (IllegalArgumentException e) {
                LOG.E("log", e.getMessage());

            } catch (IllegalAccessException e) {
                LOG.E("log", e.getMessage());
            }
        }

        return result;
    }

    public static boolean isLandscape(Context context) {
        boolean isLandscape = false;
        // Host version codes at or above 14020553 answer through K12Rely. Older ones check the
        // configuration: any orientation other than portrait and the three other listed values
        // counts as landscape, unless the app is in multi-window mode. A null context falls back
        // to the application context.
        if (K12Rely.getVersionCode() >= 14020553) {
            isLandscape = K12Rely.isLandscape();
        } else {
            if (context == null)
                context = PluginRely.getAppContext();
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration != null
                && configuration.orientation != Configuration.ORIENTATION_PORTRAIT
                && configuration.orientation != 7
                && configuration.orientation != 12
                && configuration.orientation != 9
                && !PluginRely.isInMultiWindowMode())
                isLandscape = true;
        }
        return isLandscape;
    }

    public static boolean isTabletDevice() {
        // True for the large and xlarge screen size buckets, read from the application context.
        return (PluginRely.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isFeedLicenseShow() {
        // The key starts with the current user name, so each account keeps its own flag; this
        // class only ever sets it to true.
        String key = PluginRely.getUserName() + "feed_lice_s";
        return SPHelperTemp.getInstance().getBoolean(key, false);
    }

    public static void setFeedLicenseShow() {
        String key = PluginRely.getUserName() + "feed_lice_s";
        SPHelperTemp.getInstance().setBoolean(key, true);
    }

    public static boolean isGroupDetailApplySettingReadPointShow() {
        // Per-user flag kept the same way as the feed license flag, under its own suffix.
        String key = PluginRely.getUserName() + "g_a_g_rp";
        return SPHelperTemp.getInstance().getBoolean(key, false);
    }

    public static void setGroupDetailApplySettingReadPointShow() {
        String key = PluginRely.getUserName() + "g_a_g_rp";
        SPHelperTemp.getInstance().setBoolean(key, true);
    }


    /**
     * 随手拍相册每行个数
     */
    public static int getAlbumColumn(Context context) {
        // Landscape wins over tablet: any device in landscape gets 6 columns, a tablet in portrait
        // 5, and any other device in portrait 3.
        int column = 3;
        if (GroupUtil.isLandscape(context)) {
            column = 6;
        } else if (GroupUtil.isTabletDevice()) {
            column = 5;
        }
        return column;
    }


    /**
     * 随手拍相册每个图片最大宽
     */
    public static int getAlbumMaxWidth() {
        int maxWidth;
        int column;
        column = getAlbumColumn(PluginRely.getAppContext());
        // Width left after 17dp of padding on both sides, split across the columns, then minus a
        // 3dp margin on both sides of each item. At display width 1080, density 3 and 3 columns,
        // dipToPixel adds 1, so 17dp is 52 px: (1080 - 104) / 3 = 325; 3dp is 10 px, so 325 - 20 =
        // 305.
        maxWidth = (PluginRely.getDisplayWidth() - (dipToPixel(PluginRely.getAppContext(), 17) << 1)) / column;
        // 减去每个item的外边距
        maxWidth = maxWidth - (dipToPixel(PluginRely.getAppContext(), 3) << 1);
        return maxWidth;
    }

    public static void setJSCallBack(@NonNull BaseFragment context, @NonNull Intent intent, @NonNull String jsCbStr) {
        // Host versions above 14040053, or an empty callback, get a load_js result carrying the
        // callback string; otherwise an op_finish result with Refresh set to "1". Either way the
        // result is set on the given fragment with code 910027.
        if (K12Rely.getVersionCode() > 14040053 || TextUtils.isEmpty(jsCbStr)) {
            // 加载JS回调
            intent.putExtra("actionName", "load_js");
            intent.putExtra("js_callback", jsCbStr);
            context.setResult(910027, intent);
        } else {
            // 结束页面并标记刷新
            intent.putExtra("actionName", "op_finish");
            intent.putExtra("Refresh", "1");
            context.setResult(910027, intent);
        }
    }

    public static AvaterRelativeLayout generateAvatarView(Context context, RelativeLayout v) {
        // The context must be an Activity, since it is cast for K12Rely. The host supplies the
        // avatar view and its layout params; only their width is reused, giving a square of width
        // by width.
        AvaterRelativeLayout avatarView = K12Rely.getAvaterView((Activity) context);
        avatarView.setClipChildren(false);
        K12Rely.addAvaterView(avatarView);
        ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        // 创建params
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                params.width, params.width);
        // 左对齐、垂直居中
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Left-aligned and vertically centered, then shifted right by 10dp plus the bookshelf grid
        // padding.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // 给 leftMargin 设置属性
        //因需要向右进行移动  所以添加一个marginleft
        int defaultLeftPadding = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.bookshelf_gridview_padding);
        int dp10 = dipToPixel2(context, 10);
        layoutParams.leftMargin = dp10 + defaultLeftPadding;
        // 将布局添加到界面中
        v.addView(avatarView, 0, layoutParams);
        K12Rely.refreshAvatar(avatarView);
        return avatarView;
    }

    /**
     * 判断当前图片是否是长图
     */
    public static boolean isLongPic(Context context, int width, int height) {
        // Needs positive sizes; zero or negative gives false. The image is long when its height
        // exceeds four times its own width and four times the display height in portrait, or the
        // display width in landscape. In portrait with display height 2000, a 500 by 9000 image is
        // long (9000 > 8000 and > 2000), while 2500 by 9000 is not (9000 < 10000).
        if (width > 0 && height > 0) {
            // 读取设备的分辨率
            int screenDisplay = isLandscape(context) ? PluginRely.getDisplayWidth() : PluginRely.getDisplayHeight();
            // 高度超过4倍屏幕尺寸且高度超过4倍宽度时判断为长图
            return height > (screenDisplay << 2) && height > (width << 2);
        }
        return false;
    }

    /**
     * A missing or non-numeric parameter makes Integer.valueOf throw; that is logged and the
     * default returned. A value of "12" gives 12.
     */
    public static int getIntValueFromUrl(String url, String key, int defaultValue) {
        try {
            defaultValue = Integer.valueOf(Uri.parse(url).getQueryParameter(key));
        } catch (Throwable t) {
            LOG.e(t);
        }
        return defaultValue;
    }

    /**
     * Clears FLAG_SECURE only for host version codes above 14040053 up to and including 14050253;
     * other versions leave the window flags as they are.
     */
    public static void clearWindowFlagSecure(Window window) {
        if (K12Rely.getVersionCode() > 14040053 && K12Rely.getVersionCode() <= 14050253) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * XORs each UTF-16 char with one key. The cast to char keeps only the low 16 bits of the
     * literal, so the key is 0xC654. Running the output through again restores the input, since
     * XOR with the same key undoes itself; a null ids throws.
     */
    public static String encrypt(String ids) {
        char[] data = ids.toCharArray();
        char secret = (char) 0x0133c654; // 异或密钥
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= secret;
        }
        return new String(data);
    }

    /**
     * Shrinks the view to zero and back to full size on both axes at once, over 200 ms.
     */
    public static void startScaleAnim(View view) {

        AnimatorSet scaleAnima = new AnimatorSet();

        scaleAnima.setDuration(200);
        scaleAnima.playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0f, 1.0f),
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0f, 1.0f)
        );
        scaleAnima.start();

    }

    /**
     * Shrinks the view to zero on both axes over 80 ms; ViewSelectAnimListener receives the view
     * and the selected flag and is registered before start, so it sees the whole run.
     */
    public static void setAnimSelect(View imgv, boolean selected) {

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(80);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imgv, "scaleX", 1.0f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imgv, "scaleY", 1.0f, 0f);
        animSet.addListener(new ViewSelectAnimListener(imgv, selected));
        animSet.playTogether(scaleX, scaleY);
        animSet.start();
    }

    /**
     * Runs the action at once when already logged in; otherwise hands it to PluginRely.login
     * together with the activity.
     */
    public static void doWithCheckLogin(@NonNull Activity activity, Runnable action) {
        if (PluginRely.isLoginSuccess()) {
            action.run();
        } else {
            PluginRely.login(activity, action);
        }
    }

    /**
     * Walks the view tree depth first and sets a null click listener on the view and on every
     * descendant.
     */
    public static void clearClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) (view)).getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        View childAt = ((ViewGroup) (view)).getChildAt(i);
                        clearClickListener(childAt);
                    }
                }
            }
        }
    }
    /**
     * Stores the count through MineRely, then sends host message 910031 with no payload.
     */
    public static void saveMsgCount(int msgCount) {
        MineRely.saveMsgNum(msgCount);
        PluginRely.sendMessage(910031, null);
    }

    /**
     * Keyed by user name; an empty header is stored as "-1", the same value getLastClearTimeStamp
     * returns when nothing was stored.
     */
    public static void saveLastClearTimeStamp(String header) {
        String key = "MsgCenter_MsgNum" + PluginRely.getUserName() + "_LastClearTime";
        SPHelperTemp.getInstance().setString(key, TextUtils.isEmpty(header) ? "-1" : header);
    }
    public static String getLastClearTimeStamp() {
        String key = "MsgCenter_MsgNum" + PluginRely.getUserName() + "_LastClearTime";
        return SPHelperTemp.getInstance().getString(key,"-1");
    }
    public static boolean isShowMsgRedPoint() {
        return MineRely.isShowMsgRedPoint();
    }

    /**
     * Runs the getprop shell command and returns the first line it prints, or null when the
     * command fails or prints nothing.
     */
    public static String getSystemProperty(String name) {
        String value = null;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + name);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()),
                    4096);
            value = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Throwable ignored) {
            value = null;
        } finally {
            close(bufferedReader);
        }
        return value;
    }

    public static int getUserCoin() {
        // -1 when no coin count has been stored.
        return SPHelperTemp.getInstance().getInt("userCoin", -1);// 用户金币数
    }
    /** 获取view的截图 **/
    public static Bitmap getBitmapByView(View view) {
        // Null for a null view or one with zero width or height, as before layout. The drawing
        // cache is built, passed to Bitmap.createBitmap and then turned off; a null cache makes
        // createBitmap throw, which is logged and gives null.
        if (view == null) {
            return null;
        }
        int height = view.getHeight();
        int width = view.getWidth();
        if (height == 0 || width == 0) {
            return null;
        }
        Bitmap returnedBitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
        try {
            returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        } catch (Throwable t) {
            LOG.e(t);
        }

        view.setDrawingCacheEnabled(false);

        return returnedBitmap;
    }

    // 保存图片到相册
    public static boolean saveImageToSysAlbum(Context cnt, Bitmap tempBitmap) {
        // Writes the bitmap as PNG into a saveImage folder under the work dir, named by the
        // current millisecond, shows a toast with the path and broadcasts a media scan for the
        // file. True once the file is written, even if the toast or broadcast fails; a null bitmap
        // or a write failure gives false.
        boolean result = false;
        if (tempBitmap != null) {
            try {
                File file = new File(PluginRely.getWorkDir() + "saveImage/" + +System.currentTimeMillis() + ".png");
                if (file.exists()) {
                    file.delete();
                }
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                String path = file.getAbsolutePath();
                try {
                    PluginRely.showToast("图片已保存至" + path);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.parse("file://" + path);
                    mediaScanIntent.setData(contentUri);
                    cnt.sendBroadcast(mediaScanIntent);
                } catch (Throwable t) {
                    LOG.e(t);
                }
                result = true;
            } catch (Throwable t) {
                Log.e("Util", "saveImageToSysAlbum fail  ", t);
            }
        } else {
            result = false;
        }

        return result;
    }
    /**
     * Null-safe close that logs and swallows any error.
     */
    public static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
                LOG.e(t);
            }
        }
    }

    /**
     * Same for any Closeable; uploadFile and getSystemProperty call it in their finally blocks.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                LOG.e(t);
            }
        }
    }
    /**
     * Replaces the primary clip with an empty plain-text clip; a null context does nothing and
     * clipboard errors are logged.
     */
    public static void clearClipBoard(Context context) {
        if (context == null) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
        } catch (Throwable t) {
            LOG.e(t);
        }
    }

    /**
     * Same null-safe equality rule as isStrEq.
     */
    public static boolean strEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static final String getDateHM(long time) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // time zone and 24-hour time, so a quarter past two in the afternoon prints as "14:15".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * Turns a millisecond time into 今天/昨天/前天 plus HH:mm, or a full date otherwise. The day index
     * is whole local days since the epoch, so the 今天/昨天 boundary falls at local
     * midnight. At UTC+8, a time of 07:30 local seen at 09:00 local shows as 今天. A future time
     * gives a negative difference and falls to the full date.
     */
    public static String getEditDate(long time) {
        // The current time comes from PluginRely.getServerTimeOrPhoneTime, not from
        // System.currentTimeMillis.
        long ctnDay = PluginRely.getServerTimeOrPhoneTime();
        String date = "";
        // 按整天数计算相差的天数
        switch ((int) ((ctnDay + TimeZone.getDefault().getOffset(ctnDay)) /(1000 * 60 * 60 * 24)  - (time + TimeZone.getDefault().getOffset(time)) / (1000 * 60 * 60 * 24))) {
            case 0:
                date = "今天" + getDateHM(time);
                break;
            case 1:
                date = "昨天" + getDateHM(time);
                break;
            case 2:
                date = "前天" + getDateHM(time);
                break;
            default:
                date = DATE.getDateYMDHM(time);
                break;
        }

        return date;
    }

    /**
     * From Lollipop on, sets the view's background to the theme's actionBarItemBackground
     * resource, following references; older versions and a null context or theme leave the
     * background unchanged. Errors are printed, not thrown.
     */
    public static void setActionBarBackground(View view, Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue outValue = new TypedValue();
                if (context != null) {
                    Resources.Theme theme = context.getTheme();
                    if (theme != null) {
                        theme.resolveAttribute(android.R.attr.actionBarItemBackground, outValue, true);
                        view.setBackgroundResource(outValue.resourceId);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    public static int getPkgVersionCode() {
        return K12Rely.getVersionCode();
    }
    /**
     * Copies the named query parameters of defUrl into the bundle as strings; absent or empty
     * values are skipped and leave any existing entry for that key, while present ones overwrite
     * it. An empty URL, null bundle or no keys does nothing.
     */
    public static void pushUrlParamsToBundle(String defUrl, Bundle bundle, String... keys) {
        if (TextUtils.isEmpty(defUrl) || bundle == null || keys == null || keys.length == 0) {
            return;
        }
        try {
            Uri defUri = Uri.parse(defUrl);
            String value;
            for (String key : keys) {
                value = defUri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得圆角图片的方法
     *
     */
    public static Bitmap getRoundedCornerBitmap(View view, float roundPx) {
        // Renders the view into its drawing cache, then draws an opaque white rounded rectangle
        // onto a transparent ARGB_8888 bitmap of the same size and draws the cache over it, so
        // only pixels inside the rectangle keep their color and the corners stay transparent. Null
        // or zero-sized views give null; failures are logged and give null.
        if (view == null) {
            return null;
        }
        int height = view.getHeight();
        int width = view.getWidth();
        if (height == 0 || width == 0) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap roundedCornerBitmap = null;
        try {
            Bitmap bitmap = view.getDrawingCache();

            Bitmap output = Bitmap
                    .createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xffffffff;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundRectPx = roundPx;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundRectPx, roundRectPx, paint);

            // SRC_IN keeps the source only where the destination is opaque, so the white shape
            // serves purely as a mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            view.setDrawingCacheEnabled(false);
            roundedCornerBitmap = output;
        } catch (Throwable t) {
            LOG.e(t);
        }

        return roundedCornerBitmap;
    }


    /**
     * Builds one listener for network results and one for cache results, both parsing into tClass
     * and feeding the same callback; the URL is passed through PluginRely.appendURLParam and the
     * request type comes from the cache mode.
     */
    public static <T> void fetch(CacheMode cm, String url, Class<T> tClass, final FetchCallback<T> callback) {
        final JsonFetchListener listener = new JsonFetchListener(tClass, callback);
        final JsonFetchCacheListener cacheListener = new JsonFetchCacheListener(tClass, callback);
        PluginRely.getUrlString(cm.getRequstType(), PluginRely.appendURLParam(url), listener, cacheListener);
    }


    /**
     * Does nothing for a null view or one without a parent.
     */
    public static void removeView(View child) {
        if (child == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) child.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(child);
        }
    }
    /**
     * 设置TextView 文字是否可见由 text 决定
     */
    public static void setTextViewIfNotNull(TextView tv, String text) {
        // Shows and sets the text when it is non-empty and not the literal "null" in any case;
        // otherwise hides the view and clears its text, so no earlier text is left on a hidden
        // view.
        if (tv == null) {
            return;
        }
        if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase("null")) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
            tv.setText("");
        }
    }

    /**
     * Same superclass walk as getField, then writes the value. A null object or empty name does
     * nothing; a missing field prints a message to System.err and a failed write prints its stack
     * trace, and neither case throws.
     */
    public static void setField(Object obj, String fieldName, Object fieldValue) {
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        Class cls = obj.getClass();
        Field field = null;
        while (field == null) {
            try {
                field = cls.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Throwable e) {

            }

            if (field == null) {
                cls = cls.getSuperclass();
                if (cls == null) {
                    break;
                } else {
                    continue;
                }
            }
        }

        if (field != null) {
            try {
                field.set(obj, fieldValue);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            System.err.print(fieldName + " is not found in " + obj.getClass().getName());
        }
    }


    /**
     * True for a path starting with /zytc/public/index.php together with ca=Vip.Index, for a path
     * starting with /zyuc/points/mall/index, or for pImmersive=1 in the query. A URL that fails to
     * parse, or has no path, gives false.
     */
    public static boolean isEnablePImmersiveModeByUrl(String url) {
        boolean enablePImmersiveModeByUrl = false;
        try {
            Uri uri = Uri.parse(url);
            boolean isVipActivity = uri.getPath().startsWith("/zytc/public/index.php") && "Vip.Index".equals(uri.getQueryParameter("ca"));
            boolean sign = uri.getPath().startsWith("/zyuc/points/mall/index");

            enablePImmersiveModeByUrl = isVipActivity
                    || sign
                    || "1".equals(uri.getQueryParameter("pImmersive"));
        } catch (Throwable t) {
        }
        return enablePImmersiveModeByUrl;
    }

}
