/*
 * Handles the config callback result: it parses the JSON, picks an ad source string from an
 * override lookup or from the config itself, and runs it through AdQueue to find which ad types it
 * lists. When the record flag is nonzero and items exist, it starts a preload in the AdPreloader
 * singleton for each type found, using the handler's activity. Every failure path reports code 3
 * with a null payload to the controller: an empty reply, an empty source, no usable items, or any
 * thrown error.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.adutil.ads.AdDefaults;
import com.evvolor.ads.AdUtils;
import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

import org.json.JSONObject;

/**
 * 联盟配置接口回调处理类，解析配置后交给AdPreloader进行预加载
 *
 * @see Gs.ConfigCallback
 * @see AdPreloader
 */
public class AdConfigHandler implements Gs.ConfigCallback {

    public final AdController controller;
    public final String configKey;

    public final Activity activity;

    public AdConfigHandler(AdController controller, AdCallback callback, String configKey, Activity activity) {
        this.controller = controller;
        this.configKey = configKey;
        this.activity = activity;
    }

    @Override
    public void onResult(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                AdController.notifyAdCallback(controller, null, 3);
                return;
            }
            JSONObject configJson = new JSONObject(json);
            // A missing key gives 0 from optInt, which later routes to the code 3 path instead of
            // preloading.
            int recordFlag = configJson.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            configJson.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String configStr = configJson.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String configInfo = configJson.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // A non-empty resolved override wins, and configStr is used only when it comes back
            // empty.
            String source = AdController.resolveOverride(controller, AdDefaults.defaultSource, configInfo);
            if (TextUtils.isEmpty(source)) source = configStr;
            if (TextUtils.isEmpty(source)) {
                AdController.notifyAdCallback(controller, null, 3);
                return;
            }
            // 命中指定配置键且配置中缺少该参数时，追加参数
            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(configKey) && !source.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                source += AdUtils.xorDecode(new byte[]{}, new byte[]{}) + "10";
            }
            AdQueue adQueue = new AdQueue();
            adQueue.parseConfig(source, "");
            // The type checks below are independent, so one source can trigger several preloads in
            // one call, and types 5 and 2 both lead to loadInterstitial.
            if (recordFlag != 0 && adQueue.getAvailableItems().size() > 0) {
                //根据广告类型，提前执行预加载
                if (adQueue.getItemsOfType(0).size() > 0) {
                    AdPreloader.getInstance().loadNativeUnified(activity, source, null);
                }
                if (adQueue.getItemsOfType(10).size() > 0) {
                    AdPreloader.getInstance().loadSplash(activity, source, null);
                }
                if (adQueue.getItemsOfType(4).size() > 0) {
                    AdPreloader.getInstance().loadRewardVideo(activity, source, null);
                }

                if (adQueue.getItemsOfType(5).size() > 0) {
                    AdPreloader.getInstance().loadInterstitial(activity, source, null);
                }
                if (adQueue.getItemsOfType(2).size() > 0) {
                    AdPreloader.getInstance().loadInterstitial(activity, source, null);
                }
                if (adQueue.getItemsOfType(8).size() > 0) {
                    AdPreloader.getInstance().loadNativeExpress(activity, source, null);
                }
            } else {
                AdController.notifyAdCallback(controller, null, 3);
            }
        } catch (Throwable th) {
            AdController.notifyAdCallback(controller, null, 3);
        }
    }

}
