// Stand-in for Umeng share's CacheConfig (not served by any registry): where the share SDK's disk cache lives
// (set by DiskCacheUtils.initCacheDir).
package com.umeng.socialize.cache;

public class CacheConfig {
    public static String cacheDirPath;
}
