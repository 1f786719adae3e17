package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    /** The stores' file names are hidden strings ("" here): the tests hand them the names that are withheld. */
    @Before
    public void nameTheFiles() throws Exception {
        setHiddenStatic(StorageCache.class.getField("fileName"), "storage_cache");
        setHiddenStatic(FileBackedCache.class.getField("CACHE_FILE_NAME"), "file_cache");
    }

    static void setHiddenStatic(Field field, Object value) throws Exception {
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        field.get(null); // runs the class initializer first, so that it cannot overwrite the name
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }

    static void drain(ExecutorService executor) throws Exception {
        executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void cachedConfigSurvivesAReloadEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String config = "{\"open\":1,\"ads\":\"5,code\"}";
        String hex = DesCipher.encrypt(config.getBytes("UTF-8"));
        assertTrue(hex.matches("[0-9a-f]+"));
        assertFalse(hex.contains("open"));

        StorageCache cache = new StorageCache(context, false);
        StorageCache.Editor editor = cache.new Editor();
        editor.putString("config", hex);
        editor.save();
        drain(StorageCache.executor);

        StorageCache reloaded = new StorageCache(context, true);
        String stored = reloaded.new Reader().getString("config");
        assertEquals(config, DesCipher.decodeToString(DesCipher.hexToBytes(stored)));
        assertEquals("", reloaded.new Reader().getString("missing"));
    }

    @Test
    public void fileBackedCacheSurvivesAReload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileBackedCache cache = new FileBackedCache(context);
        cache.new Editor().put("slot", "42");
        cache.new Editor().save();
        drain(FileBackedCache.EXECUTOR);

        FileBackedCache reloaded = new FileBackedCache(context);
        assertEquals("42", reloaded.new Reader().get("slot", ""));
    }
}
