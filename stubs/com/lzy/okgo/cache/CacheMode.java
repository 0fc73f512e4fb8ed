// Stand-in for OkGo's cache modes (com.lzy.okgo, not served); the stand-in never caches.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
