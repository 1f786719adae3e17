/*
 * Keeps a string-to-string map in memory and persists it to one private app file with Java
 * serialization. A single process-wide instance comes from getInstance, and its constructor runs
 * load either inline or on a shared single-thread executor. Reader and Editor are inner classes
 * that call load before touching the map. All map access shares one lock, so a lookup waits for a
 * pending background load. save queues serialization of the whole map on the same executor, so
 * writes run in call order after any earlier queued load.
 */
package com.evvolor.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorageCache {

    public static final String fileName = AdUtils.xorDecode(new byte[]{},new byte[]{});

    public static StorageCache instance;

    /**
     * Only the first call's context and isSync take effect; later calls return the same instance
     * and ignore both arguments.
     */
    public static StorageCache getInstance(Context context,boolean isSync) {
        synchronized (SingletonLock.class) {
            if (instance == null) {
                instance = new StorageCache(context, isSync);
            }
            return instance;
        }
    }

    /**
     * Shared by every instance; being single-threaded, queued loads and saves run one at a time in
     * submission order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public Reader reader;

    public Editor editor;

    public Context context;

    /**
     * Guarded by lock; filled from the file by load and changed by putString.
     */
    public final Map<String, String> values = new HashMap();

    public final Object lock = new Object();

    /**
     * Set before the file is read, so a missing or unreadable file is never read again.
     */
    public boolean loaded = false;

    public class Reader {

        /**
         * A missing key yields an empty string rather than null, but a key stored with a null
         * value still returns null.
         */
        public String getString(String key) {
            load();
            synchronized (lock) {
                if (values.containsKey(key)) {
                    return values.get(key);
                }
            }
            return "";
        }
    }

    public class Editor {

        /**
         * Only changes memory; nothing reaches disk until save is called.
         */
        public void putString(String key, String value) {
            load();
            synchronized (lock) {
                values.put(key, value);
            }
        }

        public void save() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // An empty map skips the write, leaving any earlier file untouched.
                        if (values != null && values.size() > 0) {
                            ObjectOutputStream stream = null;
                            OutputStream outputStream = null;
                            try {
                                outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                                stream = new ObjectOutputStream(outputStream);
                                // The map is serialized while holding lock, so puts and lookups on
                                // other threads block until the write finishes.
                                stream.writeObject(values);
                            } catch (Throwable e) {

                            } finally {
                                try {
                                    // Closing the object stream also closes the file stream
                                    // beneath it; the raw stream is closed directly only when
                                    // wrapping it failed.
                                    if (stream != null) {
                                        stream.close();
                                    } else if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    // When isSync is true the stored map is read on the background executor.
    public StorageCache(Context context, boolean isSync) {
        // Holding the application context avoids keeping a shorter-lived context alive for the
        // singleton's lifetime.
        this.context = context.getApplicationContext();
        if (isSync) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            });
        } else {
            // Otherwise the file is read on the calling thread before the constructor returns.
            load();
        }
    }

    // Reads the serialized map from the private file once.
    public final void load() {
        synchronized (lock) {
            try {
                if (!loaded) {
                    loaded = true;
                    File file = context.getFileStreamPath(fileName);
                    if (file.exists()) {
                        Map cachedMap = null;
                        ObjectInputStream stream = null;
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(file);
                            stream = new ObjectInputStream(inputStream);
                            Object object = stream.readObject();
                            // Any object that is not a Map is ignored, and entries are not
                            // type-checked, so the stored map is taken as it is.
                            if (object != null && object instanceof Map) {
                                cachedMap = (Map) object;
                            }
                        } catch (Throwable e) {
                            // Nothing to do
                        } finally {
                            try {
                                if (stream != null) {
                                    stream.close();
                                } else if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                        // Merging into the existing map keeps the single object that Reader,
                        // Editor and save all lock around and read.
                        if (cachedMap != null && cachedMap.size() > 0) {
                            values.putAll(cachedMap);
                        }
                    }
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Hashes the string's bytes in the platform default encoding and builds a hex string byte by
     * byte. Null or empty input returns an empty string, as does an unavailable algorithm.
     */
    public static String hexDigest(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(AdUtils.xorDecode(new byte[]{},new byte[]{}));
            byte[] bytes = digest.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff avoids sign extension: byte -1 becomes 255 and prints as ff,
                // while byte 10 prints as the single digit a and gets the prefix.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = AdUtils.xorDecode(new byte[]{}, new byte[]{}) + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
