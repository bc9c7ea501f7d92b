/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * A small HTTP server (com.sun.net.httpserver) on 127.0.0.1 with in-memory state, answering
 * the endpoints the plug-in calls (util/ApiUrls.java) with the
 * {code, msg, body} envelope, serving uploaded images and the web pages the plug-in opens.
 */
package com.torbedor.k12.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry point. {@link #start(int)} binds 127.0.0.1 (port 0 picks a free one) and returns the
 * running instance; the caller is the {@code usr} query parameter of each request.
 */
public final class BackendServer {
    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, Routes.Handler> table = Routes.table();
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store.baseUrl = baseUrl;
        new CircleRoutes(store).register(table);
        new FeedRoutes(store).register(table);
        new MiscRoutes(store).register(table);
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts the server on 127.0.0.1:{@code port} (0 = a free port). If one is already
     * running, that one is returned as is (stop it first for a fresh state or another port).
     */
    public static synchronized BackendServer start(int port) {
        if (running != null) return running;
        try {
            running = new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        return running;
    }

    /** The running instance, or null. */
    public static synchronized BackendServer get() {
        return running;
    }

    /** "http://127.0.0.1:&lt;port&gt;" */
    public String baseUrl() {
        return baseUrl;
    }

    /** Stops the server; its state is dropped. */
    public void stop() {
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- plain calls

    /**
     * Publishes a task in a circle, as the (absent) task plug-in would. The task runs for
     * {@value Catalog#TASK_DEFAULT_DAYS} days from now.
     *
     * @return the new task id
     * @throws IllegalArgumentException unknown circle, a personal space, or owner not a member
     */
    public String addTask(String circleId, String owner, int taskType, String name, String bookId, String bookName) {
        synchronized (store) {
            Store.Circle c = circleId == null ? null : store.circles.get(circleId);
            if (c == null || c.home) throw new IllegalArgumentException("no such circle: " + circleId);
            if (owner == null || !c.isMember(owner)) throw new IllegalArgumentException(owner + " is not a member of " + circleId);
            if (name == null || name.trim().isEmpty()) throw new IllegalArgumentException("task name is empty");
            Store.Task t = new Store.Task();
            t.id = store.newTaskId();
            t.circleId = c.id;
            t.owner = owner;
            t.taskType = taskType;
            t.name = name.trim();
            t.bookId = bookId;
            t.bookName = bookName;
            t.days = Catalog.TASK_DEFAULT_DAYS;
            t.startTime = store.now();
            t.endTime = t.startTime + t.days * 86_400_000L;
            store.tasks.put(t.id, t);
            return t.id;
        }
    }

    /** A snapshot of the whole state (circles, applications, feeds, tasks, images, users). */
    public JSONObject state() {
        synchronized (store) {
            return store.snapshot();
        }
    }

    /** A circle as the API shows it plus inviteCode, joinType, members, banned; null if absent. */
    public JSONObject circle(String circleId) {
        synchronized (store) {
            Store.Circle c = circleId == null ? null : store.circles.get(circleId);
            if (c == null) return null;
            JSONObject o = store.circleJson(c);
            o.put("home", c.home);
            o.put("inviteCode", c.inviteCode);
            o.put("joinType", c.joinType);
            o.put("members", new JSONArray(new ArrayList<>(c.members.keySet())));
            o.put("banned", new JSONArray(new ArrayList<>(c.banned)));
            return o;
        }
    }

    /** Members of a circle in join order (owner first); empty if the circle is absent. */
    public List<String> members(String circleId) {
        synchronized (store) {
            Store.Circle c = circleId == null ? null : store.circles.get(circleId);
            return c == null ? new ArrayList<>() : new ArrayList<>(c.members.keySet());
        }
    }

    /** Raw records of the feed items (messages, entries, works) of a circle, oldest first. */
    public JSONArray feeds(String circleId) {
        synchronized (store) {
            JSONArray a = new JSONArray();
            for (Store.Feed f : store.feeds.values()) if (f.circleId.equals(circleId)) a.add(store.feedRecord(f));
            return a;
        }
    }

    /** All join applications (GroupApplyBean shape), oldest first. */
    public JSONArray applications() {
        synchronized (store) {
            JSONArray a = new JSONArray();
            for (Store.Application ap : store.applications.values()) a.add(store.applicationJson(ap));
            return a;
        }
    }

    /** Integral tasks the user has finished (records: integralType, jobId, coins, time). */
    public JSONArray finishedIntegralTasks(String usr) {
        synchronized (store) {
            Store.UserData u = store.users.get(usr);
            return u == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(u.finishedTasks.values()));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = r.path.replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Routes.Handler h = table.get(path);
            if (h != null) {
                json(ex, 200, call(h, r));
            } else if (path.startsWith("/img/")) {
                image(ex, path);
            } else if (path.startsWith("/static/") || path.startsWith("/avatar/")) {
                send(ex, 200, "image/png", Pages.png(path));
            } else if (!path.contains("/api/") && Pages.title(path) != null) {
                String html;
                synchronized (store) {
                    html = Pages.page(store, r, Pages.title(path));
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                JSONObject o = new JSONObject(true);
                o.put("code", 404);
                o.put("msg", "未知接口 " + path);
                json(ex, 404, o);
            }
        } catch (Throwable t) {
            JSONObject o = new JSONObject(true);
            o.put("code", 500);
            o.put("msg", "服务器内部错误: " + t);
            try {
                json(ex, 500, o);
            } catch (Throwable ignore) {
                // client went away
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject call(Routes.Handler h, Req r) throws Exception {
        JSONObject o = new JSONObject(true);
        try {
            Object body;
            synchronized (store) {
                body = h.handle(r);
            }
            o.put("code", 0);
            o.put("msg", "");
            o.put("body", body == null ? new JSONObject() : body);
        } catch (ApiError e) {
            o.put("code", e.code);
            o.put("msg", e.getMessage());
            if (e.body != null) o.put("body", e.body);
        }
        return o;
    }

    private void image(HttpExchange ex, String path) throws IOException {
        String id = path.substring("/img/".length());
        int dot = id.indexOf('.');
        if (dot >= 0) id = id.substring(0, dot);
        Store.Image img;
        synchronized (store) {
            img = store.images.get(id);
        }
        if (img == null) {
            JSONObject o = new JSONObject(true);
            o.put("code", 404);
            o.put("msg", "图片不存在 " + id);
            json(ex, 404, o);
            return;
        }
        send(ex, 200, img.contentType, img.data);
    }

    private static void json(HttpExchange ex, int status, JSONObject o) throws IOException {
        byte[] b = o.toJSONString().getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : b.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
    }
}
