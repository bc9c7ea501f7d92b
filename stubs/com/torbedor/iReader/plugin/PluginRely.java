/* Stand-in for the host app's PluginRely: the static services a plug-in gets from the host
 * (HTTP with a small in-memory cache, navigation to plug-in pages, session, dialogs, toasts, paths,
 * resources). Calls that would leave the app (other plug-ins, web pages, share, analytics) are recorded
 * in public static lists so tests can check them. */
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.HostActivity;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PluginRely {

    /** Base of every API URL; read once from -Dk12.urlBase. */
    public static final String URL_BASE_PHP = System.getProperty("k12.urlBase", "http://127.0.0.1:18080");

    /** The id under which this plug-in's pages are addressed: plugin://pluginwebdiff_k12group/&lt;Fragment&gt;. */
    public static final String PLUGIN_ID = "pluginwebdiff_k12group";
    /** Package holding this plug-in's fragments. */
    public static final String FRAGMENT_PACKAGE = "com.torbedor.k12.group.fragment";

    // ---------------------------------------------------------------- records for tests

    /** URLs the host would open elsewhere (other plug-ins, web pages, startWebFragment); answered false. */
    public static final List<String> openedUrls = Collections.synchronizedList(new ArrayList<String>());
    /** Arguments given with each entry of {@link #openedUrls} (same index; may be null). */
    public static final List<Bundle> openedArgs = Collections.synchronizedList(new ArrayList<Bundle>());
    /** This plug-in's pages opened through startActivityOrFragment*, as given. */
    public static final List<String> openedPages = Collections.synchronizedList(new ArrayList<String>());
    /** Every share(...) call: its String arguments in order (5 or 6 of them). */
    public static final List<String[]> shares = Collections.synchronizedList(new ArrayList<String[]>());
    /** Every sendMessage call: {Integer what, Object obj}. */
    public static final List<Object[]> sentMessages = Collections.synchronizedList(new ArrayList<Object[]>());
    public static final List<EventMapData> clickEvents = Collections.synchronizedList(new ArrayList<EventMapData>());
    public static final List<EventMapData> showEvents = Collections.synchronizedList(new ArrayList<EventMapData>());
    /** Text of every toast shown. */
    public static final List<String> toasts = Collections.synchronizedList(new ArrayList<String>());
    /** Every URL fetched or posted over HTTP ("GET url" / "POST url body"). */
    public static final List<String> httpRequests = Collections.synchronizedList(new ArrayList<String>());
    /** Views registered through addViewAudioPlayEntry and not yet removed. */
    public static final List<PlayTrendsView> audioPlayEntries = Collections.synchronizedList(new ArrayList<PlayTrendsView>());
    /** The last dialog shown by showDialog/showAlertDialog. */
    public static volatile AlertDialog lastDialog;
    /** The progress dialog on screen, if any. */
    public static volatile ProgressDialog progressDialog;
    /** Number of login(...) calls. */
    public static volatile int loginCount;

    /** Clears the records above and the HTTP cache. */
    public static void resetRecords() {
        openedUrls.clear();
        openedArgs.clear();
        openedPages.clear();
        shares.clear();
        sentMessages.clear();
        clickEvents.clear();
        showEvents.clear();
        toasts.clear();
        httpRequests.clear();
        audioPlayEntries.clear();
        lastDialog = null;
        loginCount = 0;
        HTTP_CACHE.clear();
    }

    // ---------------------------------------------------------------- nested interfaces

    /** Result of an HTTP call: event 0 = failed (data null), 5 = success (data = response text). */
    public interface IPluginHttpListener {
        <T> void onHttpEvent(int event, Object data, Object... params);
    }

    /** Offered the cached response text; returns true when it could use it. */
    public interface IPluginHttpCacheListener {
        <T> boolean isCacheAvailable(String cached, Object... params);
    }

    /** Dialog footer: event 11 = confirm (positive) button, 1 = cancel (negative) button. */
    public interface IPluginDefaultFooterListener {
        void onEvent(int event, Object data);
    }

    /** Dialog button: position 0 = first button of the array. */
    public interface IAlertButtonClickListener {
        boolean onClick(int position);
    }

    public static final int HTTP_EVENT_FAILED = 0;
    public static final int HTTP_EVENT_SUCCESS = 5;

    public static final int CACHE_ONLY = 1;
    public static final int NET_ONLY = 10;
    public static final int CACHE_THEN_NET = 11;
    public static final int CACHE_ELSE_NET = 13;

    // ---------------------------------------------------------------- threads

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService NET = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "host-http");
            t.setDaemon(true);
            return t;
        }
    });

    public static void runOnUiThread(Runnable r) {
        if (r == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    // ---------------------------------------------------------------- HTTP

    private static final Map<String, String> HTTP_CACHE = new ConcurrentHashMap<String, String>();

    /** Puts a response text in the cache (tests may prime it). */
    public static void putHttpCache(String url, String text) {
        HTTP_CACHE.put(url, text);
    }

    public static String appendURLParam(String url) {
        if (url == null) {
            return null;
        }
        if (url.contains("?usr=") || url.contains("&usr=")) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String sep;
        if (url.endsWith("?") || url.endsWith("&")) {
            sep = "";
        } else {
            sep = url.indexOf('?') >= 0 ? "&" : "?";
        }
        return url + sep + "usr=" + Uri.encode(getUserName()) + fragment;
    }

    /** Adds usr, timestamp and an MD5 sign over the sorted parameters. */
    public static void addSignParam(Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.put("usr", getUserName());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b & 0xff));
            }
            params.put("sign", hex.toString());
        } catch (Exception ignored) {
        }
    }

    public static void getUrlString(final int requestType, final String url, final IPluginHttpListener l,
                                    final IPluginHttpCacheListener c, Object... extra) {
        if (requestType == CACHE_ONLY || requestType == CACHE_THEN_NET || requestType == CACHE_ELSE_NET) {
            post(new Runnable() {
                @Override
                public void run() {
                    String cached = url == null ? null : HTTP_CACHE.get(url);
                    boolean used = false;
                    if (cached != null) {
                        if (c != null) {
                            used = c.isCacheAvailable(cached);
                        } else if (requestType == CACHE_ONLY && l != null) {
                            l.onHttpEvent(HTTP_EVENT_SUCCESS, cached);
                            used = true;
                        }
                    }
                    if (requestType == CACHE_ONLY) {
                        if (!used && l != null) {
                            l.onHttpEvent(HTTP_EVENT_FAILED, null);
                        }
                    } else if (requestType == CACHE_THEN_NET || !used) {
                        fetch("GET", url, null, l);
                    }
                }
            });
        } else {
            fetch("GET", url, null, l);
        }
    }

    public static void postUrlString(boolean flag, String url, IPluginHttpListener l, IPluginHttpCacheListener c,
                                     String body) {
        fetch("POST", url, body, l);
    }

    /** Percent-encodes what a URL may not carry as it is (spaces, quotes, non-ASCII), as an HTTP client does. */
    private static String toWireUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>{}|\\^`".indexOf(c) >= 0) {
                sb.append(String.format("%%%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static void fetch(final String method, final String url, final String body, final IPluginHttpListener l) {
        httpRequests.add(method + " " + url + (body != null ? " " + body : ""));
        NET.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    text = httpText(method, url, body);
                    if (text != null && "GET".equals(method)) {
                        HTTP_CACHE.put(url, text);
                    }
                } catch (Throwable t) {
                    android.util.Log.w("k12host", method + " " + url + " failed: " + t);
                }
                final String result = text;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (l == null) {
                            return;
                        }
                        if (result != null) {
                            l.onHttpEvent(HTTP_EVENT_SUCCESS, result);
                        } else {
                            l.onHttpEvent(HTTP_EVENT_FAILED, null);
                        }
                    }
                });
            }
        });
    }

    /** Returns the body text for a 2xx answer, null otherwise. */
    private static String httpText(String method, String url, String body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(toWireUrl(url)).openConnection();
        try {
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod(method);
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = con.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = con.getResponseCode();
            if (code < 200 || code >= 300) {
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
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            con.disconnect();
        }
    }

    // ---------------------------------------------------------------- images

    public static void volleyGetWh(ImageListener listener, String url, String cacheKey, int w, int h) {
        VolleyLoader.getInstance().get(url, cacheKey, listener, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap getCachedBitmap(String path) {
        return VolleyLoader.getInstance().getCachedBitmap(path);
    }

    public static String getDownloadFullIconPathHashCode(String url) {
        return getCacheDir() + (url == null ? 0 : url.hashCode());
    }

    public static void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            VolleyLoader.getInstance().resumeLoadBitmap();
        } else {
            VolleyLoader.getInstance().pauseLoadBitmap();
        }
    }

    // ---------------------------------------------------------------- navigation

    /** Opens a page of this plug-in in the current HostActivity; false for anything else (recorded). */
    public static boolean startActivityOrFragmentForResult(Activity activity, String url, Bundle args, int requestCode,
                                                           boolean newActivity) {
        return open(activity, url, args, requestCode);
    }

    public static void startActivityOrFragment(Activity activity, String url, Bundle args) {
        open(activity, url, args, -1);
    }

    public static void startWebFragment(BaseFragment fragment, String url) {
        openedUrls.add(url);
        openedArgs.add(null);
    }

    private static boolean open(Activity activity, String url, Bundle args, int requestCode) {
        BaseFragment fragment = createPluginFragment(url, args);
        if (fragment == null) {
            openedUrls.add(url);
            openedArgs.add(args);
            return false;
        }
        openedPages.add(url);
        ActivityBase host = null;
        if (activity instanceof ActivityBase && !activity.isFinishing()
                && ((ActivityBase) activity).getCoverFragmentManager() != null) {
            host = (ActivityBase) activity;
        } else if (ActivityBase.getCurrent() != null && !ActivityBase.getCurrent().isFinishing()
                && ActivityBase.getCurrent().getCoverFragmentManager() != null) {
            host = ActivityBase.getCurrent();
        }
        if (host != null) {
            CoverFragmentManager m = host.getCoverFragmentManager();
            m.startFragmentForResult(fragment, requestCode, m.getTopFragment());
            return true;
        }
        Context ctx = activity != null ? activity : getAppContext();
        Intent intent = new Intent(ctx, HostActivity.class);
        intent.putExtra(HostActivity.EXTRA_URL, url);
        if (args != null) {
            intent.putExtra(HostActivity.EXTRA_ARGS, args);
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        return true;
    }

    /**
     * For plugin://pluginwebdiff_k12group/&lt;Fragment&gt;?a=b: a new instance of
     * com.torbedor.k12.group.fragment.&lt;Fragment&gt; whose arguments are the query (strings) plus args.
     * Null for any other URL or an unknown class.
     */
    public static BaseFragment createPluginFragment(String url, Bundle args) {
        if (url == null) {
            return null;
        }
        String prefix = "plugin://" + PLUGIN_ID + "/";
        if (!url.startsWith(prefix)) {
            return null;
        }
        String rest = url.substring(prefix.length());
        String query = null;
        int q = rest.indexOf('?');
        if (q >= 0) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        while (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        if (rest.isEmpty()) {
            return null;
        }
        String className = rest.indexOf('.') >= 0 ? rest : FRAGMENT_PACKAGE + "." + rest;
        Object instance;
        try {
            Class<?> cls = Class.forName(className, true, PluginRely.class.getClassLoader());
            if (!BaseFragment.class.isAssignableFrom(cls)) {
                return null;
            }
            instance = cls.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + className, e);
        }
        Bundle all = new Bundle();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq >= 0 ? pair.substring(0, eq) : pair;
                String v = eq >= 0 ? pair.substring(eq + 1) : "";
                try {
                    all.putString(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    all.putString(k, v);
                }
            }
        }
        if (args != null) {
            all.putAll(args);
        }
        BaseFragment fragment = (BaseFragment) instance;
        fragment.setArguments(all);
        return fragment;
    }

    // ---------------------------------------------------------------- session

    public static String getUserName() {
        return System.getProperty("k12.user", "");
    }

    public static boolean isLoginSuccess() {
        String u = getUserName();
        return u != null && !u.isEmpty();
    }

    public static void login(Activity activity) {
        login(activity, null);
    }

    /** Signs in the user named by -Dk12.loginUser (default "guest") and then runs afterLogin. */
    public static void login(Activity activity, final Runnable afterLogin) {
        loginCount++;
        String old = getUserName();
        String user = System.getProperty("k12.loginUser", "guest");
        MineRely.notifyBeforeAccountChange(old, user);
        System.setProperty("k12.user", user);
        MineRely.notifyAfterAccountChange(old, user);
        if (afterLogin != null) {
            runOnUiThread(afterLogin);
        }
    }

    // ---------------------------------------------------------------- app / activity

    private static volatile Application sApp;

    public static void setAppContext(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    public static Context getAppContext() {
        if (sApp != null) {
            return sApp;
        }
        Activity a = ActivityBase.getCurrent();
        if (a != null) {
            return a.getApplicationContext();
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                sApp = (Application) app;
            }
        } catch (Exception ignored) {
        }
        return sApp;
    }

    /** The HostActivity most recently resumed and not yet destroyed. */
    public static Activity getCurrActivity() {
        return ActivityBase.getCurrent();
    }

    public static long getServerTimeOrPhoneTime() {
        return System.currentTimeMillis();
    }

    private static String dir(String name) {
        File d = new File(getAppContext().getFilesDir(), name);
        d.mkdirs();
        return d.getAbsolutePath() + "/";
    }

    public static String getWorkDir() {
        return dir("host_work");
    }

    public static String getCacheDir() {
        return dir("host_cache");
    }

    /** Hands the message to every open page of the host activity, as the host broadcasts it to the plug-in's pages. */
    public static void sendMessage(int what, Object obj) {
        sentMessages.add(new Object[]{what, obj});
        ActivityBase host = ActivityBase.getCurrent();
        if (host != null && host.getCoverFragmentManager() != null) {
            for (BaseFragment page : host.getCoverFragmentManager().getFragments()) {
                page.getHandler().obtainMessage(what, obj).sendToTarget();
            }
        }
    }

    public static void clickEvent(EventMapData data) {
        clickEvents.add(data);
    }

    public static void showEvent(EventMapData data) {
        showEvents.add(data);
    }

    public static void share(String title, String summary, String content, String url, String picUrl) {
        shares.add(new String[]{title, summary, content, url, picUrl});
    }

    public static void share(String shareType, String title, String summary, String content, String url, String picUrl) {
        shares.add(new String[]{shareType, title, summary, content, url, picUrl});
    }

    /** 1 when a network is connected, -1 when not (or when -Dk12.offline=true). */
    public static int getNetType() {
        if (Boolean.getBoolean("k12.offline")) {
            return -1;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? 1 : -1;
        } catch (Throwable t) {
            return 1;
        }
    }

    public static int getNetTypeImmediately() {
        return getNetType();
    }

    // ---------------------------------------------------------------- UI helpers

    public static void showToast(final String text) {
        toasts.add(text);
        final Context ctx = getAppContext();
        if (ctx == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text == null ? "" : text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId) {
        Context ctx = getAppContext();
        showToast(ctx == null ? String.valueOf(resId) : ctx.getString(resId));
    }

    public static void showProgressDialog(String text) {
        showProgressDialog(getCurrActivity(), text);
    }

    public static void showProgressDialog(final Activity activity, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ProgressDialog d = progressDialog;
                if (d != null && d.isShowing() && d.getOwnerActivity() == activity) {
                    d.setMessage(text);
                    return;
                }
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
                d = new ProgressDialog(activity);
                d.setOwnerActivity(activity);
                d.setMessage(text);
                d.setCancelable(true);
                d.show();
                progressDialog = d;
            }
        });
    }

    public static void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog d = progressDialog;
                progressDialog = null;
                if (d != null && d.isShowing()) {
                    try {
                        d.dismiss();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    private static String[] buttons(int buttonsArrayRes) {
        try {
            String[] b = getAppContext().getResources().getStringArray(buttonsArrayRes);
            if (b != null && b.length > 0) {
                return b;
            }
        } catch (Throwable ignored) {
        }
        return new String[]{"取消", "确定"};
    }

    /** One button = positive; two = [negative, positive]. */
    private static AlertDialog showButtons(Activity activity, String title, String msg, String[] b,
                                           final DialogInterface.OnClickListener click) {
        if (activity == null) {
            activity = getCurrActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        if (b.length == 1) {
            builder.setPositiveButton(b[0], click);
        } else {
            builder.setNegativeButton(b[0], click);
            builder.setPositiveButton(b[b.length - 1], click);
            if (b.length > 2) {
                builder.setNeutralButton(b[1], click);
            }
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        lastDialog = dialog;
        return dialog;
    }

    /** Buttons from a string array; the listener hears onEvent(11, extra) for the positive button, 1 for the other. */
    public static void showDialog(String title, String msg, int buttonsArrayRes, final IDefaultFooterListener listener,
                                  final Object extra) {
        String[] b = buttons(buttonsArrayRes);
        showButtons(null, title, msg, b, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onEvent(which == DialogInterface.BUTTON_POSITIVE ? 11
                            : which == DialogInterface.BUTTON_NEUTRAL ? 12 : 1, extra);
                }
            }
        });
    }

    /** Buttons from a string array; the listener hears onClick(index of the button in the array). */
    public static void showDialog(String title, String msg, int buttonsArrayRes, final IAlertButtonClickListener listener,
                                  Object extra) {
        final String[] b = buttons(buttonsArrayRes);
        showButtons(null, title, msg, b, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener == null) {
                    return;
                }
                int pos;
                if (b.length == 1 || which == DialogInterface.BUTTON_NEGATIVE) {
                    pos = 0;
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    pos = 1;
                } else {
                    pos = b.length - 1;
                }
                listener.onClick(pos);
            }
        });
    }

    /** "取消"/"确定" dialog; the listener hears onEvent(11, tags) for 确定 and onEvent(1, tags) for 取消. */
    public static void showAlertDialog(final IPluginDefaultFooterListener listener, String msg, String title,
                                       Activity activity, final Object... tags) {
        showButtons(activity, title, msg, new String[]{"取消", "确定"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onEvent(which == DialogInterface.BUTTON_POSITIVE ? 11 : 1, tags);
                }
            }
        });
    }

    /** "取消"/"确定" dialog; 确定 runs onConfirm. */
    public static void showAlertDialog(final Runnable onConfirm, String msg, String title, Activity activity) {
        showButtons(activity, title, msg, new String[]{"取消", "确定"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE && onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
    }

    public static void setBookDetailWindowAnim(Window window) {
    }

    public static void setBottomInWindowAnim(Window window) {
    }

    public static void inputHideSoft(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static long lastClickTime;

    /**
     * Double-tap guard. Off unless -Dk12.quickClickGuard=true (then a call within the window, by
     * SystemClock.uptimeMillis, of the previous one answers true).
     */
    public static boolean inQuickClick() {
        return inQuickClick(500L);
    }

    public static synchronized boolean inQuickClick(long ms) {
        long now = SystemClock.uptimeMillis();
        boolean quick = Boolean.getBoolean("k12.quickClickGuard") && now - lastClickTime < ms;
        lastClickTime = now;
        return quick;
    }

    public static void addViewAudioPlayEntry(PlayTrendsView view) {
        if (view != null && !audioPlayEntries.contains(view)) {
            audioPlayEntries.add(view);
        }
    }

    public static void removeViewAudioPlayEntry(PlayTrendsView view) {
        audioPlayEntries.remove(view);
    }

    public static int getColor(int resId) {
        return getAppContext().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getAppContext().getResources().getDrawable(resId);
    }

    public static int getDimen(int resId) {
        return getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getThemeBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    public static int getStatusBarHeight() {
        Context ctx = getAppContext();
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getDisplayWidth() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isInMultiWindowMode() {
        Activity a = getCurrActivity();
        return a != null && a.isInMultiWindowMode();
    }

    /** The host activity draws its content under the status bar only in immersive mode, which it never uses here. */
    public static boolean isTransparentStatusBarAble(Activity activity) {
        return false;
    }
}
