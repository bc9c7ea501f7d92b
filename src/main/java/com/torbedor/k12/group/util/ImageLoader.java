/*
 * Loads images for CoverView off the UI thread and caches decoded bitmaps in an LRU cache keyed by
 * path and measured view size. A cache hit goes straight to uiHandler. A miss is queued as a
 * BitmapLoadTask, with one message to threadHandler on LoaderThread. TaskDispatchHandler then
 * takes a taskPermits permit and hands takeTask() to the fixed pool, whose tasks decode, cache and
 * post back to ResultHandler.
 */
package com.torbedor.k12.group.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.torbedor.k12.group.ui.widget.CoverView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * CoverView的图片载入器
 */
public class ImageLoader {
    public enum Type {
        FIFO, LIFO
    }

    /**
     * Lru缓存
     */
    LruCache<String, Bitmap> bitmapCache;
    private static volatile ImageLoader instance;
    /**
     * 负责资源调度
     */
    private Thread loaderThread = new LoaderThread(this);
    /**
     * 任务堆栈
     */
    private LinkedList<Runnable> taskQueue;
    ExecutorService executor;
    /**
     * 任务顺序，默认后进先服务
     */
    private Type loadOrder = Type.LIFO;

    /**
     * Starts loaderThread first; threadHandler is set later on that thread, so addTask waits on
     * threadReady.
     */
    private ImageLoader(int threadNum, Type type) {
        // load dispatch thread up
        loaderThread.start();

        // use 1/8 app space as lru cache memory
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Capacity in bytes; for example, a 268435456-byte heap limit gives 33554432.
        int cacheSize = maxMemory / 8;
        bitmapCache = new BitmapLruCache(this, cacheSize);

        // use thread pool for task execution
        executor = Executors.newFixedThreadPool(threadNum);

        // init semophore
        taskPermits = new Semaphore(threadNum);

        // init task stack
        taskQueue = new LinkedList<Runnable>();

        if (type != null) {
            loadOrder = type;
        }
    }

    /**
     * Only the first call builds the loader, and later calls ignore threadNum. Zero becomes one
     * because newFixedThreadPool rejects zero threads.
     */
    public static ImageLoader getInstance(int threadNum) {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(
                            threadNum == 0 ? 1 : threadNum, Type.LIFO);
                }
            }
        }

        return instance;
    }

    public static ImageLoader getInstance() {
        return getInstance(3);
    }

    /**
     * Passes threadNum as given, so it must be positive here; a null type falls back to LIFO.
     */
    public static ImageLoader getInstance(int threadNum, Type type) {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadNum, type);
                }
            }
        }

        return instance;
    }

    /**
     * 任务调度结果数据结构
     */
    final class LoadResult {
        String path;
        Bitmap bitmap;
        CoverView view;
    }

    /**
     * 资源分发
     */
    Handler uiHandler;
    Handler threadHandler;
    volatile Semaphore threadReady = new Semaphore(0);
    boolean paused = false;
    /**
     * Starts with threadNum permits. The dispatcher takes one per message, and BitmapLoadTask and
     * resumeLoadBitmap each give one back.
     */
    volatile Semaphore taskPermits;

    /**
     * Only the first caller waits for threadReady's single permit; later callers find
     * threadHandler already set. An interrupt during the wait is ignored.
     */
    private synchronized void addTask(Runnable task) {
        try {
            if (threadHandler == null) {
                threadReady.acquire();
            }
        } catch (InterruptedException e) {
        }

        taskQueue.add(task);
        threadHandler.sendEmptyMessage(0x110);
    }

    /**
     * 继续
     */
    public void resumeLoadBitmap() {
        paused = false;
        taskPermits.release();
    }

    /**
     * 停止任务
     */
    public void pauseLoadBitmap() {
        // While paused, the dispatcher still takes a permit for each message but leaves the task
        // in taskQueue.
        paused = true;
    }

    /**
     * 取出一个任务，FIFO或LIFO
     */
    final synchronized Runnable takeTask() {
        // FIFO takes the oldest task and LIFO the newest, so by default the latest request loads
        // first.
        if (loadOrder == Type.FIFO) {
            return taskQueue.removeFirst();

        } else if (loadOrder == Type.LIFO) {
            return taskQueue.removeLast();
        }
        return null;
    }

    /**
     * 从lru缓存中获取数据
     */
    private Bitmap getBitmapFromCache(String key) {
        return bitmapCache.get(key);
    }

    /**
     * 设置图片数据到lru缓存
     */
    void addBitmapToLruCache(String key, Bitmap bitmap) {
        // Keeps any existing entry for the key and ignores a null bitmap.
        if (getBitmapFromCache(key) == null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * 从lru缓存中移除图片
     */
    public void removeBitmapToLruCache(String key) {
        if (bitmapCache != null) {
            bitmapCache.remove(key);
        }
    }

    /**
     * 资源调度
     *
     * @param path 图片路径
     * @param view 展示该图片的view
     */
    public void loadImage(final String path, final CoverView view) {
        // Skips an empty or null path, and a view that already shows a bitmap tagged with this
        // path.
        if (TextUtils.isEmpty(path) || (view.getBitmap() != null && path.equals(view.getTag()))) {
            return;
        }
        // Tagging first lets ResultHandler drop results for a path the view no longer shows.
        view.resetCover();
        view.setTag(path);
        // Bound to the Looper of the thread making the first call, which then receives every
        // result.
        if (uiHandler == null) {
            uiHandler = new ResultHandler(this);
        }

        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();

        // use lru-cache first
        final String key = buildCacheKey(path, viewWidth, viewHeight);
        Bitmap bitmap = getBitmapFromCache(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            LoadResult result = new LoadResult();
            result.bitmap = bitmap;
            result.view = view;
            result.path = path;
            final Message msg = Message.obtain();
            msg.obj = result;
            // what 1 marks a cache hit and decoded results use 0; ResultHandler does not read
            // what.
            msg.what = 1;
            uiHandler.sendMessage(msg);
        } else {
            // lru-cache not get, then create task
            addTask(new BitmapLoadTask(this, view, path));
        }
    }

    /**
     * Path a.jpg with width 200 and height 150 gives a.jpg&=200&=150.
     */
    static String buildCacheKey(String path, int width, int height) {
        return new StringBuilder(path).append("&=").append(width).append("&=").append(height).toString();
    }
}
