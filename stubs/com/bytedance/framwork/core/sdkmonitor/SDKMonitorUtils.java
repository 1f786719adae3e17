// Stand-in for a monitoring SDK's registry (com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils), which cannot be
// had here. It keeps the config and report URLs, the settings and the params source per app id, and one SDKMonitor
// per app id once it is initialised.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SDKMonitorUtils {
    public static final Map<String, List<String>> configUrls = new HashMap<>();
    public static final Map<String, List<String>> reportUrls = new HashMap<>();
    public static final Map<String, JSONObject> settings = new HashMap<>();
    public static final Map<String, SDKMonitor.IGetExtendParams> params = new HashMap<>();
    private static final Map<String, SDKMonitor> monitors = new HashMap<>();

    public static synchronized void setConfigUrl(String appId, List<String> urls) {
        configUrls.put(appId, urls);
    }

    public static synchronized void setDefaultReportUrl(String appId, List<String> urls) {
        reportUrls.put(appId, urls);
    }

    public static synchronized void initMonitor(Context context, String appId, JSONObject header,
                                                SDKMonitor.IGetExtendParams extendParams) {
        settings.put(appId, header);
        params.put(appId, extendParams);
        if (!monitors.containsKey(appId)) {
            monitors.put(appId, new SDKMonitor(appId));
        }
    }

    public static synchronized SDKMonitor getInstance(String appId) {
        return monitors.get(appId);
    }
}
