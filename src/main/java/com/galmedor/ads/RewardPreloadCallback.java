/*
 * Handles the config service's answer for a reward placement. It parses the JSON, stores a
 * placement id and an ad source on the AdManager, and rebuilds the manager's ad queue from the
 * chosen placement id. When the queue's first item has type 4, it starts loading a reward video.
 * An empty answer, a nonzero ad type with an empty queue, or any thrown error ends in
 * controller.error with code 3. An ad type of 0 returns quietly.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardPreloadCallback implements Gs.ConfigCallback {
    public final AdManager controller;
    public final Activity activity;
    /**
     * Fallback placement id, used only when neither id key in the answer holds a value.
     */
    public final String defaultId;

    public RewardPreloadCallback(AdManager manager, Activity activity, String placementId) {
        this.controller = manager;
        this.activity = activity;
        this.defaultId = placementId;
    }

    @Override
    public void onResult(String data) {
        try {
            int adType;
            String featureCode;
            if (TextUtils.isEmpty(data)) {
                // An empty answer is reported at once with code 3; the raw data is appended to the
                // decoded message.
                controller.error(activity, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 3, AdUtils.xorDecode(new byte[]{}, new byte[]{}) + data);
                return;
            }
            JSONObject object = new JSONObject(data);
            // optInt answers 0 for a missing key, so an answer without this key takes the quiet
            // return below.
            adType = object.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            int finalAdType = object.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String placementId = object.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String errorMsg = object.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            AdManager.setPlacementId(controller, object.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
            String mappedPlacementId = object.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // Precedence is mapped id first, then the plain id, then defaultId; for example, both
            // keys empty leaves defaultId.
            if (!TextUtils.isEmpty(mappedPlacementId)) {
                placementId = mappedPlacementId;
            }
            if (TextUtils.isEmpty(placementId)) {
                placementId = defaultId;
            }
            AdManager.setAdSource(controller, finalAdType);
            if (!TextUtils.isEmpty(placementId)) {
                // The queue is rebuilt only when some id is known; otherwise nextItem reads the
                // queue as earlier calls left it.
                AdManager.getAdQueue(controller).parseConfig(placementId, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
            AdQueue.QueueItem item = AdManager.getAdQueue(controller).nextItem();
            // A zero ad type returns with no callback, while a nonzero type with nothing queued is
            // reported as an error.
            if (adType == 0 || item == null) {
                if (adType != 0) {
                    featureCode = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    controller.error(activity, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), errorMsg, 3, featureCode);
                    return;
                }
                return;
            }
            // Items of any other type start nothing here.
            if (item.type == 4) {
                controller.loadRewardVideoAds(activity, placementId, null, -1L, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            Throwable th = e;
            String featureCode;
            // Debug builds report the stack trace, or the raw data when the JSON would not parse;
            // other builds send an empty code.
            if (controller.isDebug()) {
                featureCode = ErrorUtils.getStackTraceString(th);
                if (th instanceof JSONException) {
                    featureCode = data;
                }
            } else {
                featureCode = "";
            }
            controller.error(activity, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 3, featureCode);
        }
    }
}
