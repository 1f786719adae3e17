/*
 * Forwards monitor calls to the SDKMonitor library. initMonitor parses the JSON config, reads an
 * app id, a session id and two URL arrays, then registers the URLs for that app id. It removes two
 * fields, initialises the SDK with the remaining config and keeps the SDK instance in monitor.
 * Each report method returns without effect until that instance is set, so reports made before a
 * successful init are dropped.
 */
package device.ids;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorAdapter extends Monitor {
    /**
     * Null until initMonitor succeeds.
     */
    public SDKMonitor monitor;

    @Override
    public boolean initMonitor(String config) {
        JSONObject configJson;
        Context context = ContextHolder.instance.context;
        try {
            // Invalid JSON returns false before anything is registered.
            configJson = new JSONObject(config);
        } catch (JSONException e) {
            String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
            configJson = null;
        }
        if (configJson == null) {
            return false;
        }
        String appId = null;
        String sessionId = null;
        try {
            // A missing field makes getString or getJSONArray throw; the catch below then returns
            // false before any SDK call is made.
            appId = configJson.getString(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0])));
            sessionId = configJson.getString(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0])));
            ArrayList configUrls = new ArrayList();
            ArrayList reportUrls = new ArrayList();
            JSONArray configUrlArray = configJson.getJSONArray(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0])));
            JSONArray reportUrlArray = configJson.getJSONArray(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0])));
            int index = 0;
            while (index < configUrlArray.length()) {
                configUrls.add(configUrlArray.getString(index));
                ++index;
            }
            index = 0;
            while (index < reportUrlArray.length()) {
                reportUrls.add(reportUrlArray.getString(index));
                ++index;
            }
            // Both lists need at least one URL, or init fails and the SDK is left untouched.
            if (configUrls.size() > 0 && reportUrls.size() > 0) {
                SDKMonitorUtils.setConfigUrl(appId, configUrls);
                SDKMonitorUtils.setDefaultReportUrl(appId, reportUrls);
            } else {
                return false;
            }
        } catch (JSONException e) {
            String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
            return false;
        }
        // Two decoded keys are removed after parsing, so the SDK and MonitorExtendParams both
        // receive the trimmed config object.
        configJson.remove(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0])));
        configJson.remove(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0])));
        SDKMonitorUtils.initMonitor(context, appId, configJson, new MonitorExtendParams(configJson, sessionId));
        this.monitor = SDKMonitorUtils.getInstance(appId);
        return true;
    }

    @Override
    public void reportEvent(String name, JSONObject extraValues, JSONObject categories, JSONObject metricValues) {
        String text = ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
        if (this.monitor == null) {
            return;
        }
        try {
            JSONObject eventJson = new JSONObject();
            String nameKey = ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
            eventJson.put(nameKey, name);
            String extraKey = ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
            eventJson.put(extraKey, extraValues);
            String categoryKey = ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
            eventJson.put(categoryKey, categories);
            String metricKey = ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
            eventJson.put(metricKey, metricValues);
            eventJson.toString();
            String logText = ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
            eventJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An event is sent only if extraValues or categories is non-empty; for example, empty
        // extras with categories {"a":1} are sent, while both empty are dropped.
        if (extraValues.length() > 0) {
            this.monitor.monitorEvent(name, extraValues, categories, metricValues);
        } else {
            if (categories.length() <= 0) {
                return;
            }
            this.monitor.monitorEvent(name, extraValues, categories, metricValues);
        }
    }

    @Override
    public void reportApiError(long duration, long startTime, String name, String invoker, String errorLog, int errorCode, JSONObject extra) {
        if (this.monitor == null) {
            return;
        }
        // invoker and extra are not forwarded; null is passed in their place.
        this.monitor.monitorApiError(duration, startTime, name, null, errorLog, errorCode, null);
    }

    @Override
    public void reportSla(long duration, long startTime, String name, String invoker, String errorLog, int errorCode, JSONObject extra) {
        if (this.monitor == null) {
            return;
        }
        this.monitor.monitorSLA(duration, startTime, name, null, errorLog, errorCode, null);
    }
}
