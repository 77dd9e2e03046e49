// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// JSON answers in the shape of the app's beans: retCode ("1" is success), retMsg, data, allpageno.
package com.solletra.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.Map;

final class J {

    static final int PAGE_SIZE = 10;

    /** An error answer: retCode other than "1" with a message for the user. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this("0", msg);
        }
    }

    private J() {
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), tree(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject ok() {
        return o("retCode", "1", "retMsg", "成功");
    }

    static JsonObject ok(Object data) {
        JsonObject o = ok();
        o.add("data", tree(data));
        return o;
    }

    static JsonObject fail(String code, String msg) {
        return o("retCode", code, "retMsg", msg);
    }

    /** One page of the list; the page number comes from "page" or Constants.PageNoName. */
    static JsonObject page(List<?> all, Req r, String pageKey) {
        int page = Math.max(1, r.pi(pageKey, 1));
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonObject o = ok(all.subList(from, to));
        o.addProperty("allpageno", pages);
        return o;
    }
}
