// Stand-in for a monitoring SDK's per-app monitor (com.bytedance.framwork.core.sdkmonitor.SDKMonitor), which cannot
// be had here. It keeps what it is given: the events, API errors and SLA reports, one line each, in order.
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SDKMonitor {
    public interface IGetExtendParams {
        JSONObject getCommonParams();

        String getSessionId();
    }

    public final String appId;
    public final List<String> reports = new ArrayList<>();

    public SDKMonitor(String appId) {
        this.appId = appId;
    }

    public void monitorEvent(String name, JSONObject extra, JSONObject categories, JSONObject metrics) {
        reports.add("event " + name + " " + extra + " " + categories + " " + metrics);
    }

    public void monitorApiError(long duration, long startTime, String url, String ip, String traceCode, int status,
                                JSONObject extra) {
        reports.add("apiError " + url + " " + duration + " " + startTime + " " + traceCode + " " + status);
    }

    public void monitorSLA(long duration, long startTime, String url, String ip, String traceCode, int status,
                           JSONObject extra) {
        reports.add("sla " + url + " " + duration + " " + startTime + " " + traceCode + " " + status);
    }
}
