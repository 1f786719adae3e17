/*
 * Receives a JSON config string from the Gs config call and turns it into at most one ad load, or
 * a failure report, through the AdManager it was built with. It reads an enable flag, a source id,
 * an ad id value and two position strings from the JSON. Next it picks the main or fallback queue,
 * parses a position into it and refills it if needed. It then takes the queue's next item and
 * dispatches on its numeric type to one of the manager's load methods. Every path that starts no
 * load reports code 3 through AdManager.reportResult, and so does any exception.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.evvolor.ads.ErrorUtils;
import com.evvolor.ads.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCallbackHandler implements Gs.ConfigCallback {
        public final AdManager manager;
        public final AdCallback callback;
        /**
         * This position is used when the config supplies none: it becomes notifyPos when both JSON
         * positions are empty, and retryPos when the JSON fallback position is empty.
         */
        public final String fallbackPosId;
        public final String sourceType;
        public final Activity activity;
        public final ViewGroup container;
        /**
         * Passed unchanged to loadWithLimit, loadTimed and every fallback-only load method;
         * loadSimple does not receive it.
         */
        public final long timeoutMillis;

        public ConfigCallbackHandler(AdManager manager,
                              AdCallback callback,
                              String fallbackPosId,
                              String sourceType,
                              Activity activity,
                              ViewGroup container,
                              long timeoutMillis) {
            this.manager = manager;
            this.callback = callback;
            this.fallbackPosId = fallbackPosId;
            this.sourceType = sourceType;
            this.activity = activity;
            this.container = container;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void onResult(String raw) {
            try {
                // Null or empty input counts as a failed config: it reports code 3 and skips
                // reportError.
                if (TextUtils.isEmpty(raw)) {
                    AdManager.reportResult(manager, callback, 3);
                    return;
                }
                JSONObject json = new JSONObject(raw);
                int enable = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                int sourceId = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String adIdValue = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                // The source id reaches the manager before any position is resolved, so it is set
                // even when the rest of the config ends in a failure report.
                AdManager.setSourceType(manager, sourceId);
                String mainPos = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String fallbackPos = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                // retryPos is only used to refill a queue emptied by removeTypes below; for
                // example, mainPos "A" with fallbackPos "B" gives "A", while fallbackPos "" gives
                // fallbackPosId.
                String retryPos = TextUtils.isEmpty(fallbackPos) ? fallbackPosId : mainPos;
                // Precedence is fallbackPos, then mainPos, then fallbackPosId: "A" and "B" give
                // "B", and two empty strings give fallbackPosId, which may itself be empty.
                String notifyPos = mainPos;
                if (!TextUtils.isEmpty(fallbackPos)) {
                    notifyPos = fallbackPos;
                }
                if (TextUtils.isEmpty(notifyPos)) {
                    notifyPos = fallbackPosId;
                }

                AdQueue queue = manager.queue;
                // For the source type equal to the decoded key, the main queue is kept only if its
                // current config already equals notifyPos; otherwise the fallback queue takes the
                // new position, so the main queue's config is not replaced.
                if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(sourceType)) {
                    if (TextUtils.isEmpty(notifyPos)
                            || !notifyPos.equals(manager.queue.getCurrentConfig())) {
                        queue = manager.fallbackQueue;
                    }
                }

                // An empty notifyPos parses nothing, and for that same source type the choice goes
                // back to the main queue, undoing the switch above.
                if (!TextUtils.isEmpty(notifyPos)) {
                    queue.parseConfig(notifyPos, sourceType);
                } else if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(sourceType)) {
                    queue = manager.queue;
                }

                // Without fallback, the types served only by the second switch are removed first;
                // if that leaves nothing available, retryPos is parsed as a second try.
                if (!manager.isFallbackEnabled()) {
                    queue.removeTypes(
                            2,
                            3,
                            6,
                            8,
                            5,
                            4,
                            12
                    );
                    if (queue.getAvailableItems().size() <= 0) {
                        queue.parseConfig(retryPos, sourceType);
                    }
                }

                AdQueue.QueueItem next = queue.nextItem();
                // optInt yields 0 for a missing key, so an absent flag also disables loading; a
                // disabled config sets result code -1 without reportError, while an exhausted
                // queue with loading enabled reports an error carrying the ad id value.
                if (enable == 0 || next == null) {
                    AdManager.reportResult(manager, callback, 3);
                    if (enable != 0) {
                        manager.reportError(activity, "", sourceType, adIdValue, 3,
                                AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    }
                    if (enable == 0) {
                        manager.setResultCode(-1);
                    }
                    return;
                }

                // posId is the queue's current config read after nextItem, and it is passed to
                // every load call below.
                String posId = queue.getCurrentConfig();
                switch (next.type) {
                    case 1:
                        manager.loadWithLimit(activity, next.key, posId, container, callback, adIdValue,
                                next.limit, next.cap, timeoutMillis, sourceType);
                        return;
                    case 0:
                        manager.loadSimple(activity, next.key, posId, container, callback, adIdValue, next.cap);
                        return;
                    case 7:
                        manager.loadTimed(activity, next.key, posId, container, callback, adIdValue,
                                next.cap, timeoutMillis, sourceType);
                        return;
                    default:
                        break;
                }

                // Types other than 0, 1 and 7 need fallback; with it off they fail here with code
                // 3.
                if (!manager.isFallbackEnabled()) {
                    AdManager.reportResult(manager, callback, 3);
                    return;
                }

                switch (next.type) {
                    case 2:
                        manager.loadRewarded(activity, next.key, posId, callback, adIdValue,
                                next.cap, false, timeoutMillis, sourceType, false);
                        return;
                    case 8:
                        manager.loadInterstitial(activity, next.key, null, posId, callback, adIdValue,
                                next.cap, false, timeoutMillis, sourceType);
                        return;
                    case 4:
                        manager.loadExpress(activity, next.key, posId, callback, adIdValue,
                                false, timeoutMillis, sourceType, next.cap, false);
                        return;
                    case 5:
                        manager.loadNative(activity, next.key, posId, callback, adIdValue,
                                next.cap, false, timeoutMillis, sourceType, false);
                        return;
                    case 3:
                        // The fallback check above has already passed on this path, so only limit
                        // -1 chooses loadCustom over loadFallback.
                        if (manager.isFallbackEnabled() && next.limit == -1) {
                            manager.loadCustom(activity, next.key, posId, callback, adIdValue,
                                    next.cap, timeoutMillis, sourceType);
                        } else {
                            manager.loadFallback(activity, next.key, posId, callback, adIdValue,
                                    next.cap, timeoutMillis, sourceType);
                        }
                        return;
                    // Type 12 starts no load: it reports code 15 and then code 3.
                    case 12:
                        AdManager.reportResult(manager, callback, 15);
                        AdManager.reportResult(manager, callback, 3);
                        return;
                    case 6:
                        manager.loadCustom(activity, next.key, posId, callback, adIdValue,
                                next.cap, timeoutMillis, sourceType);
                        return;
                    default:
                        AdManager.reportResult(manager, callback, 3);
                        return;
                }
            } catch (Throwable t) {
                AdManager.reportResult(manager, callback, 3);
                String detail = "";
                if (manager.debug) {
                    detail = ErrorUtils.getStackTraceString(t);
                    if (t instanceof JSONException) {
                        detail = raw;
                    }
                }
                manager.reportError(activity, "", sourceType, "", 3, detail);
            }
        }
    };
