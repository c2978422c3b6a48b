// Stand-in for the platform's HTTP API (a game's server): one request as the server receives it (method, URL, parameters, body).
package server;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    public final String method;
    public final URL url;
    /** Host in lower case. */
    public final String host;
    /** Path as sent, e.g. /api/MemberV3/MakeLogin. */
    public final String path;
    /** Query and form parameters, decoded, in the order sent (form after query). */
    public final Map<String, String> params;
    /** Files of a multipart body: field name to size in bytes. */
    public final Map<String, Integer> files;
    public final Map<String, String> headers;
    public final byte[] body;

    Request(String method, URL url, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.host = url.getHost().toLowerCase(Locale.ROOT);
        this.path = url.getPath() == null || url.getPath().isEmpty() ? "/" : url.getPath();
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<String, String>(headers));
        this.body = body;
        Map<String, String> p = new LinkedHashMap<String, String>();
        Map<String, Integer> f = new LinkedHashMap<String, Integer>();
        parseForm(url.getQuery(), p);
        String type = header("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(type, body, p, f);
            } else if (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
        }
        this.params = Collections.unmodifiableMap(p);
        this.files = Collections.unmodifiableMap(f);
    }

    /** The endpoint's path in lower case, the way the server matches it. */
    public String route() {
        String r = path.toLowerCase(Locale.ROOT);
        return r.length() > 1 && r.endsWith("/") ? r.substring(0, r.length() - 1) : r;
    }

    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** A parameter by name, ignoring case (the clients write AppID, appid and Appid); "" if absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v != null) {
            return v;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return "";
    }

    public boolean has(String name) {
        return param(name).length() != 0;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(String type, byte[] body, Map<String, String> into, Map<String, Integer> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so sizes and offsets stay those of the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            if (attribute(head, "filename") != null) {
                String key = name;
                for (int n = 2; files.containsKey(key); n++) {
                    key = name + "#" + n;
                }
                files.put(key, content.length());
            } else {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
