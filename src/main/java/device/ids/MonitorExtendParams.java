package device.ids;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

import org.json.JSONObject;

/** Hands the monitor the common params of its config and the session id that came with it. */
public final class MonitorExtendParams implements SDKMonitor.IGetExtendParams {
    public final JSONObject commonParams;
    public final String sessionId;

    public MonitorExtendParams(JSONObject commonParams, String sessionId) {
        this.commonParams = commonParams;
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject getCommonParams() {
        return commonParams;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
