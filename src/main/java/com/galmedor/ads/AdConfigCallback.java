/*
 * Handles the config server's JSON reply for one ad request. It reads a success flag, a trace id
 * and two candidate URLs, and loads the chosen URL into the manager's queue. It then takes the
 * next queue item and hands it to native or template loading according to its type. Failures reach
 * the caller as notifyFailure with code 3, and some are also sent through reportError. The
 * constructor records the request's activity, callback and slot numbers so that they can be passed
 * on when loading starts.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.evvolor.ads.ScreenUtils;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are final and are set once in the constructor, so every reply handled by this
 * instance belongs to the same request.
 */
public class AdConfigCallback implements Gs.ConfigCallback {
    public final AdManager adManager;
    public final AdCallback callback;
    public final String defaultUrl;
    public final Activity activity;
    public final int slotId, position, requestCode;

    public AdConfigCallback(AdManager adManager, AdCallback callback, String defaultUrl, Activity activity, int slotId, int position, int requestCode) {
        this.adManager = adManager;
        this.callback = callback;
        this.defaultUrl = defaultUrl;
        this.activity = activity;
        this.slotId = slotId;
        this.position = position;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(String jsonResponse) {
        try {
            // A null or empty reply fails at once and sends no error report, because there is no
            // trace id to attach.
            if (TextUtils.isEmpty(jsonResponse)) {
                adManager.notifyFailure(callback, 3);
                return;
            }
            JSONObject json = new JSONObject(jsonResponse);
            int success = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String traceId = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String targetUrl = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String configUrlAlt = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // The alternate URL wins whenever it is present, and the constructor's defaultUrl is
            // used only when both are empty. For example, target "a" with an empty alternate stays
            // "a", while two empty values fall back to defaultUrl.
            if (!TextUtils.isEmpty(configUrlAlt)) targetUrl = configUrlAlt;
            if (TextUtils.isEmpty(targetUrl)) targetUrl = defaultUrl;
            if (!TextUtils.isEmpty(targetUrl)) {
                // The queue is reconfigured only when some URL survived; otherwise it keeps its
                // earlier state.
                adManager.queue.parseConfig(targetUrl, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
            // The next item is read after parsing, so it can come from the configuration just
            // loaded.
            AdQueue.QueueItem queueItem = adManager.queue.nextItem();
            if (success == 0 || queueItem == null) {
                adManager.notifyFailure(callback, 3);
                // A zero success flag fails silently, while a nonzero flag with an empty queue is
                // also reported together with the trace id.
                if (success != 0)
                    adManager.reportError(activity, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), traceId, 3, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                return;
            }
            String currentConfigUrl = adManager.queue.getCurrentConfig();
            int adType = queueItem.type;
            if (adType == 9) {
                Context ctx = activity;
                // AdUtils.adType holds the last limit applied, so minSize is recomputed only when
                // a positive limit changes.
                if (queueItem.limit > 0 && AdUtils.adType != queueItem.limit) {
                    try {
                        int screenHeight = ScreenUtils.pxToDp(ctx, ctx.getResources().getDisplayMetrics().heightPixels);
                        int screenWidth = ScreenUtils.pxToDp(ctx, ctx.getResources().getDisplayMetrics().widthPixels);
                        int maxDimension = screenHeight <= screenWidth ? screenWidth : screenHeight;
                        // The limit is scaled by the longer screen side against 755 dp. With an
                        // 800 dp side and a limit of 100, 800/755*100 is about 105.96 and
                        // truncates to 105.
                        AdUtils.minSize = (int) (maxDimension * 1f / 755.0f * queueItem.limit);
                        AdUtils.adType = queueItem.limit;
                    } catch (Throwable ex) {
                        // On failure the raw limit is used and adType is left unchanged, so the
                        // next reply tries the scaling again.
                        AdUtils.minSize = queueItem.limit;
                    }
                }
                adManager.loadNativeAd(activity, queueItem.key, currentConfigUrl, callback, traceId, slotId, position, requestCode, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            } else if (adType == 91) {
                adManager.loadTemplateAd(activity, queueItem.key, currentConfigUrl, slotId, position, queueItem.limit, callback, traceId, -1L, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            } else {
                // Any type other than 9 or 91 fails with the same code.
                adManager.notifyFailure(callback, 3);
            }
        } catch (Throwable throwable) {
            adManager.notifyFailure(callback, 3);
            String trace = "";
            // Details are attached only in debug mode. A JSON parse error sends the raw reply
            // instead of a stack trace, so the bad input can be seen.
            if (adManager.debug) {
                trace = ErrorUtils.getStackTraceString(throwable);
                if (throwable instanceof JSONException) {
                    trace = jsonResponse;
                }
            }
            adManager.reportError(activity, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), "", 3, trace);
        }

    }
}
