// Stand-in for OkGo's MemoryCookieStore (com.lzy.okgo, not served): cookies per host, kept in memory.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> host = cookies.computeIfAbsent(url.host(), h -> new HashMap<>());
        for (Cookie c : list) {
            host.put(c.name(), c);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        Map<String, Cookie> host = cookies.get(url.host());
        if (host != null) {
            for (Cookie c : host.values()) {
                if (c.expiresAt() > System.currentTimeMillis()) {
                    out.add(c);
                }
            }
        }
        return out;
    }
}
