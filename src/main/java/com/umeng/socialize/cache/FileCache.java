/*
 * Creates files in an umeng_cache folder, preferring the external storage root and falling back to
 * the app's internal cache directory captured when the object is built. The shared instance is
 * built when the class loads, so ContextUtil must already supply a context by then.
 * createCacheFile combines getCacheDirectory with a name from generateFileName, and readBytes
 * loads a whole file into memory.
 */
package com.umeng.socialize.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UmengText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileCache {

    public static FileCache instance = new FileCache();
    public String cacheDirPath = "";

    public FileCache() {
        try {
            // A failure leaves cacheDirPath empty, which removes the internal fallback in
            // getCacheDirectory.
            cacheDirPath = ContextUtil.getContext().getCacheDir().getCanonicalPath();
        } catch (IOException e1) {
            SLog.error(e1);
        }
    }

    public static FileCache getInstance() {
        if (instance == null) {
            // The new object is not stored, so every call made while instance is null builds
            // another one.
            return new FileCache();
        }

        return instance;
    }

    public File createCacheFile() throws IOException {
        File file = new File(getCacheDirectory(), generateFileName());

        // Names come from the current millisecond, so two calls in the same millisecond get the
        // same name and the second deletes and recreates the first call's file.
        if (file.exists())
            file.delete();

        file.createNewFile();
        return file;
    }

    public File getCacheDirectory() throws IOException {
        String cachePath = "";
        // getCanonicalPath can throw IOException, which propagates to the caller.
        boolean isExist = !(Environment.getExternalStorageDirectory() == null || TextUtils.isEmpty(Environment.getExternalStorageDirectory().getCanonicalPath()));
        if (isExist) {
            cachePath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } else if (!TextUtils.isEmpty(cacheDirPath)) {
            cachePath = cacheDirPath;
            SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
        } else {
            // With both paths empty, cachePath stays empty and the folder resolves to
            // /umeng_cache/ at the filesystem root.
            SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
        }

        File dir = new File(cachePath + "/umeng_cache/");
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its result is not checked, so the returned
            // folder may not exist.
            dir.mkdirs();
        }
        return dir;
    }

    public String generateFileName() {
        return SocializeUtils.hexdigest(String.valueOf(System.currentTimeMillis()));
    }

    public byte[] readBytes(File file) {
        FileInputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            is = new FileInputStream(file);
            byte[] bytes = new byte[4096];
            int len = 0;
            os = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1, so a file of any length is copied
            // whole.
            while ((len = is.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            byte[] result = os.toByteArray();
            return result;
        } catch (Throwable e) {
            SLog.error(UmengText.IMAGE.READ_IMAGE_ERROR, e);
            // On any failure the caller receives a one-byte array holding 0, never null.
            byte[] z = new byte[1];
            return z;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e2) {
                SLog.error(UmengText.IMAGE.CLOSE, e2);
            }
        }
    }

}
