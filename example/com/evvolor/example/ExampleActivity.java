/*
 * Starts the library's ad flows from the host Activity and prints each outcome. The base remote
 * config's result goes to ConfigListener, which either loads an ad through AdManager2 or reports
 * code 3. The second network goes through AdController and the third through AdConfig2, each
 * handed a listener built with the same "networks" code.
 */
package com.evvolor.example;

import android.app.Activity;
import android.os.Bundle;

import com.android.gs.mi.AdCallback;
import com.evvolor.ads.AdConfig2;
import com.evvolor.ads.AdLoader;
import com.evvolor.ads.AdManager2;
import com.evvolor.ads.ConfigListener;
import com.evvolor.ads.LoginCallback;
import com.galmedor.ads.AdConfigLoader;
import com.galmedor.ads.AdController;
import com.galmedor.ads.ConfigResultListener;

/**
 * The host game's Activity: fetches the two configs and asks for a splash ad, asks the second network for a splash
 * and has the third network preload, printing what comes back.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ConfigListener reads the fetched config. If it is usable, it hands it to
        // AdManager2.loadAdWithConfig; otherwise it posts result 3 to the "base config" printer.
        AdLoader.fetchRemoteConfig(this, new ConfigListener(AdManager2.getInstance(), printer("base config"), this));
        // Both LoginCallback methods only print. No later step here waits on either of them.
        AdLoader.fetchOtherConfig(this, 0, null, new LoginCallback() {
            @Override
            public void callback(boolean success, boolean hasUser, String userName, String userToken, String userId,
                                 String userYear) {
                System.out.println("other config: login success=" + success + " user=" + hasUser);
            }

            @Override
            public void loginMi() {
                System.out.println("other config: login asked");
            }
        });
        AdLoader.showSplashAd(this, printer("splash"), "example", 0);
        AdController second = AdController.getInstance();
        // The listener gets the same AdController instance that loads the ad, so results come back
        // through that controller.
        second.loadAd(this, "networks", new ConfigResultListener(second, printer("second network splash"), "networks", this));
        AdConfig2 third = AdConfig2.getConfig();
        // A null AdCallback means nothing is printed for this network. Its outcome shows only in
        // what it leaves in AdCacheManager.
        third.loadAd(this, "networks", new AdConfigLoader(third, null, "networks", this));
    }

    /**
     * Builds an AdCallback that labels each result code with the flow's name, so the printed lines
     * can be told apart.
     */
    private static AdCallback printer(final String what) {
        return new AdCallback() {
            @Override
            public void result(int code) {
                // mErrorCode is a field that AdCallback itself provides. It is appended in
                // brackets only when it is set, so a line reads like "splash: result 3 (detail)".
                System.out.println(what + ": result " + code + (mErrorCode != null ? " (" + mErrorCode + ")" : ""));
            }
        };
    }
}
