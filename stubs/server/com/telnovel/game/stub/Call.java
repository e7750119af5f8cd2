package com.telnovel.game.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One request to the stand-in server: host, method, path, and its parameters from the query, a posted
 * form and a posted JSON object body.
 */
public final class Call {

    public final String host;
    public final String method;
    public final String path;
    public final String query;
    public final String body;
    /** The query's parameters, then a posted form's (url-encoded) ones. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The body when it is a JSON object, else null. */
    public final JSONObject json;
    private final HttpExchange exchange;

    Call(HttpExchange exchange) throws Exception {
        this.exchange = exchange;
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        query = exchange.getRequestURI().getRawQuery();
        decode(query, params);
        body = read(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(body, params);
        }
        JSONObject parsed = null;
        if (body.trim().startsWith("{")) {
            try {
                parsed = new JSONObject(body);
            } catch (Exception e) {
                parsed = null;
            }
        }
        json = parsed;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** True when the path is one of the given ones (compared without a trailing slash). */
    public boolean is(String... paths) {
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        for (String one : paths) {
            if (p.equals(one)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the call against a URL of the code, whose placeholders ({0}, {id} ...) stand for one
     * path segment's text or one query parameter's value: the host, the path and each query parameter
     * that the URL names must agree. Returns the placeholders' values (empty when it has none), or null.
     */
    public Map<String, String> match(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = URL.matcher(url);
        if (!m.matches() || !host.equalsIgnoreCase(m.group(1))) {
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        String template = m.group(2).isEmpty() ? "/" : m.group(2);
        Matcher holder = HOLDER.matcher(template);
        int at = 0;
        while (holder.find()) {
            regex.append(Pattern.quote(template.substring(at, holder.start())));
            regex.append("([^/]*)");
            names.add(holder.group(1));
            at = holder.end();
        }
        regex.append(Pattern.quote(template.substring(at)));
        Matcher p = Pattern.compile(regex.toString()).matcher(path);
        if (!p.matches()) {
            return null;
        }
        for (int i = 0; i < names.size(); i++) {
            values.put(names.get(i), decodeOne(p.group(i + 1)));
        }
        if (m.group(3) != null) {
            for (String pair : m.group(3).split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String actual = param(pair.substring(0, eq));
                Matcher one = HOLDER.matcher(pair.substring(eq + 1));
                if (one.matches()) {
                    values.put(one.group(1), actual == null ? "" : actual);
                } else if (!decodeOne(pair.substring(eq + 1)).equals(actual)) {
                    return null;
                }
            }
        }
        return values;
    }

    /** The parameter from the query or form, else the JSON body's top-level member; null when absent. */
    public String param(String name) {
        String value = params.get(name);
        if (value == null && json != null && json.has(name) && !json.isNull(name)) {
            value = String.valueOf(json.opt(name));
        }
        return value;
    }

    /** The first of the names that the call carries, else the given default. */
    public String param(String fallback, String... names) {
        for (String name : names) {
            String value = param(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return fallback;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    boolean asksForImage() {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
                || p.endsWith(".webp") || p.endsWith(".bmp");
    }

    @Override
    public String toString() {
        return method + " http://" + host + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body);
    }

    private static final Pattern URL = Pattern.compile("https?://([^/:?]+)(?::\\d+)?([^?]*)(?:\\?(.*))?");
    private static final Pattern HOLDER = Pattern.compile("\\{([^}]+)\\}");

    private static String decodeOne(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static void decode(String encoded, Map<String, String> into) throws Exception {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, value);
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
