// Stand-in for the config service (com.android.support.sdk.Gs), which cannot be had here.
// It answers a config request with the text of the file <name>.json in the folder that the system property
// "gs.config.dir" names (default stubs/gs-config, not shipped), and with "" where there is no such file.
package com.android.support.sdk;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Gs {
    public interface ConfigCallback {
        void onResult(String result);
    }

    public interface GsCustomController {
        String getDevOaid();

        boolean isAppOnForeground();
    }

    private static GsCustomController controller;

    public static void setGsCustomController(GsCustomController customController) {
        controller = customController;
    }

    public static GsCustomController getGsCustomController() {
        return controller;
    }

    public static void getBaseConfigSync(Context context, String name, String payload, ConfigCallback callback) {
        callback.onResult(read(name));
    }

    public static void getOtherConfigSync(Context context, String name, String payload, ConfigCallback callback) {
        callback.onResult(read(name));
    }

    private static String read(String name) {
        File file = new File(System.getProperty("gs.config.dir", "stubs/gs-config"), name + ".json");
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
