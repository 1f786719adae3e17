package com.galmedor.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.Settings;

import java.util.Objects;

import org.json.JSONObject;

public class ConfigResultListener implements Gs.ConfigCallback {
	public final AdController owner;
	public final AdCallback callback;
	public final Activity activity;

	@Override
	public void onResult(String result) {
		try {
			if (TextUtils.isEmpty(result)) {
				if (callback != null) {
					AdController.notifyAdCallback(owner, callback, 3);
				}
				return;
			}
			String jsonStr = "" + result;
			JSONObject root = new JSONObject(jsonStr);
			int adSwitch = root.optInt(AdUtils.xorDecode(new byte[]{},
					new byte[]{}));
			root.optInt(AdUtils.xorDecode(new byte[]{},
					new byte[]{}));
			root.optInt(AdUtils.xorDecode(new byte[]{},
					new byte[]{}));
			owner.enabled = root.optInt(AdUtils.xorDecode(new byte[]{},
					new byte[]{}), owner.enabled ? 1 : 0) == 1;
			String splashConfigUrl = root.optString(AdUtils.xorDecode(new byte[]{},
					new byte[]{}));
			String overriddenUrlKey = root.optString(AdUtils.xorDecode(new byte[]{},
					new byte[]{}));
			if (TextUtils.isEmpty(overriddenUrlKey)&&!TextUtils.isEmpty("")) {
				if ("".contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))){
					overriddenUrlKey = "";
				}
			}
			String rule = AdController.resolveOverride(owner, Settings.label, overriddenUrlKey);
			if (!TextUtils.isEmpty(rule)) {
				splashConfigUrl = rule;
			}
			if (TextUtils.isEmpty(splashConfigUrl)){
				splashConfigUrl = "";
			}
			if (adSwitch == 0|| TextUtils.isEmpty(splashConfigUrl)) {
				if (callback != null) {
					AdController.notifyAdCallback(owner, callback, 3);
				}
				return;
			}
			if (!TextUtils.isEmpty(splashConfigUrl)
					&& !splashConfigUrl.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))){
				splashConfigUrl = splashConfigUrl + AdUtils.xorDecode(new byte[]{}, new byte[]{})+"10";
			}
			owner.queue.parseConfig(splashConfigUrl, "");
			AdQueue.QueueItem item = owner.queue.nextItem();
			if (adSwitch == 0) {
				if (callback != null) {
					AdController.notifyAdCallback(owner, callback, 3);
				}
				return;
			}
			if (item == null) {
				if (callback != null) {
					AdController.notifyAdCallback(owner, callback, 3);
				}
				return;
			}
			Objects.requireNonNull(owner);
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			AdRequest request = new AdRequest(owner, activity, item.key, callback, item.cap, decorView);
			AdPreloader.getInstance().loadSplash(activity, splashConfigUrl, request);
		} catch (Throwable e) {
			if (callback != null) {
				AdController.notifyAdCallback(owner, callback, 3);
			}
		}
	}

	public ConfigResultListener(AdController controller, AdCallback callback, String code, Activity activity) {
		super();
		this.owner = controller;
		this.callback = callback;
		this.activity = activity;
	}

}
