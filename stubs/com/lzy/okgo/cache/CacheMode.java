// Stand-in for OkGo 3.x (com.lzy.okgo): cache modes.
package com.lzy.okgo.cache;

/** How responses are cached. This stand-in keeps no cache. */
public enum CacheMode {
    /** Always ask the network, never store. */
    NO_CACHE
}
