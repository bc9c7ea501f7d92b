/*
 * Static helpers for the group plugin. They cover unit conversion and debounce checks, cover and
 * image loading through the host bitmap cache, multipart image upload, login-URL parsing,
 * navigation-bar and orientation queries, reflection accessors, per-user flags stored in
 * SPHelperTemp, and small view, drawable and animation utilities. Many calls delegate to the host
 * through PluginRely, K12Rely and MineRely, and several branches depend on the host version code
 * from K12Rely.getVersionCode(). The image helpers share one pattern: derive a cache key, tag the
 * view with it, show a live cached bitmap if there is one, and otherwise show a default and start
 * an asynchronous request. The two debounce timestamps are the class's mutable static state, and
 * every caller of the quick-click and quick-load checks shares them.
 */
package com.torbedor.k12.group.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import androidx.recyclerview.widget.RecyclerView;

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
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.ui.dialog.CommentInputManager;
import com.torbedor.k12.group.ui.widget.BookCoverView;
import com.torbedor.k12.group.ui.widget.CoverImageView;
import com.torbedor.k12.group.ui.image.callback.ImageLoadCallback;
import com.torbedor.k12.group.view.CacheScrollListener;
import com.torbedor.k12.group.view.FetchCallback;
import com.torbedor.k12.group.view.UploadEventListener;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Every member is static. The debounce timestamps below are process-wide, so all callers of
 * inQuickClick share one window and all callers of inQuickWebLoaded share another.
 */
public final class CommonUtil {
    /**
     * Template that getPaint copies. Nothing in this class modifies it, so each copy starts from
     * the settings of a freshly constructed Paint.
     */
    private static final Paint basePaint = new Paint();
    /**
     * The value -1 means no click has been seen yet. The first check then sees a difference of now
     * + 1 ms, which exceeds any ordinary window and returns false.
     */
    private static long lastQuickClickTime = -1;
    private static long lastWebLoadedTime = -1;

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font-size setting, and adding 0.5 before truncating
        // rounds to the nearest pixel. For example, 13sp at scale 2.75 gives 35.75 + 0.5 = 36.25,
        // which becomes 36.
        final float fontScale = PluginRely.getAppContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 请使用{@link #dipToPixel2(Context, int)}替代
     */
    @Deprecated
    public static int dipToPixel(Context ctx, final int intDIP) {
        // Adding 1 before truncating gives one pixel more than the rounded value in most cases.
        // For example, 10dp at density 3 gives 30 + 1 = 31, while dipToPixel2 gives 30. The two
        // overloads below use the same rule.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intDIP,
                ctx.getResources().getDisplayMetrics()) + 1.F);
    }

    /**
     * 请使用{@link #dipToPixel2(Context, int)}替代
     */
    @Deprecated
    public static int dipToPixel(Context ctx, final float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                ctx.getResources().getDisplayMetrics()) + 1.F);
    }

    /**
     * 请使用{@link #dipToPixel2(Context, int)}替代
     */
    @Deprecated
    public static int dipToPixel(Resources resources, final int intDIP) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intDIP,
                resources.getDisplayMetrics()) + 1.F);
    }

    public static int dipToPixel2(Context ctx, final int intDIP) {
        // Uses plain density, not scaledDensity, so the font-size setting has no effect here.
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds half up. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, which becomes 8.
        return (int) (intDIP * scale + 0.5f);
    }

    public static boolean isRecycle(Bitmap bitmap) {
        // Treats null as recycled, so callers can test for both a missing bitmap and a dead one
        // with a single check.
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isEmpty(String s) {
        // Trims first, so a whitespace-only string counts as empty. TextUtils.isEmpty, used
        // elsewhere in this class, does not trim.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(Collection s) {
        return s == null || s.size() == 0;
    }

    public static boolean isEmpty(Map s) {
        return s == null || s.size() == 0;
    }

    /**
     * 间隔500毫秒直接的连续点击不生效
     */
    public static boolean inQuickClick() {
        return inQuickClick(500);
    }

    public static boolean inQuickClick(long ms) {
        // True only when the elapsed time is strictly between 0 and ms. With ms = 500, a call at
        // 1000 followed by one at 1300 gives 300, so the second returns true. Two calls in the
        // same millisecond give 0 and return false.
        boolean in = ((System.currentTimeMillis() - lastQuickClickTime) > 0)
                && ((System.currentTimeMillis() - lastQuickClickTime) < ms);
        // The timestamp moves forward on every call, including rejected ones. With a 500 ms
        // window, taps every 300 ms keep returning true until there is a pause of at least 500 ms.
        lastQuickClickTime = System.currentTimeMillis();
        return in;
    }

    /**
     * 页面连续加载事件间隔200毫秒直接的连续加载不生效
     */
    public static boolean inQuickWebLoaded() {
        return inQuickWebLoaded(200);
    }

    public static boolean inQuickWebLoaded(long delay) {
        // Same rule as inQuickClick, but it keeps its own timestamp, so clicks and page loads
        // never affect each other's window.
        boolean in = (System.currentTimeMillis() - lastWebLoadedTime) > 0
                && (System.currentTimeMillis() - lastWebLoadedTime) < delay;
        lastWebLoadedTime = System.currentTimeMillis();
        return in;
    }

    public static String makePageUrl(String funcID) {
        return "page://main/" + funcID;
    }

    public static String makePluginUrl(final String URL) {
        return "plugin://" + URL;
    }

    public static void setCover(BookCoverView bookCoverView, final String coverPath) {
        // The cast picks the overload that takes an ImageLoadCallback. A bare null could also
        // match other three-argument setCover overloads.
        setCover(bookCoverView, coverPath, (ImageLoadCallback) null);
    }

    /**
     * 设置书籍封面
     */
    public static void setCover(BookCoverView bookCoverView, final String coverUrl,//
                                final ImageLoadCallback callback) {
        // The cache key comes from the host's hash of the URL, so the same URL maps to the same
        // cache entry wherever this overload is used.
        setCover(bookCoverView, coverUrl, callback, PluginRely.getDownloadFullIconPathHashCode(coverUrl));
    }

    /**
     * 设置书籍封面
     */
    public static void setCover(BookCoverView bookCoverView, final String coverUrl,//
                                final ImageLoadCallback callback, final String cachKey) {
        // A width and height of 0 are passed straight on to the cache request, with no size given.
        setCover(bookCoverView, coverUrl, callback, cachKey, 0, 0);
    }

    /**
     * 设置书籍封面，同来 bookCoverView，带图片宽高参数
     */
    public static void setCover(BookCoverView bookCoverView, //
                                final String coverUrl, final int width, final int height) {
        setCover(bookCoverView, coverUrl, null, PluginRely.getDownloadFullIconPathHashCode(coverUrl), width, height);
    }

    /**
     * 设置书籍封面，同来 bookCoverView，带缓存key和图片宽高参数
     *
     * @param bookCoverView 封面控件
     * @param coverUrl      封面地址
     * @param callback      加载结果回调
     * @param cachKey       缓存key
     * @param width         图片宽度
     * @param height        图片高度
     */
    public static void setCover(BookCoverView bookCoverView, final String coverUrl,//
                                final ImageLoadCallback callback, final String cachKey, int width, int height) {
        if (bookCoverView == null) {
            return;
        }
        // resetCover runs first on every path after the null check, before the view shows either
        // the default or a bitmap.
        bookCoverView.resetCover();
        if (TextUtils.isEmpty(coverUrl)) {
            // With no URL, the tag is cleared to an empty string, the default cover is shown, and
            // the callback's onFail(null) runs at once on the caller's thread.
            bookCoverView.setTag("");
            bookCoverView.setCoverDefault();
            if (callback != null) {
                callback.onFail(null);
            }
        } else {
            // The tag holds the cache key of the image this view was last asked to show.
            bookCoverView.setTag(cachKey);
            final Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(cachKey);
            // On a cache hit the bitmap is shown at once with false as its second argument, and
            // onSuccess(null) runs on the caller's thread before this method returns.
            if (!isRecycle(bitmap)) {
                bookCoverView.setImageBitmap(bitmap, false);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } else {
                // On a miss the default cover stays visible while volleyGetWh fetches the image.
                // CoverImageLoadHandler receives both the view and the callback.
                bookCoverView.setCoverDefault();
                PluginRely.volleyGetWh(new CoverImageLoadHandler(bookCoverView, callback), coverUrl, cachKey, width, height);
            }
        }
    }

    /**
     * 设置普通图片，同来 ImageView
     * <p>
     * 缓存key通过getDownloadFullIconPathHashCode(String imageUrl)获取。
     *
     * @param imageView
     * @param coverUrl
     * @param defBg
     */
    public static void setCover(ImageView imageView, final String coverUrl, //
                                final Drawable defBg) {
        if (imageView == null) {
            return;
        }

        // Same flow as the BookCoverView variant, but with no callback. defBg serves as both the
        // empty-URL image and the placeholder while loading.
        if (TextUtils.isEmpty(coverUrl)) {
            imageView.setTag("");
            imageView.setImageDrawable(defBg);
        } else {
            final String cachKey = PluginRely.getDownloadFullIconPathHashCode(coverUrl);
            imageView.setTag(cachKey);
            final Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(
                    cachKey);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(defBg);
                // The cache lookup above takes no size, and the request asks for width and height
                // 0.
                PluginRely.volleyGetWh(new ViewLoadCallback(imageView, defBg), coverUrl, cachKey, 0, 0);
            }
        }
    }

    public static void setCover(ImageView imageView, final String coverUrl, int width, int height, final Drawable defBg) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(coverUrl)) {
            imageView.setTag("");
            imageView.setImageDrawable(defBg);
        } else {
            final String cachKey = PluginRely.getDownloadFullIconPathHashCode(coverUrl);
            imageView.setTag(cachKey);
            // The cache is looked up with the same width and height that are later passed to
            // volleyGetWh, so the lookup and the request use matching sizes.
            final Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(
                    cachKey,
                    width,
                    height);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(defBg);
                // DrawableFallbackListener is given defBg together with the view.
                PluginRely.volleyGetWh(new DrawableFallbackListener(imageView, defBg), coverUrl, cachKey, width, height);
            }
        }
    }

    /**
     * 设置普通图片，指定宽高，同来 CoverImageView
     * <p>
     * 缓存key通过getDownloadFullIconPathHashCode(String imageUrl)获取。
     *
     * @param coverImageView
     * @param coverUrl
     * @param width
     * @param height
     */
    public static void setCover(CoverImageView coverImageView, final String coverUrl, int width, int height) {
        if (coverImageView == null) {
            return;
        }

        // CoverImageView variant: both the empty-URL case and a cache miss show setCoverDefault(),
        // and CoverBackgroundListener receives only the view.
        if (TextUtils.isEmpty(coverUrl)) {
            coverImageView.setTag("");
            coverImageView.setCoverDefault();
        } else {
            final String cachKey = PluginRely.getDownloadFullIconPathHashCode(coverUrl);
            coverImageView.setTag(cachKey);
            final Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(cachKey, width, height);
            if (bitmap != null && !bitmap.isRecycled()) {
                coverImageView.setImageBitmap(bitmap);
            } else {
                coverImageView.setCoverDefault();
                PluginRely.volleyGetWh(new CoverBackgroundListener(coverImageView), coverUrl, cachKey, width, height);
            }
        }
    }

    /**
     * 根据本地路径设置书籍封面，路径为空时显示默认封面
     *
     * @param path
     * @param bookCoverView
     */
    public static void setCoverPath(final String path, BookCoverView bookCoverView, int width, int height) {
        if (bookCoverView == null) {
            return;
        }
        bookCoverView.resetCover();
        // The local path itself serves as both the tag and the cache key, with no hashing.
        if (TextUtils.isEmpty(path)) {
            bookCoverView.setTag("");
            bookCoverView.setCoverDefault();
        } else {
            bookCoverView.setTag(path);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(path, width, height);
            // On a cache miss, VolleyLoader.get loads the bitmap on the calling thread. Whatever
            // it returns is shown, with no null check.
            bookCoverView.setImageBitmap(isRecycle(bitmap) ? VolleyLoader.getInstance().get(
                    path, width, height) : bitmap, false);
        }
    }

    /**
     * Hide views at once
     */
    public static void hideView(View... views) {
        // Null entries are skipped. GONE also removes each view from layout, unlike INVISIBLE.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show views at once
     */
    public static void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when display height/ width >= 19/10, and returns false
     * otherwise.
     */
    public static boolean isAspectRadioBeyond2(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // For example, 1080x2340 gives 2.17 and returns true, while 1080x1920 gives 1.78 and
        // returns false. Both values are cast to float first, so the division is not integer
        // division.
        return (float) dm.heightPixels / (float) dm.widthPixels >= 1.9;
    }

    public static <T> void onFetchSuccess(final FetchCallback<T> callback, final T response, final boolean isCache) {
        // Wraps the result in FetchSuccessTask and posts it with PluginRely.runOnUiThread, so the
        // callback does not run on the fetching thread. isCache is passed through unchanged.
        PluginRely.runOnUiThread(new FetchSuccessTask<T>(callback, response, isCache));
    }

    public static void onFetchFail(final FetchCallback callback, final int errorCode, final String message) {
        // Failure counterpart of onFetchSuccess: the error code and message are posted to the UI
        // thread through FetchFailTask.
        PluginRely.runOnUiThread(new FetchFailTask(callback, errorCode, message));
    }

    public static void setPauseOnScrollListener(RecyclerView view, RecyclerView.OnScrollListener yourListener) {
        if (view == null) {
            // A null view is rejected with an exception rather than ignored, unlike most helpers
            // in this class.
            throw new IllegalArgumentException("view 不能为空");
        }
        RecyclerView.OnScrollListener listener = null;
        // Levels 1 to 3 wrap yourListener in a CacheScrollListener whose two flags go from both
        // true, to only the second true, to both false. Any other level leaves listener unset.
        switch (ImageMemoryLevels.getAppMemeryLevel(PluginRely.getAppContext())) {
            case 1:
                listener = new CacheScrollListener(true, true, yourListener);
                break;
            case 2:
                listener = new CacheScrollListener(false, true, yourListener);
                break;
            case 3:
                listener = new CacheScrollListener(false, false, yourListener);
                break;
            default:
                break;
        }
        view.addOnScrollListener(listener);
    }

    /**
     * Returns the distance from pointA to pointB. x means abscissa and y means
     * ordinate.
     * ((pointA.x, pointA.y), (pointB.x, pointB.y))
     */
    public static int calculateA2B(Point pointA, Point pointB) {
        int x = pointA.x - pointB.x;
        int y = pointA.y - pointB.y;
        // Euclidean distance, truncated to int. For example, (0,0) and (3,4) give sqrt(9 + 16) =
        // 5.
        return (int) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Returns a new copy of the base paint.
     */
    public static Paint getPaint() {
        return getPaint(0);
    }

    /**
     * Returns a new copy of the base paint with flags and dithering.
     *
     * @param flags
     */
    public static Paint getPaint(int flags) {
        // The copy constructor leaves the shared basePaint unchanged.
        Paint newPaint = new Paint(basePaint);
        // setFlags replaces the whole flag set, so the result is exactly DITHER_FLAG combined with
        // flags. For example, getPaint() yields a paint with only dithering on.
        newPaint.setFlags(Paint.DITHER_FLAG | flags);
        return newPaint;
    }

    /**
     * 压缩或旋转图片后以multipart方式上传
     *
     * @param filePath
     * @param uploadUrl
     */
    public static void uploadFile(String filePath, String uploadUrl, UploadEventListener listener) {
        // A network type of -1 ends the upload before any file work. Code 3 is the failure code
        // used on every error path below, and code 1 marks success.
        if (PluginRely.getNetTypeImmediately() == -1) {
            if (listener != null) {
                listener.onUploadEvent(3, "图片上传失败，请检查网络状态");
            }
            return;
        }
        // Only the part after the last '/' is sent as the multipart filename.
        final String newName = CommonUtil.getName(filePath);
        final String PREFIX = "--";
        // This token is the multipart boundary. It must match in the Content-Type header and in
        // both the opening and closing delimiters written below.
        final String CHANNEL = "72D4CD655314C423";
        final String LINE_END = "\r\n";
        // The opening delimiter is CRLF, "--", CHANNEL, CRLF. It is written directly before the
        // part header, so the body starts with a blank line.
        String BOUNDARY = "\r\n" + PREFIX + CHANNEL + LINE_END;
        HttpURLConnection httpConn = null;
        DataOutputStream ds = null;
        FileInputStream fs = null;
        BufferedReader postReader = null;
        String filePath2Upload = null;
        //解析旋转角度
        int rotateDegree = 0;
        // wh[0] and wh[1] hold width and height. They are filled from EXIF only when the
        // orientation is undefined; otherwise they are read from the final file further down.
        int[] wh = new int[2];
        try {
            try {
                ExifInterface exifInterface = new ExifInterface(filePath);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotateDegree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotateDegree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotateDegree = 270;
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        int imageWidth = parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH), 0);
                        int ImageLength = parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH), 0);
                        wh[0] = imageWidth;
                        wh[1] = ImageLength;
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotateDegree = 0;
                        break;
                }
            } catch (Throwable ex) {
                // Any EXIF failure is logged and treated as no rotation, so the upload continues.
                LOG.e(ex);
                rotateDegree = 0;
            }
            // The header string returned by getFileHeader is compared with two constants. A match
            // on either, or any non-zero rotation, sends the image through the bitmap re-encoding
            // branch.
            String str = CommentInputManager.getFileHeader(filePath);
            boolean isGif = "474946".equals(str);
            boolean isRiff = "524946".equals(str);
            if (rotateDegree != 0 || isGif || isRiff) {
                // The bitmap is taken from the host cache first and, if missing or recycled,
                // decoded from the file with size 0,0.
                Bitmap bitmap = PluginRely.getCachedBitmap(filePath);//先从缓存中取
                if (isRecycle(bitmap)) {
                    bitmap = VolleyLoader.getInstance().get(filePath, 0, 0);
                }
                // The temporary file in the cache directory is named by the current time in
                // milliseconds. delete() removes any leftover file with the same name before the
                // compressed output is written.
                File filePath2UploadObj = new File(PluginRely.getCacheDir() + System.currentTimeMillis());
                if (!filePath2UploadObj.getParentFile().exists()) {
                    filePath2UploadObj.getParentFile().mkdirs();
                }
                filePath2UploadObj.delete();

                // Only the rotation is skipped for the two header-matched formats; they are still
                // decoded and recompressed.
                if (!isGif && !isRiff) {
                    //gif,riff图片不旋转
                    bitmap = BitmapUtil.rotateBitmap(rotateDegree, bitmap);
                }
                BitmapUtil.compressImage(bitmap, filePath2UploadObj);
                filePath2Upload = filePath2UploadObj.getAbsolutePath();
            } else {

                File filePath2UploadObj = new File(filePath);
                // Files over 1,200,000 bytes are compressed into a cache file, and if compression
                // fails the upload stops with code 3. Smaller files are sent unchanged from their
                // original path.
                if (filePath2UploadObj.length() > 1200000L) {
                    filePath2UploadObj = new File(PluginRely.getCacheDir() + System.currentTimeMillis());
                    if (!filePath2UploadObj.getParentFile().exists()) {
                        filePath2UploadObj.getParentFile().mkdirs();
                    }
                    filePath2UploadObj.delete();
                    if (!BitmapUtil.compressImage(filePath, filePath2UploadObj)) {
                        if (listener != null) {
                            listener.onUploadEvent(3, "解析图片出错:");
                        }
                        return;
                    }
                }
                filePath2Upload = filePath2UploadObj.getAbsolutePath();
            }
            //如果为0 就去读整张图片的宽高
            if (wh[0] <= 0 || wh[1] <= 0) {
                BitmapUtil.readImageWH(filePath2Upload, wh);
            }
        } catch (Throwable ex) {
            // Any failure while preparing the file, including out-of-memory errors (it catches
            // Throwable), reports code 3 with the exception text and returns before any connection
            // is opened.
            System.gc();
            if (listener != null) {
                listener.onUploadEvent(3, "解析图片出错:" + ex.toString());
            }
            return;
        }

        try {
            StringBuilder uploadURLSbu = new StringBuilder(uploadUrl);
            if (uploadUrl.contains("?")) {
                uploadURLSbu.append("&w=").append(wh[0]);
            } else {
                uploadURLSbu.append("?w=").append(wh[0]);
            }
            uploadURLSbu.append("&h=").append(wh[1]);
            uploadUrl = uploadURLSbu.toString();
            URL url = new URL(uploadUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            // 5 s to connect and 30 s for each read.
            httpConn.setConnectTimeout(5000);
            httpConn.setReadTimeout(30000);
            httpConn.setDoOutput(true);// 允许输出
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false); // 不允许使用缓存
            httpConn.setRequestMethod("POST"); // 请求方式
            httpConn.setRequestProperty("Accept", "*/*");
            httpConn.setRequestProperty("Connection", "keep-alive");
            // The boundary named here must be the same CHANNEL token used in the body, or the
            // server cannot split the parts.
            httpConn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + CHANNEL);
            httpConn.setRequestProperty("Content-Encoding", "gzip");

            ds = new DataOutputStream(
                    httpConn.getOutputStream());

            String line = "";
            // A single part with field name "img". It is always labelled image/jpeg, whatever
            // format the file has, and the blank line after the headers ends the part header.
            ds.write((BOUNDARY + line + "Content-Disposition: form-data; name=\"img\"; filename=\"" + newName + "\"" + LINE_END + "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes());

            fs = new FileInputStream(filePath2Upload);
            DataInputStream ds2 = new DataInputStream(fs);
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies the file into the request body in 1 KB chunks.
            while ((length = ds2.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }
            ds2.close();
            fs.close();
            // The closing delimiter is CRLF, "--", CHANNEL, "--", CRLF. It ends the multipart body
            // before the response is read.
            ds.write((LINE_END + PREFIX + CHANNEL + PREFIX + LINE_END).getBytes());
            ds.flush();
            ds.close();

            // get response
            StringBuilder sb2 = new StringBuilder();
            // Reading the input stream sends the request and waits for the reply. Each line is
            // joined with "\n", including after the last one, and the whole text is passed to the
            // listener with code 1.
            postReader = new BufferedReader(
                    new InputStreamReader(httpConn.getInputStream()));
            String line2 = "";
            while ((line2 = postReader.readLine()) != null) {
                sb2.append(line2).append("\n");
            }
            postReader.close();
            if (listener != null) {
                listener.onUploadEvent(1, sb2.toString());
            }
        } catch (Throwable ex) {
            if (listener != null) {
                listener.onUploadEvent(3, "上传图片出错:" + ex.toString());
            }
            System.gc();
        } finally {
            // Closes again any stream left open when an exception interrupted the try block.
            // close() logs any exception instead of throwing it, so the later closes and
            // disconnect still run.
            close(fs);
            close(ds);
            close(postReader);
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    public static void exifInterface(String filePath) {
        try {
            long t1 = System.currentTimeMillis();
            // Reads and logs a fixed list of EXIF tags together with the time the reads took. It
            // then writes PluginRely.getUserName() into each tag in a second list and saves the
            // file. Any failure is logged, and the method returns normally.
            ExifInterface exifInterface = new ExifInterface(filePath);

            String UserComment = exifInterface.getAttribute(ExifInterface.TAG_USER_COMMENT);
            String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            String flash = exifInterface.getAttribute(ExifInterface.TAG_FLASH);
            String imageLength = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            String imageWidth = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String exposureTime = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            String aperture = exifInterface.getAttribute(ExifInterface.TAG_FNUMBER);
            String isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            String dateTimeDig = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
            String subSecTime = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME);
            String subSecTimeOrig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG);
            String subSecTimeDig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG);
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
            LOG.e("exifInterface## exposureTime=" + exposureTime);
            LOG.e("exifInterface## aperture=" + aperture);
            LOG.e("exifInterface## isoSpeedRatings=" + isoSpeedRatings);
            LOG.e("exifInterface## dateTimeDigitized=" + dateTimeDig);
            LOG.e("exifInterface## subSecTime=" + subSecTime);
            LOG.e("exifInterface## subSecTimeOrig=" + subSecTimeOrig);
            LOG.e("exifInterface## subSecTimeDig=" + subSecTimeDig);
            LOG.e("exifInterface## altitude=" + altitude);
            LOG.e("exifInterface## altitudeRef=" + altitudeRef);
            LOG.e("exifInterface## gpsTimeStamp=" + gpsTimeStamp);
            LOG.e("exifInterface## gpsDateStamp=" + gpsDateStamp);
            LOG.e("exifInterface## whiteBalance=" + whiteBalance);
            LOG.e("exifInterface## focalLength=" + focalLength);
            LOG.e("exifInterface## processingMethod=" + processingMethod);

            LOG.e("exifInterface ## UserComment=" + UserComment);

            long t2 = System.currentTimeMillis();
            LOG.e("exifInterface read cost:" + (t2 - t1));

            // setAttribute only changes the in-memory values; nothing reaches the file until
            // saveAttributes below.
            exifInterface.setAttribute(ExifInterface.TAG_USER_COMMENT, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_MAKE, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_FNUMBER, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_WHITE_BALANCE, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, PluginRely.getUserName());
            exifInterface.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, PluginRely.getUserName());

            long t3 = System.currentTimeMillis();
            exifInterface.saveAttributes();
            long t4 = System.currentTimeMillis();
            LOG.e("exifInterface saveAttributes cost:" + (t4 - t3));
        } catch (Throwable ex) {
            LOG.e(ex);
        }
    }

    public static int parseInt(String src, int defValue) {
        try {
            // Any failure returns defValue, including null input, "12a" or a value outside int
            // range. For example, parseInt(null, 0) returns 0.
            return Integer.parseInt(src);
        } catch (Throwable e) {
            return defValue;
        }
    }

    public static String getName(String filePath) {
        try {
            // For example, "/a/b/c.jpg" gives "c.jpg". A path with no '/' gives the whole string,
            // because lastIndexOf returns -1 and the substring starts at 0. A null path throws
            // inside the try, so "" is returned.
            return filePath.substring(filePath.lastIndexOf('/') + 1);
        } catch (Exception e) {
            return "";
        }
    }

    public static void addSignParam(Map<String, String> params) {
        PluginRely.addSignParam(params);
    }

    public static final String getUrledParamStr2(Map<String, String> params, String excludedKey) {
        // Keeps null values as "key=". For example, {a:"1", b:null} with excludedKey "c" gives
        // "a=1&b=" (in map iteration order), whereas getUrledParamStr gives "a=1". Keys that are
        // empty or equal to excludedKey are always dropped.
        StringBuilder sb = new StringBuilder(10);
        sb.setLength(0);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (!TextUtils.isEmpty(key) && !key.equals(excludedKey)) {
                    sb.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(value)).append("&");
                }
            }
        }
        String temp = sb.toString();
        if (temp.length() > 0) {
            // Removes the trailing '&' added after the last pair. If nothing was appended, the
            // result is an empty string.
            temp = temp.substring(0, temp.length() - 1);
        } else {
            temp = "";
        }
        return temp;
    }

    public static final String getUrledParamStr(Map<String, String> params, String excludedKey) {
        StringBuilder sb = new StringBuilder(10);
        sb.setLength(0);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                String val = entry.getValue();
                // Unlike getUrledParamStr2, this version drops any pair whose value is null or
                // empty, as well as empty keys and excludedKey.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val) && !key.equals(excludedKey)) {
                    sb.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue())).append("&");
                }
            }
        }
        String temp = sb.toString();
        if (temp.length() > 0) {
            temp = temp.substring(0, temp.length() - 1);
        } else {
            temp = "";
        }
        return temp;
    }

    /**
     * @param src
     * @return 参数为空 或者 等于"null" 时返回true
     */
    public static boolean isEmptyNull(String src) {
        // For example, null, "  " and "NULL" all return true, while "nul" returns false. The
        // comparison ignores case.
        boolean isTrue = isEmpty(src);
        if (!isTrue) {
            isTrue = src.equalsIgnoreCase("null");
        }
        return isTrue;
    }

    public static boolean isLoginFromUrl(String url) {
        try {
            Uri loginUri = Uri.parse(url);
            String unionID = loginUri.getQueryParameter("ku");
            String kt = loginUri.getQueryParameter("kt");
            String openID = loginUri.getQueryParameter("zysid");
            String userCode = loginUri.getQueryParameter("rgt");
            String userName = loginUri.getQueryParameter("usr");
            String userAvatarUrl = loginUri.getQueryParameter("p1");
            // True only when all six query parameters are present and non-empty. A missing one, or
            // a parse failure, returns false.
            return (!TextUtils.isEmpty(unionID)) && (!TextUtils.isEmpty(kt))
                    && (!TextUtils.isEmpty(openID)) && (!TextUtils.isEmpty(userCode))
                    && (!TextUtils.isEmpty(userName)) && (!TextUtils.isEmpty(userAvatarUrl));
        } catch (Throwable th) {
            LOG.e(th);
            return false;
        }
    }

    /**
     * 解析Url中的usr 如果两个链接比较 usr 一样则返回false 不一样则 返回 true;
     *
     * @param loginUrl1 Uri1
     * @param loginUrl2 Uri2
     * @return 是否变化  usr : 有变化返回true  没有变化返回false
     */
    public static boolean isUserNameChange(String loginUrl1, String loginUrl2) {
        // Starts as "changed". Only equal usr values clear it, and that includes both being
        // absent, since isStrEq treats two nulls as equal. A parse exception counts as a change.
        boolean result = true;
        try {
            Uri loginUri1 = Uri.parse(loginUrl1);
            String userName1 = loginUri1.getQueryParameter("usr");
            Uri loginUri2 = Uri.parse(loginUrl2);
            String userName2 = loginUri2.getQueryParameter("usr");
            if (isStrEq(userName1, userName2)) {
                result = false;
            }
        } catch (Throwable th) {
            return true;
        }
        return result;
    }

    public static boolean isAccountChange(String loginUrl1, String loginUrl2) {
        // Compares five parameters; p1 is not among them. Any difference, or an exception, returns
        // true. The empty-string initial values are overwritten by getQueryParameter, which may
        // return null, and isStrEq handles null.
        boolean result = true;
        String unionID1 = "";
        String kt1 = "";
        String openID1 = "";
        String userCode1 = "";
        String userName1 = "";
        try {
            Uri loginUri1 = Uri.parse(loginUrl1);
            unionID1 = loginUri1.getQueryParameter("ku");
            kt1 = loginUri1.getQueryParameter("kt");
            userName1 = loginUri1.getQueryParameter("usr");
            openID1 = loginUri1.getQueryParameter("zysid");
            userCode1 = loginUri1.getQueryParameter("rgt");

            String unionID2 = "";
            String kt2 = "";
            String openID2 = "";
            String userCode2 = "";
            String userName2 = "";
            Uri loginUri2 = Uri.parse(loginUrl2);
            unionID2 = loginUri2.getQueryParameter("ku");
            kt2 = loginUri2.getQueryParameter("kt");
            userName2 = loginUri2.getQueryParameter("usr");
            openID2 = loginUri2.getQueryParameter("zysid");
            userCode2 = loginUri2.getQueryParameter("rgt");
            if (isStrEq(unionID1, unionID2) && isStrEq(kt1, kt2)
                    && isStrEq(userName1, userName2) && isStrEq(openID1, openID2)
                    && isStrEq(userCode1, userCode2)) {
                result = false;
            }
        } catch (Throwable th) {
            return true;
        }
        return result;
    }

    /**
     * Null-safe equality: two nulls are equal, and null is never equal to a non-null string.
     * strEquals below uses the same logic.
     */
    public static boolean isStrEq(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        } else {
            return str1.equals(str2);
        }
    }

    public static String toConversion(String url) {
        StringBuilder sbu = new StringBuilder();
        try {
            int idx = url.indexOf("?");
            int l = url.length();
            sbu.append(PluginRely.appendURLParam(url.substring(0, idx)));
            if (idx > 0) {
                String param = url.substring(idx + 1, l);
                String arr[] = param.split("&");
                for (String s : arr) {
                    // The first four prefixes have no '=', so they also drop any parameter whose
                    // name merely starts with them, for example "usrx=1". The regex drops p
                    // followed by digits, such as p1 and p12.
                    if (s.startsWith("usr") || //
                            s.startsWith("rgt") || //
                            s.startsWith("zysid") || //
                            s.startsWith("zyeid") || //
                            s.startsWith("p1=") || //
                            s.startsWith("ku=") || //
                            s.startsWith("kt=") || //
                            s.startsWith("pc=") || //
                            s.matches("p[0-9]+=.*")) {
                        continue;
                    }
                    sbu.append("&").append(s);
                }
            }
        } catch (Exception e) {
            sbu.setLength(0);
            sbu.append(url);
        }
        return sbu.toString();
    }

    public static void hideSoftInputWindow(BaseFragment f) {
        InputMethodManager imm = ((InputMethodManager) f.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // The hide request is made only when the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(f.getView().getWindowToken(), 0);
        }
    }

    public static void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        final InputMethodManager imm = ((InputMethodManager) PluginRely.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // The view must be focusable and focused before showSoftInput can target it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        try {
            boolean success = imm.showSoftInput(view, 0);
            // If the first request is refused, one retry is posted 200 ms later through
            // ShowKeyboardTask. A RuntimeException from the input method manager is ignored.
            if (!success) {
                view.postDelayed(new ShowKeyboardTask(imm, view), 200);
            }
        } catch (RuntimeException e) {
        }
    }

    public static Drawable getShapeDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so pressed and selected must come
        // before the empty state set, which matches every state. Adding the empty set first would
        // hide the other two.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * 返回一个指定背景色、描边颜色、描边宽度、4角圆度的shape背景
     *
     * @param backgroundColor 背景色
     * @param strokeColor     描边颜色
     * @param strokeWidth     描边宽度
     * @param cornorRadiu     4角圆度
     * @return shape背景
     */
    public static GradientDrawable getShapeDrawable(int backgroundColor, int strokeColor, int strokeWidth, float cornorRadiu) {
        // The stroke is drawn inside the same shape as the fill, and a cornorRadiu of 0 gives
        // square corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(cornorRadiu);
        return gradientDrawable;
    }

    /**
     * 返回一个指定背景色、描边颜色、描边宽度、4角不同圆度的shape背景
     *
     * @param backgroundColor 背景色
     * @param strokeColor     描边颜色
     * @param strokeWidth     描边宽度
     * @param radiu           4角不同圆度数组,必须是包含8个数据的浮点数组,否则无效
     * @return shape背景
     */
    public static GradientDrawable getShapeDrawable(int backgroundColor, int strokeColor, int strokeWidth, float[] radiu) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        // The array holds two values, x and y, for each corner in the order top-left, top-right,
        // bottom-right, bottom-left.
        gradientDrawable.setCornerRadii(radiu);
        return gradientDrawable;
    }

    /**
     * 设置titlebar上的menuview按钮同步状态
     *
     * @param titleBar  共享的titlebar
     * @param menu      要设置的menu
     * @param isDisplay 是否显示
     */
    public static void setTitleBarMenuView(TitleBar titleBar, Menu menu, boolean isDisplay) {
        // Does nothing if the bar, the menu or its view is missing.
        if (titleBar == null || menu == null || menu.getMenuView() == null) {
            return;
        }
        if (isDisplay) {
            // The contains check stops the same menu view from being added twice. Removal is
            // requested whether or not the menu is present.
            if (titleBar.getMenu().contains(menu.getMenuView())) {
                return;
            }
            titleBar.addMenu(menu);
        } else {
            titleBar.removeMenu(menu);
        }
    }

    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        // Reads the framework's own boolean resource by name. An id of 0 means the resource does
        // not exist on this system.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);

            // check override flag
            String sNavBarOverride = getMainKeysProperty();
            // The system property can override the resource: "1" forces no navigation bar, "0"
            // forces one, and any other value, including null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // When the resource is missing, a device without a permanent menu key is assumed to
            // have a navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String getMainKeysProperty() {
        String result = null;
        // Reads the hidden SystemProperties.get through reflection. Below SDK 19, and on any
        // reflection failure, it returns null, which hasNavBar treats as no override.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                result = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable th) {
                result = null;
            }
        }
        return result;
    }

    /**
     * @param context 上下文
     * @return int 返回类型 底部虚拟导航栏的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when there is no bar, when gesture navigation replaces it, or when the
        // dimension resource is missing.
        if (hasNavBar(context) && !navigationGestureEnabled(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * @param context 上下文
     * @return boolean 是否启用全局(全面屏下用手势代替底部导航栏)手势来代替底部导航键
     */
    public static boolean navigationGestureEnabled(Context context) {
        int val = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            // The setting key depends on the device brand. Global settings are read first; a value
            // of 0 there, which includes an absent setting, falls back to System settings. Below
            // SDK 17 the result is always false.
            val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
            if (val == 0) {
                // Global中未取到时从System取值
                val = Settings.System.getInt(context.getContentResolver(), getDeviceInfo(), 0);
            }
        }
        return val != 0;
    }

    /**
     * 给出当前设备系统上此属性的名称
     */
    public static String getDeviceInfo() {
        // Maps the device brand, compared ignoring case, to the name of a settings key. Empty and
        // unlisted brands get the same key as the first listed brand.
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("Meitu")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("GIONEE")) {
            return "gesture_replace_navigation_bar";
        } else if (brand.equalsIgnoreCase("OnePlus")) {
            return "oneplus_fullscreen_gesture_type";
        }
        return "navigationbar_is_min";
    }

    public static void gotoBookDetail(Activity context, String bookId) {
        if (TextUtils.isEmpty(bookId)) return;
        Bundle args = new Bundle();
        args.putString("bookid", bookId);
        // An empty bookId does nothing. Otherwise the id is passed under the "bookid" key to a
        // plugin URL built with makePluginUrl.
        PluginRely.startActivityOrFragment(context, makePluginUrl("pluginwebdiff_k12bookdetail")
                + "/BookDetailFragment", args);
    }

    public static boolean isOwner(String ownerName) {
        // Case-sensitive comparison with the current user name. An empty owner name always returns
        // false.
        return !TextUtils.isEmpty(ownerName) && ownerName.equals(PluginRely.getUserName());
    }

    /**
     * 上报曝光事件
     *
     * @param eventMapData
     */
    public static void showEvent(EventMapData eventMapData) {
        PluginRely.showEvent(eventMapData);
    }

    /**
     * 上报点击事件
     *
     * @param eventMapData
     */
    public static void clickEvent(EventMapData eventMapData) {
        PluginRely.clickEvent(eventMapData);
    }

    /**
     * Walks from the object's class up through its superclasses and takes the first declaration
     * found, so a subclass field hides a superclass field with the same name.
     */
    public static Object getField(Object origin, String fieldName) {
        if (origin == null) {
            return null;
        }
        Class cls = origin.getClass();
        Field field = null;
        while (field == null && cls != null) {
            try {
                field = cls.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
                // ignore
            }
            if (field == null) {
                cls = cls.getSuperclass();
            }
        }
        // Returns null when the field is not found or cannot be read. Callers cannot tell that
        // apart from a field whose value is null.
        Object val = null;
        try {
            if (field != null) {
                val = field.get(origin);
            }
        } catch (IllegalArgumentException e) {
            LOG.E("log", e.getMessage());
        } catch (IllegalAccessException e) {
            LOG.E("log", e.getMessage());
        }
        return val;
    }

    public static boolean isLandscape(Context context) {
        // From this host version code upward, the host's own result is used and context is
        // ignored.
        if (K12Rely.getVersionCode() >= 14020553) {
            // 新版本宿主直接提供横屏判断
            return K12Rely.isLandscape();
        }
        // A null context falls back to the application context.
        if (context == null) {
            context = PluginRely.getAppContext();
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Compares configuration.orientation with four ActivityInfo portrait constants and returns
        // true only when it matches none of them. Multi-window mode always returns false.
        return configuration != null
                && configuration.orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && configuration.orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                && configuration.orientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                && configuration.orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                && !PluginRely.isInMultiWindowMode();
    }

    public static boolean isTabletDevice() {
        // Masks out the size bits, so large and xlarge layouts count as tablets.
        return (PluginRely.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)//
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isFeedLicenseShow() {
        // The key starts with the user name, so each account has its own flag. It defaults to
        // false until setFeedLicenseShow stores true.
        String key = PluginRely.getUserName() + "feed_lice_s";
        return SPHelperTemp.getInstance().getBoolean(key, false);
    }


    public static void setFeedLicenseShow() {
        String key = PluginRely.getUserName() + "feed_lice_s";
        SPHelperTemp.getInstance().setBoolean(key, true);
    }

    /**
     * 班群详情设置项中查看入群申请是否展示红点提示
     */
    public static boolean isGroupDetailApplySettingReadPointShow() {
        // Same per-user key scheme as the feed license flag. Nothing here resets it to false once
        // set.
        String key = PluginRely.getUserName() + "g_a_g_rp";
        return SPHelperTemp.getInstance().getBoolean(key, false);
    }

    /**
     * 记录一下已经显示过 查看入群申请的 新系列红点
     */
    public static void setGroupDetailApplySettingReadPointShow() {
        String key = PluginRely.getUserName() + "g_a_g_rp";
        SPHelperTemp.getInstance().setBoolean(key, true);
    }

    /**
     * 获取相册列表显示的列数
     */
    public static int getAlbumColumn(Context context) {
        // Landscape gives 6 columns, portrait tablets 5, and everything else 3. Orientation is
        // checked first, so a landscape tablet gets 6.
        return isLandscape(context) ? 6 : (isTabletDevice() ? 5 : 3);
    }

    /**
     * 获取最大宽度
     */
    public static int getAlbumMaxWidth() {
        // Uses the deprecated dipToPixel, which adds one pixel. For example, width 1080 at density
        // 3 gives (1080 - 52*2) / 3 = 325 with integer division, then 325 - 10*2 = 305.
        return (PluginRely.getDisplayWidth() - dipToPixel(PluginRely.getAppContext(), 17) * 2)
                / getAlbumColumn(PluginRely.getAppContext()) - dipToPixel(PluginRely.getAppContext(), 3) * 2;
    }

    public static void setJSCallBack(BaseFragment fragment, Intent intent, String data) {
        // Hosts at or below this version code, when given non-empty data, get an op_finish result
        // with Refresh "1" and the data is not passed. Every other case sends load_js with the
        // data as js_callback. The same result code is used in both branches.
        if (K12Rely.getVersionCode() <= 14040053 && !TextUtils.isEmpty(data)) {
            intent.putExtra("actionName", "op_finish");
            intent.putExtra("Refresh", "1");
            fragment.setResult(910027, intent);
        } else {
            intent.putExtra("actionName", "load_js");
            intent.putExtra("js_callback", data);
            fragment.setResult(910027, intent);
        }
    }

    /**
     * 主动生成一个头像控件并添加到父布局中
     */
    public static AvaterRelativeLayout generateAvatarView(Context context, RelativeLayout parent) {
        AvaterRelativeLayout avaterView;

        // context must be an Activity, or the cast throws. The host creates the avatar view and
        // registers it before it is laid out here.
        avaterView = K12Rely.getAvaterView((Activity) context);
        avaterView.setClipChildren(false);

        K12Rely.addAvaterView(avaterView);

        ViewGroup.LayoutParams orginLayoutParam = avaterView.getLayoutParams();
        // Both sides use the original width, so the avatar is square whatever its original height.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(orginLayoutParam.width, orginLayoutParam.width);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);

        int dp10 = dipToPixel2(context, 10);
        int docIconPadding = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.bookshelf_gridview_padding);
        rl.leftMargin = docIconPadding + dp10;

        // Inserted at index 0, before any existing children of parent.
        parent.addView(avaterView, 0, rl);

        K12Rely.refreshAvatar(avaterView);
        return avaterView;
    }

    public static boolean isLongPic(Context context, int ImageWidth, int ImageLength) {
        // Both sides must be positive. The length must exceed four times the screen height in
        // portrait, or four times the screen width in landscape, and also four times the image
        // width. For example, a 2000 px tall portrait screen and a 1000x9000 image give 9000 >
        // 8000 and 9000 > 4000, so it returns true.
        return ImageWidth > 0 && ImageLength > 0
                && ImageLength > ((isLandscape(context) ? PluginRely.getDisplayWidth() : PluginRely.getDisplayHeight()) << 2)
                && (ImageLength > (ImageWidth << 2));
    }

    public static int getIntValueFromUrl(String url, String key, int defValue) {
        int value = defValue;
        try {
            // A missing parameter makes Integer.valueOf(null) throw. That failure, like an
            // unparsable value, is logged and defValue is returned.
            value = Integer.valueOf(Uri.parse(url).getQueryParameter(key));
        } catch (Throwable e) {
            LOG.e(e);
        }
        return value;
    }

    public static void clearWindowFlagSecure(Window window) {
        // Acts only for host version codes in this range; on all other hosts the window flags are
        // left as they are.
        if (K12Rely.getVersionCode() > 14040053 //
                && K12Rely.getVersionCode() <= 14050253) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * @param s 源数据
     * @return 加密后数据
     */
    public static String encrypt(String s) {
        // Each char is XORed with the same constant and cast back to char, which keeps the low 16
        // bits. Calling the method again on its output therefore returns the original string. A
        // null s throws.
        char[] data = s.toCharArray();

        for (int i = 0; i < data.length; i++) {
            data[i] = (char) (data[i] ^ 0x133c654);
        }

        return new String(data);
    }


    public static void startScaleAnim(View view) {
        final String KEY_SCALE_X = "scaleX", KEY_SCALE_Y = "scaleY";
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        // Both axes shrink from 1 to 0 and grow back to 1 within 200 ms in total.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, KEY_SCALE_X, 1.0f, 0, 1.0f),
                ObjectAnimator.ofFloat(view, KEY_SCALE_Y, 1.0f, 0, 1.0f));
        animatorSet.start();
    }

    public static void setAnimSelect(View view, final boolean isSelected) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(80);
        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0);
        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0);
        // The listener is attached before start so it sees the end of the 80 ms shrink to zero.
        // The view is left at scale 0 unless SelectScaleAnimatorListener changes it.
        animatorSet.addListener(new SelectScaleAnimatorListener(view, isSelected));
        animatorSet.playTogether(scaleDown2, scaleDown1);
        animatorSet.start();
    }

    /**
     * 如果已经登录，直接执行代码；如果未登录，弹框引导登录
     *
     * @param runnable
     */
    public static void doWithCheckLogin(Activity activity, Runnable runnable) {
        // When the user is not logged in, the runnable is handed to the host login flow instead of
        // running now.
        if (PluginRely.isLoginSuccess()) {
            runnable.run();
        } else {
            PluginRely.login(activity, runnable);
        }
    }

    /**
     * 某个view及其子view清除点击事件监听器
     *
     * @param view
     */
    public static void clearClickListener(View view) {
        if (view == null) {
            return;
        }
        // Recurses depth-first, so every descendant of a ViewGroup loses its click listener, not
        // just the direct children.
        view.setOnClickListener(null);
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    clearClickListener(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    /**
     * 保存消息中心的红点数字
     */
    public static void saveMsgCount(int count) {
        // The host message is sent after the count is saved, so any receiver reads the new value.
        MineRely.saveMsgNum(count);
        PluginRely.sendMessage(910031, null);
    }

    /**
     * 保存最后一次打开消息中心的时间戳(也即红点消失的时间戳)
     *
     * @param timeStamp
     */
    public static void saveLastClearTimeStamp(String timeStamp) {
        String key = "MsgCenter_MsgNum" + PluginRely.getUserName() + "_LastClearTime";
        // An empty timestamp is stored as "-1", the same default the getter returns, so "cleared
        // with no time" and "never cleared" read the same.
        SPHelperTemp.getInstance().setString(key, TextUtils.isEmpty(timeStamp) ? "-1" : timeStamp);
    }

    /**
     * 获取最后一次打开消息中心的时间戳
     */
    public static String getLastClearTimeStamp() {
        String key = "MsgCenter_MsgNum" + PluginRely.getUserName() + "_LastClearTime";
        // The key contains the user name, so each account keeps its own timestamp.
        return SPHelperTemp.getInstance().getString(key, "-1");
    }

    /**
     * 是否显示消息红点
     */
    public static boolean isShowMsgRedPoint() {
        return MineRely.isShowMsgRedPoint();
    }

    public static String getSystemProperty(String propName) {
        Process process = null;
        BufferedReader reader = null;
        String ret = null;
        try {
            // Runs the getprop shell command and returns only the first line of its output. Any
            // failure returns null.
            process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            ret = reader.readLine();
            reader.close();
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
                reader = null;
            }
            ret = null;
        }
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
        }
        return ret;
    }

    public static int getUserCoin() {
        // Returns -1 when no value has been stored.
        return SPHelperTemp.getInstance().getInt("userCoin", -1);
    }

    /**
     * 提供一个view，获取该view的bitmap
     *
     * @param view
     */
    public static Bitmap getBitmapByView(View view) {
        if (view == null) {
            return null;
        }
        int height = view.getHeight();
        int width = view.getWidth();

        // A view that has not been laid out yet has zero size, and null is returned without
        // touching the drawing cache.
        if (height == 0 || width == 0) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();//构建绘图缓存
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = null;
        try {
            // Any Throwable while copying the drawing cache is logged and bmp stays null.
            bmp = Bitmap.createBitmap(view.getDrawingCache());
        } catch (Throwable e) {
            LOG.e(e);
        }

        // The drawing cache is turned off again after the copy.
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * 保存图片到系统相册
     */
    public static boolean saveImageToSysAlbum(Context context, Bitmap bmp) {

        if (bmp == null) {
            return false;
        }
        try {
            // The timestamp file name makes an existing file unlikely. The delete handles a name
            // collision, and the parent directory is created when missing.
            File file = new File(PluginRely.getWorkDir() + "saveImage/" + System.currentTimeMillis() + ".png");
            // 文件已存在则删除
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            String filePathString = file.getAbsolutePath();
            try {
                //发送广播通知媒体库扫描，刷新系统相册
                PluginRely.showToast("图片已保存至" + filePathString);
                // The toast and the media-scan broadcast run in their own try block, so a failure
                // there is only logged and the method still returns true because the file was
                // written.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePathString)));
            } catch (Throwable e) {
                LOG.e(e);
            }
            return true;
        } catch (Throwable e) {
            Log.e("Util", "saveImageToSysAlbum fail  ", e);
        }
        return false;
    }

    public static void close(final Cursor c) {
        if (c != null) {
            try {
                // Accepts null and logs any failure from close() instead of throwing it, so
                // cleanup code can call it unconditionally.
                c.close();
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    public static void close(final Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    public static void clearClipBoard(Context context) {
        if (context == null) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with an empty plain-text clip. Errors, such as a missing
            // clipboard service, are only logged.
            ClipData clip = ClipData.newPlainText(null, null);
            clipboard.setPrimaryClip(clip);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public final static String getDateHM(long date) {
        // A new formatter on each call, using the device's default time zone, with 24-hour format.
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
        return dateformat.format(new Date(date));
    }

    public static String getEditDate(long remoteTime) {
        // Day numbers are epoch milliseconds divided by 86,400,000, so they count whole days since
        // the epoch in UTC. A difference of 0, -1 or -2 gives a word followed by HH:mm. Any other
        // difference, future or older, gives the full date through DATE.getDateYMDHM.
        long a = PluginRely.getServerTimeOrPhoneTime() / 86400000L;
        long b = remoteTime / 86400000L;
        String date = "";
        switch ((int) (b - a)) {
            case 0:
                date = "今天";
                date = date + getDateHM(remoteTime);
                break;
            case -1:
                date = "昨天";
                date = date + getDateHM(remoteTime);
                break;
            case -2:
                date = "前天";
                date = date + getDateHM(remoteTime);
                break;
            default:
                date = DATE.getDateYMDHM(remoteTime);
                break;
        }
        return date;
    }

    public static void setActionBarBackground(View view, Context context) {
        try {
            // Below SDK 21 nothing changes. Otherwise the theme attribute is resolved to a
            // resource id and set as the background. A null context or theme returns quietly.
            if (Build.VERSION.SDK_INT >= 21) {
                TypedValue typedValue = new TypedValue();
                if (context == null) return;
                Resources.Theme theme = context.getTheme();
                if (theme == null) return;
                theme.resolveAttribute(android.R.attr.actionBarItemBackground, typedValue, true);
                view.setBackgroundResource(typedValue.resourceId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean strEquals(String one, String another) {
        if (one == null) {
            return another == null;
        } else {
            return one.equals(another);
        }
    }

    public static int getPkgVersionCode() {
        return K12Rely.getVersionCode();
    }

    public static void pushUrlParamsToBundle(String url, Bundle bundle, String... params) {
        // Copies only the listed keys that have non-empty values, so existing bundle entries for
        // missing keys are not overwritten. Parse errors are printed and otherwise ignored.
        if (TextUtils.isEmpty(url) || bundle == null || params == null || params.length == 0) return;
        try {
            Uri uri = Uri.parse(url);
            String param;
            for (String key : params) {
                param = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(param)) {
                    bundle.putString(key, param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getRoundedCornerBitmap(View view, float cornerRadius) {
        if (view == null) {
            return null;
        }
        int height = view.getHeight();
        int width = view.getWidth();

        // Returns null for an unlaid-out view, as getBitmapByView does.
        if (height == 0 || width == 0) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();//构建绘图缓存
        try {
            Bitmap bitmap = view.getDrawingCache();
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);


            paint.setAntiAlias(true);
            // Clears the new ARGB_8888 canvas to fully transparent before drawing the mask.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            // SRC_IN keeps source pixels only where the white rounded rectangle was drawn, so the
            // corners outside the radius stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            view.setDrawingCacheEnabled(false);

            return output;
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    public static <T> void fetch(CacheMode requestType, String url, Class<T> clazz, FetchCallback<T> callback) {
        // Two listeners share the same class and callback: JsonHttpListener receives the network
        // response and CacheJsonListener the cached one. The request type comes from CacheMode,
        // and the URL gets the host's common parameters appended.
        JsonHttpListener<T> jsonHttpListener = new JsonHttpListener<T>(clazz, callback);
        CacheJsonListener<T> cacheRequest = new CacheJsonListener<T>(clazz, callback);
        PluginRely.getUrlString(requestType.getRequstType(), PluginRely.appendURLParam(url), jsonHttpListener, cacheRequest);
    }

    /**
     * 从父容器中删除item
     *
     * @param view
     */
    public static void removeView(View view) {
        if (view == null) {
            return;
        }
        // The parent is cast to ViewGroup, and a view with no parent is left alone.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public static void setTextViewIfNotNull(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Empty text, or the literal "null" in any case, hides the view and clears it. Any other
        // text shows the view with that text.
        if (TextUtils.isEmpty(text) || text.equalsIgnoreCase("null")) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public static void setField(Object object, String fieldName, Object fieldValue) {
        if (object == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        // Looks up the field the same way getField does, taking the first declaration up the class
        // chain. Set failures are printed, and a missing field is reported on standard error.
        Field field = null;
        Class clazz = object.getClass();
        while (field == null && clazz != null) {
            try {
                field = clazz.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Throwable t) {
                //ignore
            }
            if (field == null) {
                clazz = clazz.getSuperclass();
            }
        }
        if (field != null) {
            try {
                field.set(object, fieldValue);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            System.err.print(fieldName + " is not found in " + object.getClass().getName());
        }
    }

    public static boolean isEnablePImmersiveModeByUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            boolean isEnable = false;
            // Immersive mode is on when one of three conditions holds: the path starts with the
            // first prefix and ca is "Vip.Index"; the path starts with the second prefix; or
            // pImmersive is "1". A URL whose path is null throws inside the try and returns false.
            if (uri.getPath().startsWith("/zytc/public/index.php")) {
                String param = uri.getQueryParameter("ca");
                isEnable = "Vip.Index".equals(param);
            }
            isEnable = isEnable || uri.getPath().startsWith("/zyuc/points/mall/index");
            return isEnable || "1".equals(uri.getQueryParameter("pImmersive"));
        } catch (Throwable e) {
            return false;
        }
    }
}
