package com.telnovel.game.stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Stored content for the stand-in server, in stubs/data/<part>/, and the paging and filters over it. */
public final class Data {

    private static final File ROOT = new File(System.getProperty("stub.data", "stubs/data"));

    private Data() {
    }

    /** The text of stubs/data/<part>/<name>. */
    public static String text(String part, String name) throws Exception {
        return new String(Files.readAllBytes(new File(new File(ROOT, part), name).toPath()), StandardCharsets.UTF_8);
    }

    /** stubs/data/<part>/<name> read as JSON: a JSONObject or a JSONArray. */
    public static Object json(String part, String name) throws Exception {
        return new JSONTokener(text(part, name)).nextValue();
    }

    public static JSONObject object(String part, String name) throws Exception {
        return (JSONObject) json(part, name);
    }

    public static JSONArray array(String part, String name) throws Exception {
        return (JSONArray) json(part, name);
    }

    /** The given page (counted from firstPage) of size items; empty past the end. */
    public static JSONArray page(JSONArray items, int page, int size, int firstPage) {
        JSONArray out = new JSONArray();
        if (size <= 0) {
            size = items.length();
        }
        int from = Math.max(page - firstPage, 0) * size;
        for (int i = from; i < items.length() && i < from + size; i++) {
            out.put(items.opt(i));
        }
        return out;
    }

    /** The page of a 1-based paging. */
    public static JSONArray page(JSONArray items, int page, int size) {
        return page(items, page, size, 1);
    }

    /** The number of pages that items fill at size a page. */
    public static int pages(JSONArray items, int size) {
        return size <= 0 ? 1 : (items.length() + size - 1) / size;
    }

    /** The objects whose field is one of the comma-separated values; all of them when values is empty. */
    public static JSONArray where(JSONArray items, String field, String values) {
        if (values == null || values.trim().isEmpty()) {
            return items;
        }
        Set<String> wanted = new HashSet<>(Arrays.asList(values.trim().split("\\s*,\\s*")));
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && wanted.contains(item.optString(field))) {
                out.put(item);
            }
        }
        return out;
    }

    /** The objects one of whose fields holds the keyword (ignoring case); all of them when it is empty. */
    public static JSONArray search(JSONArray items, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return items;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            for (String field : fields) {
                if (item != null && item.optString(field).toLowerCase(Locale.ROOT).contains(key)) {
                    out.put(item);
                    break;
                }
            }
        }
        return out;
    }

    /** The first object whose field equals the value, else null. */
    public static JSONObject find(JSONArray items, String field, String value) {
        JSONArray found = where(items, field, value == null ? "\u0000" : value);
        return found.length() == 0 ? null : found.optJSONObject(0);
    }
}
