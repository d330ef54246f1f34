/*
 * Manages a disk cache folder named umeng_cache, placing it on external storage when that path is
 * usable and under the data directory otherwise. initCacheDir stores the chosen path in the shared
 * static CacheConfig.cacheDirPath, creates the folder and then runs clearOldFiles on it, only
 * logging any exception. clearOldFiles decides from the folder's summed file length and from the
 * free external space reported by getAvailableSpaceMb.
 */
package com.umeng.socialize.cache;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.umeng.socialize.utils.SLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Description : 磁盘缓存工具类
 */
public class DiskCacheUtils {

    /**
     * 初始化缓存目录
     */
    public static void initCacheDir() {
        //若外部存储不可用则使用内部存储
        if (Environment.getExternalStorageDirectory() != null &&
                !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getPath()))
            CacheConfig.cacheDirPath = Environment.getExternalStorageDirectory().getPath() +
                    File.separator + "umeng_cache" + File.separator;
        else
            CacheConfig.cacheDirPath = Environment.getDataDirectory().getPath() +
                    File.separator + "umeng_cache" + File.separator;

        // mkdir creates only the last path level and returns false rather than throwing, so a
        // missing parent leaves the folder uncreated.
        File cacheDir = new File(CacheConfig.cacheDirPath);
        if (!cacheDir.exists())
            cacheDir.mkdir();

        //创建目录后需清理缓存目录
        try {
            // Runs on every init, so each call removes what an earlier session left in the folder.
            clearOldFiles(CacheConfig.cacheDirPath);
        } catch (Exception e) {
            SLog.error(e);
        }
    }

    /**
     * 重置缓存目录
     */
    public static void refreshCacheDir() {
        // Re-reads the storage state and, through initCacheDir, clears the folder again.
        initCacheDir();
    }

    /**
     * 按修改时间排序后删除缓存目录中的文件
     *
     * @param dirPath 磁盘缓存目录
     */
    public static void clearOldFiles(final String dirPath) {
        //当前缓存目录已占空间
        int usedSize = 0;
        File dir = new File(dirPath);
        File[] cachedFiles = dir.listFiles();
        // listFiles returns null for a missing folder or an I/O error; both end the method like an
        // empty folder.
        if (cachedFiles == null || cachedFiles.length == 0)
            return;
        for (int i = 0; i < cachedFiles.length; i++) {
            File tempFile = cachedFiles[i];
            // The compound assignment narrows each long length to int, so totals above
            // Integer.MAX_VALUE wrap.
            usedSize += tempFile.length();
        }
        //可用空间下限为40M
        final int cacheSize = 40;
        //缓存目录已使用空间大于0或者sd卡可用空间小于40M，则清理缓存
        if (usedSize > 0 || cacheSize > getAvailableSpaceMb()) {
            final int length = cachedFiles.length;
            // Sorting fixes the order, oldest first, but the loop still deletes every listed file.
            Arrays.sort(cachedFiles, new LastModifiedComparator());
            for (int i = 0; i < length; i++)
                cachedFiles[i].delete();
        }
    }

    /**
     * 文件最后修改时间对比器
     */
    private static class LastModifiedComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            // Compares the long timestamps directly instead of subtracting them, so no difference
            // is cut down to int.
            if (f1.lastModified() > f2.lastModified()) {
                return 1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * 获取外部内存剩余空间
     * @return 剩余空间(MB)
     */
    public static int getAvailableSpaceMb() {
        int megAvailable = 0;
        String dirPath = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(dirPath);
        int blockSize = statFs.getBlockSize();
        int blocks = statFs.getAvailableBlocks();
        // The product is taken in double because int would overflow; 2,621,440 blocks of 4096
        // bytes give 10,737,418,240 bytes, divided by 1048576 bytes per MB gives 10240.
        megAvailable = (int) ((blocks * (double) blockSize) / 1048576);
        return megAvailable;
    }
}
