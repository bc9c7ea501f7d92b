package com.torbedor.k12.group;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.k12.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Sets up backend state for the feed, publish and task tests through the backend's own HTTP API. */
final class FeedFixtures {
    private FeedFixtures() {
    }

    /** Calls an endpoint as usr; returns the body, failing on a non-zero code. */
    static JSONObject call(BackendServer server, String usr, String path, String... kv) {
        try {
            StringBuilder q = new StringBuilder("usr=").append(URLEncoder.encode(usr, "UTF-8"));
            for (int i = 0; i + 1 < kv.length; i += 2) {
                q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "?" + q).openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(out);
            }
            JSONObject o = JSON.parseObject(out.toString("UTF-8"));
            if (o.getIntValue("code") != 0) {
                throw new AssertionError(path + ": " + o);
            }
            return o.getJSONObject("body");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new group owned by owner, with the other users joined; returns its id. */
    static String newCircle(BackendServer server, String owner, String... members) {
        JSONObject body = call(server, owner, "/zybk/api/circle/circle/create",
                "circleName", "圈" + System.nanoTime() % 100000, "tag", "2");
        for (String m : members) {
            call(server, m, "/zybk/api/circle/circle/join", "inviteCode", body.getString("invitationCode"));
        }
        return body.getString("circleId");
    }

    /** A text post by usr in the circle (type 1, or a task reply when taskId is given); returns its id. */
    static int post(BackendServer server, String usr, String circleId, String content, String taskId, String imgs) {
        JSONObject body = call(server, usr, "/zybk/api/circle/feed/publish", "circleId", circleId,
                "type", taskId == null ? "1" : "3", "taskId", taskId == null ? "" : taskId,
                "content", content, "imgs", imgs == null ? "" : imgs);
        return body.getIntValue("id");
    }

    /** Uploads one small picture as usr (counts against usr's daily picture quota). */
    static void upload(BackendServer server, String usr) {
        try {
            String boundary = "fixtureBoundary";
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/zybk/api/uploadPic?usr=" + usr).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"img\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n";
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(head.getBytes("UTF-8"));
                out.write(new byte[]{1, 2, 3, 4});
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            if (JSON.parseObject(body.toString("UTF-8")).getIntValue("code") != 0) {
                throw new AssertionError("upload: " + body);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The raw record of a feed item of a circle, or null once it is gone. */
    static JSONObject feed(BackendServer server, String circleId, int id) {
        for (Object o : server.feeds(circleId)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The recycler view recyclerId inside root, measured and laid out at phone width. */
    static ViewGroup laidOut(View root, int recyclerId) {
        ViewGroup rv = root.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }
}
