/*
 * Keeps a string-to-string map in memory and persists it as a single Java-serialized object in a
 * private app file. The constructor loads that file if it exists and keeps a fresh empty map when
 * the file is missing, unreadable or not a ConcurrentHashMap. Editor.put changes memory only,
 * while save writes the whole map from a single shared background thread, so saves run one at a
 * time in the order they are submitted. Reads, writes and saves all synchronize on the same lock,
 * and every I/O error is swallowed silently.
 */
package com.evvolor.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileBackedCache {
    public static final String CACHE_FILE_NAME;
    public final Object lock;
    public Context context;
    public Editor editor;
    public Reader reader;
    public ConcurrentHashMap<String, String> data;

    /**
     * A single thread is shared by all instances, so writes from several caches are also
     * serialized.
     */
    public static ExecutorService EXECUTOR;

    public FileBackedCache(Context context) {
        this.lock = new Object();
        this.context = context;
        data = new ConcurrentHashMap<String, String>();

        synchronized (lock) {
            File file = this.context.getFileStreamPath(CACHE_FILE_NAME);
            try {
                if (file != null && file.exists()) {
                    ConcurrentHashMap<String, String> tempMap = readMap(file);
                    if (tempMap != null) {
                        this.data = tempMap;
                    }
                }
            }  catch (Exception e) {
            } finally {
                // data is already set before the try, so a failed read leaves the empty map in
                // place.
                if (data == null) {
                    data = new ConcurrentHashMap<>();
                }
            }
        }
    }

    static {
        CACHE_FILE_NAME = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        EXECUTOR = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns null on any read failure or when the stored object is not a ConcurrentHashMap. The
     * entry types are not checked, so the cast is unchecked.
     */
    public static ConcurrentHashMap<String, String> readMap(File file) {
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        try {
            fi = new FileInputStream(file);
            oi = new ObjectInputStream(fi);
            Object object = oi.readObject();
            if (object != null && object instanceof ConcurrentHashMap) {
                return (ConcurrentHashMap<String, String>)object;
            }
        } catch (Throwable e) {
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it, so a single
                // close is enough.
                if (oi != null) {
                    oi.close();
                } else  if (fi != null) {
                    fi.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public final ConcurrentHashMap<String, String> getMap() {
        synchronized (lock) {
            // Recreates an empty map if data was ever set to null, so callers never receive null.
            if (data == null) {
                data = new ConcurrentHashMap<String, String>();
            }
            return data;
        }
    }

    public class Editor {
        public void put(String key, String value) {
            synchronized (lock) {
                ConcurrentHashMap<String, String> map = getMap();
                map.put(key, value);
            }
        }

        /**
         * Returns at once and the file is written later. Because the write holds the lock, it
         * includes any puts made before the task runs, and puts made meanwhile wait until it
         * finishes.
         */
        public void save() {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    ObjectOutputStream oos = null;
                    OutputStream outputStream = null;
                    synchronized (lock) {
                        try {
                            // MODE_PRIVATE replaces the previous file contents on each save.
                            outputStream = context.openFileOutput(CACHE_FILE_NAME, Context.MODE_PRIVATE);
                            oos = new ObjectOutputStream(outputStream);
                            oos.writeObject(getMap());
                        } catch (Throwable e) {
                        } finally {
                            try {
                                if (oos != null) {
                                    oos.close();
                                } else if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            });
        }
    }

    public class Reader {
        // The second argument is not used; a missing key yields null.
        public String get(String key, String defValue) {
            synchronized (lock) {
                ConcurrentHashMap<String, String> map = getMap();
                return map.get(key);
            }
        }
    }
}
