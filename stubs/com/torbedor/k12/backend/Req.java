/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * Request parsing: lenient query decoding, url-encoded forms and the multipart upload.
 */
package com.torbedor.k12.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One parsed request. Parameters are looked up in the POST form first, then in the query.
 */
final class Req {
    final String method;
    final String path;
    final String rawQuery;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final byte[] body;
    final String contentType;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        path = p == null ? "/" : repairUtf8(p);
        String q = ex.getRequestURI().getRawQuery();
        rawQuery = q == null ? "" : repairUtf8(q);
        parseQuery(rawQuery, query);
        contentType = ex.getRequestHeaders().getFirst("Content-Type");
        body = readAll(ex.getRequestBody());
        if (body.length > 0 && contentType != null
                && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (body.length > 0 && (contentType == null || !contentType.toLowerCase().startsWith("multipart/"))
                && "POST".equals(method)) {
            // The host may post the k=v&k=v body without a content type; accept it if it looks like one.
            String s = new String(body, StandardCharsets.UTF_8);
            if (s.indexOf('=') > 0 && !s.trim().startsWith("{")) parseForm(s, form);
        }
    }

    /** The caller: the usr query parameter the host stand-in appends. */
    String usr() {
        String u = query.get("usr");
        if (u == null || u.isEmpty()) u = form.get("usr");
        return u == null ? "" : u.trim();
    }

    String p(String k) {
        String v = form.get(k);
        if (v == null) v = query.get(k);
        return v;
    }

    String str(String k, String def) {
        String v = p(k);
        return v == null ? def : v;
    }

    /** Missing, empty or the text "null" (a Java null concatenated by the client) count as absent. */
    String opt(String k) {
        String v = p(k);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() || "null".equals(v) ? null : v;
    }

    String need(String k) {
        String v = opt(k);
        if (v == null) throw new ApiError(ApiError.BAD_PARAM, "缺少参数 " + k);
        return v;
    }

    int i(String k, int def) {
        String v = opt(k);
        if (v == null) return def;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    long l(String k, long def) {
        String v = opt(k);
        if (v == null) return def;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    // ---------------------------------------------------------------- parsing helpers

    /**
     * Query values arrive as the client concatenated them, without URL-encoding. Only %XX
     * sequences are decoded ('+' stays a plus); a malformed sequence keeps the raw text.
     */
    static void parseQuery(String q, Map<String, String> out) {
        for (String part : q.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            k = percentDecode(k);
            if (k.isEmpty()) continue;
            // A value may itself hold a '?' when the client appended "?" twice; keep it raw.
            out.put(k, percentDecode(v));
        }
    }

    /** POST bodies are URLEncoder-encoded: '+' is a space there. */
    static void parseForm(String s, Map<String, String> out) {
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
            } catch (Exception ignore) {
                // keep raw
            }
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignore) {
                // keep raw
            }
            if (!k.isEmpty()) out.put(k, v);
        }
    }

    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) return s;
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Raw (unencoded) UTF-8 bytes in the request line reach us as one char per byte. When the
     * text looks like that, turn it back into proper characters.
     */
    static String repairUtf8(String s) {
        boolean high = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 0xFF) return s;
            if (c >= 0x80) high = true;
        }
        if (!high) return s;
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        String d = new String(b, StandardCharsets.UTF_8);
        return d.indexOf('\uFFFD') >= 0 ? s : d;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- multipart

    /** One file part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    /**
     * Finds the part called {@code wanted}. Lenient: the client opens each part with
     * CRLF--boundary CRLF, a body may end without the closing "--", and the client labels the
     * body gzip although it is not; a real gzip body is inflated.
     */
    Part multipart(String wanted) throws IOException {
        byte[] data = body;
        if (data.length > 2 && (data[0] & 0xFF) == 0x1F && (data[1] & 0xFF) == 0x8B) {
            data = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(data)));
        }
        String boundary = null;
        if (contentType != null) {
            for (String seg : contentType.split(";")) {
                seg = seg.trim();
                if (seg.toLowerCase().startsWith("boundary=")) {
                    boundary = seg.substring(9).trim();
                    if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                        boundary = boundary.substring(1, boundary.length() - 1);
                    }
                }
            }
        }
        if (boundary == null) return null;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        Part fallback = null;
        while (pos >= 0) {
            int hs = pos + delim.length;
            // "--" right after the delimiter closes the body
            if (hs + 1 < data.length && data[hs] == '-' && data[hs + 1] == '-') break;
            hs = skipCrlf(data, hs);
            int he = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
            if (he < 0) break;
            String headers = new String(data, hs, he - hs, StandardCharsets.UTF_8);
            int ds = he + 4;
            int next = indexOf(data, delim, ds);
            int de = next < 0 ? data.length : next;
            // the CRLF before the next delimiter belongs to the delimiter
            if (de - 2 >= ds && data[de - 2] == '\r' && data[de - 1] == '\n') de -= 2;
            else if (next < 0) {
                while (de > ds && (data[de - 1] == '\r' || data[de - 1] == '\n')) de--;
            }
            Part part = new Part();
            for (String h : headers.split("\r\n")) {
                String lh = h.toLowerCase();
                if (lh.startsWith("content-disposition:")) {
                    part.name = attr(h, "name");
                    part.filename = attr(h, "filename");
                } else if (lh.startsWith("content-type:")) {
                    part.contentType = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            part.data = java.util.Arrays.copyOfRange(data, ds, Math.max(ds, de));
            if (wanted.equals(part.name)) return part;
            if (fallback == null && part.filename != null) fallback = part;
            pos = next;
        }
        return fallback;
    }

    private static String attr(String header, String name) {
        String lh = header;
        int i = 0;
        while (true) {
            i = lh.indexOf(name + "=", i);
            if (i < 0) return null;
            char before = i == 0 ? ' ' : lh.charAt(i - 1);
            if (before == ' ' || before == ';') break;
            i += name.length();
        }
        int s = i + name.length() + 1;
        if (s < lh.length() && lh.charAt(s) == '"') {
            int e = lh.indexOf('"', s + 1);
            return e < 0 ? lh.substring(s + 1) : lh.substring(s + 1, e);
        }
        int e = lh.indexOf(';', s);
        return (e < 0 ? lh.substring(s) : lh.substring(s, e)).trim();
    }

    private static int skipCrlf(byte[] d, int i) {
        if (i < d.length && d[i] == '\r') i++;
        if (i < d.length && d[i] == '\n') i++;
        return i;
    }

    static int indexOf(byte[] d, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= d.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (d[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
