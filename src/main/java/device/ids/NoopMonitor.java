/*
 * Monitor used when the SDK classes cannot be loaded: every report is ignored and initMonitor
 * returns false, so a 131073 call yields null.
 */
package device.ids;

import org.json.JSONObject;

public final class NoopMonitor extends Monitor {
    @Override
    public void reportEvent(String tag, JSONObject extraValues, JSONObject categories, JSONObject metricValues) {
    }

    @Override
    public void reportApiError(long duration, long startTime, String name, String invoker, String errorLog, int errorCode, JSONObject extra) {
    }

    @Override
    public void reportSla(long duration, long startTime, String name, String invoker, String errorLog, int errorCode, JSONObject extra) {
    }

    @Override
    public boolean initMonitor(String config) {
        String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
        return false;
    }
}
