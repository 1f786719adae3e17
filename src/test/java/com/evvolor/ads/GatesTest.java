package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GatesTest {

    @Test
    public void timeGateLetsOneCallThroughPerDelayAndKey() {
        assertTrue(TimeGate.allow("banner", 30000));
        assertFalse(TimeGate.allow("banner", 30000));
        assertTrue(TimeGate.allow("splash", 30000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(29999));
        assertFalse(TimeGate.allow("banner", 30000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(TimeGate.allow("banner", 30000));
        assertTrue(TimeGate.allow("banner", 0));
    }

    @Test
    public void switchesTurnKindsOffByPercent() {
        SwitchConfig config = new SwitchConfig();
        assertFalse(config.isRewardOff());

        config.setConfig("{\"reward\":100,\"placement\":0,\"interstitial\":100}");
        assertTrue(config.isRewardOff());
        assertTrue(config.isInterstitialOff());
        for (int i = 0; i < 50; i++) {
            assertFalse(config.isPlacementOff());
        }
        assertFalse(config.isContainerOff());
        assertFalse(config.isFullScreenOff());

        config.setConfig("not json");
        assertFalse(config.isRewardOff());
    }

    @Test
    public void refusedPermissionStoresTheTimeThatBacksOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoader.handlePermissionResult(activity, 200, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("", PrefStore.getValue(activity, AdLoader.locationPermissionKey));

        long before = System.currentTimeMillis();
        AdLoader.handlePermissionResult(activity, 200, new int[]{PackageManager.PERMISSION_DENIED});
        long refused = Long.parseLong(PrefStore.getValue(activity, AdLoader.locationPermissionKey));
        assertTrue(refused >= before && refused <= System.currentTimeMillis());
    }
}
