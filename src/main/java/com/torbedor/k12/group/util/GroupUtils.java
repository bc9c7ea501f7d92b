/*
 * Static helpers shared by the group screens: unit conversion, emptiness checks, a click
 * debouncer, cover and image loading, a multipart image upload, URL parameter encoding, and
 * keyboard, drawable, title-bar, reflection and per-user flag helpers. Each image loader follows
 * one pattern: store the URL's cache key in the view's tag, show a cached bitmap at once if it is
 * usable, else show a default and start a download whose listener compares the tag before applying
 * the result. Fetch callbacks are posted to the UI thread. Static state is limited to a template
 * Paint, a cached version code and the last click time.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.listener.CompositeScrollListener;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.listener.UploadListener;
import com.torbedor.k12.group.listener.WidgetListener;
import com.torbedor.k12.group.ui.widget.CoverImageView;
import com.torbedor.k12.group.ui.widget.CoverView;
import com.torbedor.k12.group.ui.widget.ImageUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

/**
 * 小组的工具类
 */
public final class GroupUtils{
    
    /**
     * Template copied by every getPaint call, so callers receive independent Paint objects and
     * this instance is never handed out.
     */
    private static final Paint basePaint = new Paint();
    /**
     * Zero until getPkgVersionCode succeeds; it stays zero after a failed lookup, so the next call
     * retries.
     */
    private static int cachedVersionCode;

    /**
     * Scales by scaledDensity, which follows the user's font size setting, and adds 0.5 before
     * truncating so the result rounds: 14 sp at 2.75 gives 38.5, plus 0.5 is 39.
     */
    public static int sp2px(final float sp) {
        return (int) (sp * PluginRely.getAppContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
    
    /**
     * Adding 0.5 rounds to nearest for positive values: 5 dip at density 1.5 is 7.5, plus 0.5
     * gives 8.
     */
    public static int dipToPixel(Context context, int dip) {
        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context
                .getResources().getDisplayMetrics()) + 0.5f);
        return pixel;
    }

    public static int dipToPixel(Context context, float dip) {
        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context
                .getResources().getDisplayMetrics()) + 0.5f);
        return pixel;
    }
    
    /**
     * Same conversion as the Context overloads, for callers that hold only Resources.
     */
    public static int dipToPixel(Resources resources, int dip) {
        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources
                .getDisplayMetrics()) + 0.5f);
        return pixel;
    }

    /**
     * Multiplies by density directly instead of going through TypedValue; for dip units both give
     * the same rounded value.
     */
    public static int dipToPixel2(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);

    }

    /**
     * Null counts as recycled, so callers treat "no bitmap" and "unusable bitmap" with one check.
     */
    public static boolean isRecycle(Bitmap bitmap) {
        return bitmap == null ? true : bitmap.isRecycled();
    }
    
    /**
     * 字符串是否为空
     * @param string 字符串
     * @return 为空返回true 反之，返回false
     */
    public static boolean isEmpty(String string) {
        // Whitespace-only strings count as empty here, unlike TextUtils.isEmpty used by the
        // loaders below.
        return string == null || string.trim().length() == 0;
    }
    
    /**
     * 集合是否为空
     * @param collection 集合
     * @return 为空返回true 反之，返回false
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }
    /**
     * MAP是否为空
     * @param map 集合
     * @return 为空返回true 反之，返回false
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }
    
    /**
     * Shared by every caller, so a click on one control can make a click on another within the
     * window count as quick; the initial -1 makes the first call return false.
     */
    private static long lastClickTime = -1;
    public static boolean inQuickClick(){
        return inQuickClick(500);
    }
    /**
     * Returns true when the previous call was less than time ms ago, and records the timestamp on
     * every call, even a rejected one. With 500 ms, taps at 0, 300 and 600 ms give false, true,
     * true, because each tap is measured from the one before it. The > 0 test also gives false if
     * the clock moved backwards.
     */
    public static boolean inQuickClick(long time) {
        boolean result = false;
        if (System.currentTimeMillis() - lastClickTime > 0 && (System.currentTimeMillis() - lastClickTime < time)) {
            result =  true;
        }
        lastClickTime = System.currentTimeMillis();
        return result;
    }
    
    /**
     * 使用 page 协议生成url
     */
    public static String makePageUrl(String url){
        return "page://main/" + url;
    }
    /**
     * 使用 plugin 协议生成url
     */
    public static String makePluginUrl(String url){
        return "plugin://" + url;
    }
    
    public static void setCover(final CoverView coverView, String url) {
        setCover(coverView, url, null);
    }
    
    public static void setCover(final CoverView coverView, String url, final WidgetListener listener){
        // Derives the cache key from the URL through PluginRely.
        setCover(coverView, url, listener, PluginRely.getDownloadFullIconPathHashCode(url));
    }
    
    /**
     * 加载图片
     * @param coverView 图书封面
     * @param url 图书封面的网络地址
     * @param listener 监听图片加载完毕介绍
     * @param cacheKey 图片缓存的key
     */
    public static void setCover(final CoverView coverView, String url, final WidgetListener listener, String cacheKey) {
        if(coverView == null){
            return;
        }
        
        coverView.resetCover();
        
        if(TextUtils.isEmpty(url)){
            // Replacing the tag means a late result for the previous key no longer matches in
            // CoverLoadListener.
            coverView.setTag("");
            coverView.setCoverDefault();
            if(listener != null){
                listener.onFail(null);
            }
            return;
        }
        
        // Must be set before the download starts, because CoverLoadListener compares this tag with
        // the returned key to drop results for a view that was rebound meanwhile.
        coverView.setTag(cacheKey);
        
        // 图片是否缓存
        Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(cacheKey);
        // On a miss the default cover is shown while loading; on a hit the bitmap is applied
        // synchronously and onSuccess fires before this method returns.
        if(GroupUtils.isRecycle(bitmap)){
            coverView.setCoverDefault();
            PluginRely.volleyGetWh(//
                    new CoverLoadListener(coverView, listener), //
                    url, //
                    cacheKey, //
                    0,//
                    0 //
                    );
        }else{
            // Passes false here, while CoverLoadListener passes true for downloaded bitmaps.
            coverView.setImageBitmap(//
                    bitmap, //
                    false //
                    );
            if(listener != null){
                listener.onSuccess(null);
            }
        }
    }
    
    /**
     * 使用imageView加载图片
     * @param imageView imageView
     * @param url 图片的网络地址
     * @param defaultDrawable 默认图片对象
     */
    public static void setCover(final ImageView imageView, String url, Drawable defaultDrawable) {
        if(imageView == null){
            return;
        }
        if(TextUtils.isEmpty(url)){
            imageView.setTag("");
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        
        // The key is computed the same way as for CoverView, so both paths share cache entries for
        // a URL.
        String cacheKey = (//
        PluginRely.getDownloadFullIconPathHashCode(url)//
                );
        imageView.setTag(cacheKey);
        
        // 图片是否缓存
        Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(cacheKey);
        // Unlike the CoverView path there is no listener to notify; the default drawable stays
        // until ImageViewCoverListener applies a matching result.
        if(cachedBitmap == null || cachedBitmap.isRecycled()){
            imageView.setImageDrawable(defaultDrawable);
            PluginRely.volleyGetWh(//
                    new ImageViewCoverListener(imageView, defaultDrawable), //
                    url, //
                    cacheKey, //
                    0,//
                    0 //
                    );
        }else{
            imageView.setImageBitmap(//
                    cachedBitmap //
                    );
        }
    }
    
    /**
     * 使用imageView加载图片
     * @param imageView imageView
     * @param url 图片的网络地址
     * @param defaultDrawable 默认图片对象
     */
    public static void setCover(final ImageView imageView, String url, int width, int height, Drawable defaultDrawable) {
        if(imageView == null){
            return;
        }
        if(TextUtils.isEmpty(url)){
            imageView.setTag("");
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        
        String cacheKey = (//
        PluginRely.getDownloadFullIconPathHashCode(url)//
                );
        imageView.setTag(cacheKey);
        
        // 图片是否缓存
        Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(cacheKey, width, height);
        if(cachedBitmap == null || cachedBitmap.isRecycled()){
            imageView.setImageDrawable(defaultDrawable);
            // Uses ImageViewDrawableListener rather than ImageViewCoverListener, handing it the
            // same default drawable.
            PluginRely.volleyGetWh(//
                    new ImageViewDrawableListener(imageView, defaultDrawable), //
                    url, //
                    cacheKey, //
                    width,//
                    height //
                    );
        }else{
            imageView.setImageBitmap(//
                    cachedBitmap //
                    );
        }
    }
    
    /**
     * 使用CoverImageView加载图片
     * @param cover CoverImageView
     * @param url 图片的网络地址
     * @param width 宽度
     * @param height 高度
     */
    public static void setCover(final CoverImageView cover, String url, int width, int height) {
        if(cover == null){
            return;
        }
        if(TextUtils.isEmpty(url)){
            cover.setTag("");
            cover.setCoverDefault();
            return;
        }
        
        String cacheKey = (//
        PluginRely.getDownloadFullIconPathHashCode(url)//
                );
        // The tag holds the key the pending download was started with.
        cover.setTag(cacheKey);
        
        // 图片是否缓存
        Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(cacheKey, width, height);
        if(cachedBitmap == null || cachedBitmap.isRecycled()){
            cover.setCoverDefault();
            PluginRely.volleyGetWh(//
                    new TagMatchImageListener(cover), //
                    url, //
                    cacheKey, //
                    width,//
                    height //
                    );
        }else{
            cover.setImageBitmap(//
                    cachedBitmap //
                    );
        }
    }

    /**
     * Null entries are skipped, so optional views can be passed directly; GONE also removes them
     * from layout.
     */
    public static void hideView(View... views){
        for (View view : views) {
            if(view != null){
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counterpart of hideView, also skipping nulls.
     */
    public static void showViews(View... views){
        for (View view : views) {
            if(view != null){
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for screens at least 1.9 times taller than wide: 2160x1080 gives 2.0 and passes,
     * 1920x1080 gives about 1.78 and does not. Uses current metrics, so in landscape the ratio is
     * below 1 and the result is false.
     */
    public static boolean isAspectRadioBeyond2(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (float) dm.heightPixels / (float) dm.widthPixels >= 1.9 ;
    }

    /**
     * Delivers the result on the UI thread through FetchSuccessTask, so this can be called from a
     * worker thread.
     */
    public static <T> void onFetchSuccess(FetchCallback<T> callback, T result, boolean fromCache){
        PluginRely.runOnUiThread(new FetchSuccessTask(callback, result, fromCache));
    }

    /**
     * Failure counterpart, carrying the code and message through FetchFailTask on the UI thread.
     */
    public static void onFetchFail(FetchCallback callback, int code, String message){
        PluginRely.runOnUiThread(new FetchFailTask(callback, code, message));
    }
    
    /**
     * Wraps the caller's listener in a CompositeScrollListener whose two flags depend on the app
     * memory level: level 1 sets both, level 2 only the second, level 3 neither. A null view is
     * rejected with IllegalArgumentException before anything is added.
     */
    public static void setPauseOnScrollListener(RecyclerView listView, RecyclerView.OnScrollListener listener){
        if(listView == null){
            throw new IllegalArgumentException("view 不能为空");
        }
        
        CompositeScrollListener onScrollListener = null;
        // 按应用内存等级决定滚动时的处理方式
        switch(MemoryLevelHelper.getAppMemeryLevel(PluginRely.getAppContext())){
            case 1:
                onScrollListener = new CompositeScrollListener(true, true, listener);
                break;
            case 2:
                onScrollListener = new CompositeScrollListener(false, true, listener);
                break;
            case 3:
                onScrollListener = new CompositeScrollListener(false, false, listener);
                break;
        }
        
        listView.addOnScrollListener(onScrollListener);
    }

    /**
     * Euclidean distance truncated toward zero: (0,0) to (3,4) gives sqrt(25) = 5, and (0,0) to
     * (1,1) gives sqrt(2), returned as 1.
     */
    public static int calculateA2B(Point start, Point end){
        int xGap = start.x - end.x;
        int yGap = start.y - end.y;
        return (int) Math.sqrt(xGap * xGap + yGap * yGap);
    }

    public static Paint getPaint(){
        return getPaint(0);
    }

    /**
     * Copies basePaint and replaces its flags with the given ones plus the bit value 4, which is
     * therefore always set.
     */
    public static Paint getPaint(int flag){
        Paint result = new Paint(basePaint);
        result.setFlags(flag | 4);
        return result;
    }

    
    /**
     * Uploads one image as a multipart/form-data POST in a field named img and reports through
     * UploadListener: event 1 with the response text on success, event 3 with an error message on
     * failure. An image with a rotation is decoded, rotated and re-encoded as JPEG into the
     * external cache dir under the same file name before sending. Network I/O runs on the calling
     * thread, so Android forbids calling this on the main thread.
     */
    public static void uploadFile(String filePath,String postUrl,  UploadListener uploadListener) {
        String Boundary = "72D4CD655314C423";
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   
        HttpURLConnection conn = null;
        String fileName =getName(filePath);
        File file;
        try {
            int degree = ImageUtil.readPictureDegree(filePath);
            // Only a non-zero rotation triggers the decode and re-encode; otherwise the original
            // file is sent unchanged.
            if (degree != 0) {
                Bitmap bitmap = ImageUtil.decodeBitmap(filePath, 0, 0);
                bitmap = ImageUtil.rotateBitmap(degree, bitmap);
                file = new File(PluginRely.getAppContext().getExternalCacheDir()+"/"+fileName);
                if(!file.exists()){
                    file.getParentFile().mkdirs();
                }
                file.delete();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }

            } else {
                file = new File(filePath);
                if(!file.exists()){
                    file.getParentFile().mkdirs();
                }
            }
        } catch (Throwable e1) {
            // Catching Throwable lets an OutOfMemoryError while decoding a large bitmap also end
            // in event 3; a gc is requested before reporting.
            System.gc();
            if (uploadListener != null) {
                uploadListener.onUploadEvent(3, "解析图片出错:"
                        + e1.toString());
            }
            return;
        }
        StringBuffer buffer = new StringBuffer();
        // Holds CRLF, "--", boundary, CRLF; written before the part headers.
        buffer.append(LINE_END).append(PREFIX + Boundary).append(LINE_END);// 开始写入
        try {
            URL url = new URL(postUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Allows 5 s to connect and 30 s per read of the response.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);// 允许输出
            conn.setDoInput(true);
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式    
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive"); // 维持长连接
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + Boundary);
            conn.setRequestProperty("Content-Encoding", "gzip");
    
            // Body layout: CRLF, --boundary, CRLF, the part headers, a blank line, the raw file
            // bytes, then CRLF --boundary-- CRLF.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            try {
            StringBuffer bufTemp = new StringBuffer();
            bufTemp.append(buffer);
            bufTemp.append("Content-Disposition: form-data; "
                    + "name=\"img\"; filename=\"" + fileName + "\"" + LINE_END);
            bufTemp.append("Content-Type: " + "image/jpeg" + LINE_END);
            bufTemp.append(LINE_END);
            dos.write(bufTemp.toString().getBytes());
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            try {
            fis.available();
            byte[] bs = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks, writing only len bytes, since the last read is usually
            // shorter.
            while ((len = dis.read(bs)) != -1) {
                dos.write(bs, 0, len);
            }
            } finally {
                dis.close();
            }
            // The -- after the boundary marks the end of the multipart body.
            dos.write((LINE_END + PREFIX + Boundary + PREFIX + LINE_END).getBytes());
            dos.flush();
            } finally {
                dos.close();
            }
    
            StringBuffer returnData = new StringBuffer();
    
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String lineString;
            // Each response line is re-terminated with a newline, so non-empty reported text ends
            // with one.
            while ((lineString = reader.readLine()) != null) {
                returnData.append(lineString + "\n");
            }
            reader.close();
            if (uploadListener != null) {
                uploadListener.onUploadEvent(1, returnData.toString());
            }
        } catch (Exception e) {
            // Any I/O failure lands here as event 3, including an HTTP error status, which makes
            // getInputStream throw.
            if (uploadListener != null) {
                uploadListener.onUploadEvent(3, "上传图片出错:"
                        + e.toString());
            }
        }finally{
            // Runs on every path once the connection was opened, including failures.
            if(conn != null){
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the text after the last '/': "/sdcard/pic/a.jpg" gives "a.jpg", a name without '/'
     * comes back whole because lastIndexOf returns -1, and null gives "" through the caught
     * exception.
     */
    public static String getName(String filepath) {
             String rtn = "" ;
             try {
                     rtn = filepath.substring(filepath.lastIndexOf('/') + 1 ) ;
             } catch (Exception e) {
                     rtn = "" ;
             }
             return rtn ;
     }
    
    public static void addSignParam(Map<String, String> params) {
        PluginRely.addSignParam(params);
    }

    /**
     * Builds key=value pairs joined by & in the map's iteration order, URL-encoding only values.
     * Null values become empty, so the key is kept: {a=1, b=null, sign=x} with token "sign" gives
     * "a=1&b=". Empty keys and the key equal to token are left out, and the trailing & is removed.
     */
    public static final String getUrledParamStr2(Map<String, String> postParams, String token) {
        StringBuilder paramBuilder = new StringBuilder(10);
        paramBuilder.setLength(0);
        for(Map.Entry<String, String> entry : postParams.entrySet()){
            if(entry == null) {
                continue;
            }
            String postKey = entry.getKey();
            String postValue = entry.getValue();
            if (postValue == null) {
                postValue = "";
            }
            if(!TextUtils.isEmpty(postKey) && !postKey.equals(token)){
                paramBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(postValue)).append("&");
            }
        }
        String result = paramBuilder.toString();
        return result.length() <= 0 ? "" : result.substring(0, result.length() - 1);
    }
    
    /**
     * Same as getUrledParamStr2 except entries with a null or empty value are dropped too, so the
     * same input gives "a=1"; an empty map gives "".
     */
    public static final String getUrledParamStr(Map<String, String> postParams, String token) {
        StringBuilder paramBuilder = new StringBuilder(10);
        paramBuilder.setLength(0);
        for(Map.Entry<String, String> entry : postParams.entrySet()){
            if(entry == null) {
                continue;
            }
            String postKey = entry.getKey();
            String postValue = entry.getValue();
            if(!TextUtils.isEmpty(postKey) && !TextUtils.isEmpty(postValue) && !postKey.equals(token)){
                paramBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
            }
        }
        String result = paramBuilder.toString();
        return result.length() <= 0 ? "" : result.substring(0, result.length() - 1);
    }
    
    /**
     * True for null, whitespace-only, or the literal text null in any case, such as "NULL"; " null
     * " with spaces does not match because the comparison is untrimmed.
     */
    public static boolean isEmptyNull(String resp) {
        boolean result = isEmpty(resp);
        if(!result){
            //如果不为空, 再判断是不是null
            result = resp.equalsIgnoreCase("null");
        }
        
        return result;
    }
    
    /**
     * 进行隐藏输入法键盘操作
     */
    public static void hideSoftInputWindow(BaseFragment fragment) {
        // Needs a fragment attached to an activity and with a view, since both are dereferenced
        // directly; it hides only when the input method manager reports an active input.
        InputMethodManager imeView = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeView.isActive()) {
            imeView.hideSoftInputFromWindow(fragment.getView().getWindowToken(),0);
        }
    }
    
    /**
     * 显示软键盘，未能立即显示时延迟重试
     */
    public static void showSoftInput(View view) {
        if(view == null){
            return;
        }
        InputMethodManager imeView = (InputMethodManager) PluginRely.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //设置View可获取焦点 
        view.setFocusableInTouchMode(true);
        // The input method shows only for the focused view, so focus is requested first.
        view.requestFocus();

        try {
            // When showSoftInput returns false, ShowKeyboardTask is posted on the view 200 ms
            // later; runtime exceptions from the manager are ignored.
            if(!imeView.showSoftInput(view, 0)){
                view.postDelayed(new ShowKeyboardTask(imeView, view),200);
            }
        } catch (RuntimeException e) {
        }
    }
    
    public static Drawable getShapeDrawable(Drawable normalDrawable,
            Drawable pressDrawable) {
        // A state list picks the first entry whose states match, so the empty catch-all must stay
        // last; pressed and selected both show pressDrawable.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        sd.addState(new int[] { android.R.attr.state_selected }, pressDrawable);
        sd.addState(new int[] {}, normalDrawable);
        return sd;
    }

    /**
     * One radius for all corners, with the stroke drawn at the given width and color.
     */
    public static GradientDrawable getShapeDrawable(int bgColor, int strokeColor,
            int strokeWidth, float radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(bgColor);
        shapeDrawable.setStroke(strokeWidth, strokeColor);
        shapeDrawable.setCornerRadius(radius);
        return shapeDrawable;
    }

    /**
     * Per-corner radii: GradientDrawable.setCornerRadii expects 8 values, an x and y pair for
     * top-left, top-right, bottom-right and bottom-left.
     */
    public static GradientDrawable getShapeDrawable(int bgColor, int strokeColor,
            int strokeWidth,float[] radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(bgColor);
        shapeDrawable.setStroke(strokeWidth, strokeColor);
        shapeDrawable.setCornerRadii(radius);
        return shapeDrawable;
    }

    /**
     * Width in pixels for the current orientation, not the device's shorter side.
     */
    public static int DisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    /**
     * Adds the menu only if its view is not already in the bar, so repeated calls with true do not
     * duplicate it; false removes it without that check.
     */
    public static void setTitleBarMenuView(TitleBar titleBar, Menu menu, boolean isVisible){
        if(titleBar == null || menu == null || menu.getMenuView() == null){
            return;
        }
        if(isVisible){
            if(!titleBar.getMenu().contains(menu.getMenuView())){
                titleBar.addMenu(menu);
            }
        }else{
            titleBar.removeMenu(menu);
        }

    }
    
    /**
     * 打开书籍详情页面
     */
    public static void gotoBookDetail(Activity activity, String bookId) {
        // Opens BookDetailFragment in the pluginwebdiff_schbookdetail plugin, passing the id under
        // the key bookid; an empty id does nothing.
        if(TextUtils.isEmpty(bookId)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookId);
        PluginRely.startActivityOrFragment(activity, makePluginUrl("pluginwebdiff_schbookdetail") + "/BookDetailFragment", bundle);
    }
    
    /**
     * 当前用户是否为主人
     */
    public static boolean isOwner(String userName) {
        // Compares with the signed-in user's name; an empty name is never an owner.
        if(TextUtils.isEmpty(userName)){
            return false;
        }
        // 本人
        return userName.equals(PluginRely.getUserName());
    }

    public static void showEvent(EventMapData data){
        PluginRely.showEvent(data);
    }

    public static void clickEvent(EventMapData data){
        PluginRely.clickEvent(data);
    }

    /**
     * Searches the object's class and then each superclass for a declared field of that name, so
     * the most-derived declaration wins when names are shadowed. Returns null for a null object, a
     * name found nowhere, or a failed read, and the field's value otherwise.
     */
    public static Object getField(Object obj, String fieldName) {

        Object object = null;
        if (obj != null) {
            Class<? extends Object> cls = obj.getClass();
            java.lang.reflect.Field field = null;
            // getDeclaredField throws when the field is absent; the exception is swallowed and the
            // loop moves to the superclass until the parent of Object, null, ends it.
            while (field == null && cls != null) {
                try {
                    field = cls.getDeclaredField(fieldName);
                    if (field != null) {
                        field.setAccessible(true);
                    }

                } catch (Exception e) {
                }
                if (field == null) {
                    cls = cls.getSuperclass();
                }
            }

            if (field != null) {
                try {
                    object = field.get(obj);
                } catch (IllegalArgumentException e) {
                    LOG.E("log", e.getMessage());
                } catch (IllegalAccessException e) {
                    LOG.E("log", e.getMessage());
                }
            }

        }

        return object;
    }
    
    public static boolean isLandscape(Context context) {
        boolean result;
        // A null context falls back to the application context.
        if (context != null) {
            result = context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
        } else {
            result = PluginRely.getAppContext().getResources()
                    .getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
        }
        return result;
    }
    
    /**
     * 当前运行设备是否为平板
     */
    public static boolean isTabletDevice() {
        // Masks out the size bucket and accepts LARGE or anything above it, such as XLARGE.
        return (PluginRely.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * 获取插件内版本号
     */
    public static int getPkgVersionCode() {
        // Queries the package manager for the application context's package only while the cached
        // value is not positive; after the first success the static value is returned.
        if (cachedVersionCode <= 0) {
            try {
                PackageManager packageManager = PluginRely.getAppContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        PluginRely.getAppContext().getPackageName(), 0);
                cachedVersionCode = packageInfo.versionCode;
            } catch (Throwable throwable) {
            }
        }
        return cachedVersionCode;
    }
    
    //FEED证书是否展示过
    public static boolean isFeedLicenseShow() {
        // The key is prefixed with the current user name, so each account keeps its own flag; no
        // method here clears it once set.
        final String key = PluginRely.getUserName() + "feed_lice_s";
        return SPHelperTemp.getInstance().getBoolean(key, false);
    }
    
    public static void setFeedLicenseShow() {
        final String key = PluginRely.getUserName() + "feed_lice_s";
        SPHelperTemp.getInstance().setBoolean(key, true);
    }
    
    //小组详情申请设置小红点是否显示过
    public static boolean isGroupDetailApplySettingReadPointShow() {
        // Per-user flag like the feed one, under its own suffix.
        final String key = PluginRely.getUserName() + "g_a_g_rp";
        return SPHelperTemp.getInstance().getBoolean(key, false);
    }
    
    public static void setGroupDetailApplySettingReadPointShow() {
        final String key = PluginRely.getUserName() + "g_a_g_rp";
        SPHelperTemp.getInstance().setBoolean(key, true);
    }
}
