/*
 * Handles the config string returned by Gs. A non-empty result is stored in AdQueue.configJson.
 * When there is an activity and a key, the result is also written, encrypted, to StorageCache.
 * Unless skipCallback is set, the result is then passed to AdManager.handleConfig, even when it is
 * empty.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.DesCipher;
import com.evvolor.ads.ResultCallback;
import com.evvolor.ads.StorageCache;

import java.util.concurrent.ExecutorService;

public class ConfigSaveCallback implements Gs.ConfigCallback {
    public final AdManager controller;
    public final Activity activity;
    public final boolean skipCallback;
    public final ResultCallback callback;

    public ConfigSaveCallback(AdManager manager, Activity activity, boolean skip, ResultCallback resultCallback) {
        this.controller = manager;
        this.activity = activity;
        this.skipCallback = skip;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The static field is set before the local write, so other code reads the new config
            // even if caching fails.
            AdQueue.configJson = data;
            Activity activity = this.activity;
            String key = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            ExecutorService executor = StorageCache.executor;
            // Cache the config locally
            if (activity != null && !TextUtils.isEmpty(key)) {
                String value = data == null ? "" : data;
                StorageCache cache = StorageCache.getInstance(activity, false);
                // The editor is created lazily on the shared cache instance and reused by later
                // writers.
                if (cache.editor == null) {
                    cache.editor = cache.new Editor();
                }
                StorageCache.Editor writer = cache.editor;
                try {
                    // The entry is stored under the hex digest of the key. Any exception from
                    // encoding or encryption is swallowed, but the finally block still calls save.
                    writer.putString(StorageCache.hexDigest(key),
                            DesCipher.encrypt(value.getBytes(AdUtils.xorDecode(new byte[]{}, new byte[]{}))));
                } catch (Exception ignored) {
                } finally {
                    if (writer != null) {
                        writer.save();
                    }
                }
            }
        }
        // This runs for empty or null data as well, so handleConfig must accept both.
        if (!this.skipCallback) {
            controller.handleConfig(data, callback);
        }
    }
}
