/* Stand-in for the host app's VolleyLoader: loads and decodes images (http(s) URLs, file paths,
 * resources) with an in-memory cache; asynchronous loads run on a background thread and answer on the
 * main thread. */
package com.torbedor.iReader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.torbedor.iReader.cache.base.ErrorVolley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VolleyLoader {
    private static final VolleyLoader INSTANCE = new VolleyLoader();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> paused = new ArrayList<Runnable>();
    private boolean isPaused;

    public static VolleyLoader getInstance() {
        return INSTANCE;
    }

    private static String sizedKey(String key, int w, int h) {
        return key + "#W" + w + "#H" + h;
    }

    public Bitmap getCachedBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap b = cache.get(key);
        return b == null || b.isRecycled() ? null : b;
    }

    public Bitmap getCachedBitmap(String key, int w, int h) {
        Bitmap b = key == null ? null : cache.get(sizedKey(key, w, h));
        if (b == null || b.isRecycled()) {
            b = getCachedBitmap(key);
        }
        return b;
    }

    /** A drawable resource decoded (cached). */
    public Bitmap get(Context context, int resId) {
        String key = "res://" + resId;
        Bitmap b = getCachedBitmap(key);
        if (b == null) {
            b = BitmapFactory.decodeResource(context.getResources(), resId);
            if (b != null) {
                cache.put(key, b);
            }
        }
        return b;
    }

    /** A local file decoded now, fitted to w x h (0 = no limit); null for URLs not on disk. */
    public Bitmap get(String path, int w, int h) {
        if (path == null) {
            return null;
        }
        Bitmap b = getCachedBitmap(path, w, h);
        if (b != null) {
            return b;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }
        b = decodeFile(path, w, h);
        if (b != null) {
            cache.put(sizedKey(path, w, h), b);
        }
        return b;
    }

    public Bitmap get(Context context, String path, int w, int h) {
        return get(path, w, h);
    }

    /**
     * Loads url (http(s) or a file path) on a background thread, saving downloads to savePath when given;
     * the listener hears onResponse(container, false) or onErrorResponse on the main thread. The bitmap is
     * cached under savePath (the cache key) and under url.
     */
    public ImageContainer get(final String url, final String savePath, final ImageListener listener, final int w,
                              final int h, final Bitmap.Config config) {
        final String key = savePath != null ? savePath : url;
        final ImageContainer container = new ImageContainer(null, key, url);
        Bitmap cached = getCachedBitmap(key);
        if (cached != null) {
            container.mBitmap = cached;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResponse(container, false);
                    }
                }
            });
            return container;
        }
        final Runnable job = new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                Throwable err = null;
                try {
                    b = load(url, savePath, w, h);
                } catch (Throwable t) {
                    err = t;
                }
                final Bitmap result = b;
                final Throwable error = err;
                if (result != null) {
                    cache.put(key, result);
                    if (url != null) {
                        cache.put(url, result);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            container.mBitmap = result;
                            listener.onResponse(container, false);
                        } else {
                            listener.onErrorResponse(new ErrorVolley(key, "cannot load " + url, error));
                        }
                    }
                });
            }
        };
        synchronized (this) {
            if (isPaused) {
                paused.add(job);
                return container;
            }
        }
        pool.execute(job);
        return container;
    }

    public synchronized void pauseLoadBitmap() {
        isPaused = true;
    }

    public void resumeLoadBitmap() {
        List<Runnable> jobs;
        synchronized (this) {
            isPaused = false;
            jobs = new ArrayList<Runnable>(paused);
            paused.clear();
        }
        for (Runnable r : jobs) {
            pool.execute(r);
        }
    }

    private static Bitmap load(String url, String savePath, int w, int h) throws Exception {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            String path = url.startsWith("file://") ? url.substring(7) : url;
            return decodeFile(path, w, h);
        }
        boolean saveable = savePath != null && savePath.startsWith("/");
        if (saveable && new File(savePath).isFile()) {
            Bitmap b = decodeFile(savePath, w, h);
            if (b != null) {
                return b;
            }
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        byte[] data;
        try {
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            if (con.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            data = bos.toByteArray();
        } finally {
            con.disconnect();
        }
        if (saveable) {
            try {
                File f = new File(savePath);
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                FileOutputStream out = new FileOutputStream(f);
                out.write(data);
                out.close();
            } catch (Exception ignored) {
            }
        }
        return decode(data, w, h);
    }

    private static Bitmap decode(byte[] data, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, o);
        o.inSampleSize = sample(o.outWidth, o.outHeight, w, h);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, o);
    }

    /** Read as bytes: with native graphics, BitmapFactory.decodeFile needs java.io opened to the class path. */
    private static Bitmap decodeFile(String path, int w, int h) {
        File f = new File(path);
        try {
            return f.isFile() ? decode(Files.readAllBytes(f.toPath()), w, h) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static int sample(int ow, int oh, int w, int h) {
        int s = 1;
        if (w > 0 && h > 0 && ow > 0 && oh > 0) {
            while (ow / (s * 2) >= w && oh / (s * 2) >= h) {
                s *= 2;
            }
        }
        return s;
    }
}
