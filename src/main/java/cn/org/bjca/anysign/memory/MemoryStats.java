package cn.org.bjca.anysign.memory;

import android.os.Debug;

import java.lang.ref.SoftReference;

/**
 * Provides memory usage stats.
 */
public final class MemoryStats {
    /**
     * Held softly so the cache can be cleared under memory pressure; every getter calls
     * ensureRuntimeCached first, so a cleared reference is refilled before use.
     */
    private static SoftReference<Runtime> sCachedRuntime;

    /**
     * @return The total amount of memory reserved by the Java heap.
     */
    public static final long getTotalMemory() {
        ensureRuntimeCached();
        return sCachedRuntime.get().totalMemory();
    }

    /**
     * @return The amount of memory allocated for use by the Java heap.
     */
    public static final long getUsedMemory() {
        ensureRuntimeCached();
        Runtime r = sCachedRuntime.get();
        // Used heap is reserved minus free, for example 64 MB reserved with 20 MB free gives 44 MB
        // used; it never counts the headroom up to getMaxMemory.
        return r.totalMemory() - r.freeMemory();
    }

    /**
     * @return The maximum amount of memory that could be allocated,
     *         ever.
     */
    public static final long getMaxMemory() {
        ensureRuntimeCached();
        return sCachedRuntime.get().maxMemory();
    }
    
    /**
     * @return The amount of memory allocated by the native heap.
     */
    public static final long getNativeHeapAllocated() {
        return Debug.getNativeHeapAllocatedSize();
    }
    
    /**
     * @return The amount of free memory in the native heap.
     */
    public static final long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }
    
    private static void ensureRuntimeCached() {
        // Rebuilds the reference when it was never set or has been cleared, so the get() calls in
        // the getters do not see a cleared cache.
        if (sCachedRuntime == null || sCachedRuntime.get() == null) {
            sCachedRuntime = new SoftReference<Runtime>(java.lang.Runtime.getRuntime());
        }
    }
}
