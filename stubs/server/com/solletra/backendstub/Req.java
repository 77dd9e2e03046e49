// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// One request: path params, query, form-encoded or multipart body, uploaded files.
package com.solletra.backendstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

    /** An uploaded file part. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final String method;
    /** Path parameters after the endpoint path, e.g. api/get_team_info/5/ gives ["5"]. */
    final List<String> segs = new ArrayList<>();
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    final String cookie;
    /** The user the request comes from, or null; set by the server. */
    Store.User user;

    Req(HttpExchange ex, String rest) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String s : rest.split("/")) {
            if (!s.isEmpty()) segs.add(decode(s));
        }
        parseForm(ex.getRequestURI().getRawQuery());
        if ("POST".equals(method)) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /** A parameter, trimmed; null when absent or empty. */
    String p(String key) {
        String v = params.get(key);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() ? null : v;
    }

    String p(String key, String def) {
        String v = p(key);
        return v == null ? def : v;
    }

    int pi(String key, int def) {
        try {
            return Integer.parseInt(p(key));
        } catch (Exception e) {
            return def;
        }
    }

    /** The i-th path parameter, or null. */
    String seg(int i) {
        return i < segs.size() ? segs.get(i) : null;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return "";
    }

    /**
     * multipart/form-data: parts are separated by "--boundary", each with headers, a blank line
     * and its content, which ends with CRLF before the next delimiter.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            Map<String, String> disp = disposition(headers);
            String name = disp.get("name");
            if (name != null) {
                if (disp.containsKey("filename")) {
                    // A repeated part name (camera photos all go up as Imgnull) keeps each part, as name#n.
                    if (content.length > 0) files.put(files.containsKey(name) ? name + "#" + files.size() : name,
                            new Upload(disp.get("filename"), content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static Map<String, String> disposition(String headers) {
        Map<String, String> m = new HashMap<>();
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.substring(line.indexOf(':') + 1).split(";")) {
                part = part.trim();
                int eq = part.indexOf('=');
                if (eq < 0) continue;
                String v = part.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                m.put(part.substring(0, eq).trim().toLowerCase(), v);
            }
        }
        return m;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
