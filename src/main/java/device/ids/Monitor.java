/*
 * Routes native monitor calls: method 131073 initialises the monitor from a config string, and
 * 131074 parses three JSON texts and reports them as an event. Subclasses supply initialisation
 * and the three reporting operations. The static current field holds the monitor that SlaTag sends
 * timings to. It is read and written under the Monitor.class lock, and while it is null, SlaTag
 * reports are dropped.
 */
package device.ids;

import org.json.JSONObject;

public abstract class Monitor extends NativeRegistry.Handler {
    public static Monitor current;

    @Override
    public Object dispatch(int method, int value, long timestamp, String key, Object arg) throws Throwable {
        if (method == 131073) {
            // A null key or failed init returns null, while success returns a decoded string, so
            // callers can tell the two apart by null.
            if (key == null || !this.initMonitor(key)) {
                return null;
            }
            return ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
        }
        if (method == 131074) {
            // arg must be a String[] holding extra, category and metric JSON texts in that order;
            // any other type throws ClassCastException.
            String[] jsonTexts = (String[]) arg;
            if (key != null && jsonTexts != null && jsonTexts.length != 0) {
                JSONObject extraValues = new JSONObject(jsonTexts[0]);
                JSONObject categories = new JSONObject(jsonTexts[1]);
                JSONObject metricValues = new JSONObject(jsonTexts[2]);
                this.reportEvent(key, extraValues, categories, metricValues);
            }
        }
        return null;
    }

    public abstract boolean initMonitor(String config);

    public abstract void reportApiError(long duration, long startTime, String name, String invoker, String errorLog, int errorCode, JSONObject extra);

    public abstract void reportEvent(String name, JSONObject extraValues, JSONObject categories, JSONObject metricValues);

    public abstract void reportSla(long duration, long startTime, String name, String invoker, String errorLog, int errorCode, JSONObject extra);

    /**
     * setTag must run before reporting, or startTime stays 0 and the reported duration equals the
     * current wall-clock time.
     */
    public static class SlaTag {
        public String tag;
        public long startTime;

        public void reportApiError(String errorMsg, int code) {
            Monitor active;
            synchronized (Monitor.class) {
                active = Monitor.current;
            }
            if (active == null) {
                return;
            }
            long wallTime = System.currentTimeMillis();
            // For example, setTag at 1000 ms and a report at 1250 ms send a duration of 250 and a
            // start of 1000.
            active.reportApiError(wallTime - this.startTime, this.startTime, this.tag, null, errorMsg, code, null);
        }

        public void reportSla(String errorMsg, int code) {
            Monitor active;
            synchronized (Monitor.class) {
                active = Monitor.current;
            }
            if (active == null) {
                return;
            }
            long wallTime = System.currentTimeMillis();
            active.reportSla(wallTime - this.startTime, this.startTime, this.tag, null, errorMsg, code, null);
        }

        public void setTag(String tag) {
            this.tag = tag;
            this.startTime = System.currentTimeMillis();
        }
    }
}
