package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdListenerWrapperTest {

    private static class Recorder implements MMRewardVideoAd.RewardVideoAdInteractionListener {
        final List<String> events = new ArrayList<>();

        public void onAdClicked(MMRewardVideoAd ad) { events.add("clicked"); }
        public void onAdClosed(MMRewardVideoAd ad) { events.add("closed"); }
        public void onAdError(MMRewardVideoAd ad, MMAdError error) { events.add("error"); }
        public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) { events.add("reward"); }
        public void onAdShown(MMRewardVideoAd ad) { events.add("shown"); }
        public void onAdVideoComplete(MMRewardVideoAd ad) { events.add("complete"); }
        public void onAdVideoSkipped(MMRewardVideoAd ad) { events.add("skipped"); }
    }

    @Test
    public void eventsReachTheListenerThatIsSetWhenTheyRun() {
        MMRewardVideoAd ad = new MMRewardVideoAd(new MMAdConfig());
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        RewardAdListenerWrapper wrapper = new RewardAdListenerWrapper(first);

        wrapper.onAdShown(ad);
        wrapper.onAdClicked(ad);
        assertTrue(first.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "clicked"), first.events);

        wrapper.onAdReward(ad, new MMAdReward(true));
        wrapper.delegate = second;
        wrapper.onAdVideoSkipped(ad);
        wrapper.onAdError(ad, new MMAdError(1, "e"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "clicked"), first.events);
        assertEquals(Arrays.asList("reward", "skipped", "error"), second.events);

        wrapper.onAdVideoComplete(ad);
        wrapper.delegate = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, second.events.size());
    }
}
