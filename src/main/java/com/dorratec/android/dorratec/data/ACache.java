package com.dorratec.android.dorratec.data;

import com.dorratec.android.dorratec.DorraTecApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The cache of server answers: each text is kept in a file of the app's cache folder (named by the MD5
 * of its key) together with the time it expires; an expired entry reads as missing and is deleted.
 */
public class ACache {
    public static final ACache A_CACHE = new ACache();

    private File dir;

    private synchronized File dir() {
        if (dir == null) {
            dir = new File(DorraTecApplication.instance.getCacheDir(), "ACache");
        }
        dir.mkdirs();
        return dir;
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir(), String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps {@code value} under {@code key} for {@code seconds} seconds. */
    public synchronized void putWithTime(String key, String value, int seconds) {
        long expires = System.currentTimeMillis() + seconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expires + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** @return the text under {@code key}, or null when there is none or it has expired. */
    public synchronized String getString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        int newline = text.indexOf('\n');
        if (newline < 0 || System.currentTimeMillis() > Long.parseLong(text.substring(0, newline))) {
            file.delete();
            return null;
        }
        return text.substring(newline + 1);
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
