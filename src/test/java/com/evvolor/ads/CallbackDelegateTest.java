package com.evvolor.ads;

import static org.junit.Assert.assertEquals;

import com.android.gs.mi.AdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackDelegateTest {
    private final List<String> results = new ArrayList<>();
    private final AdCallback game = new AdCallback() {
        @Override
        public void result(int code) {
            results.add(code + ":" + mErrorCode);
        }
    };

    @Before
    public void clearDelays() {
        AdLoader.retryDelayD = 0;
        AdLoader.rewardRetryDelay = 0;
    }

    /** The hidden error code that starts a retry delay comes out as "" (AdUtils.xorDecode). */
    private static void noAd(CallbackDelegate delegate, String errorCode) {
        delegate.mErrorCode = errorCode;
        delegate.result(3);
    }

    @Test
    public void matchingNoAdErrorStartsThirtySecondsThenAddsFiveAndAnythingElseClears() {
        CallbackDelegate delegate = new CallbackDelegate(game, 0);
        noAd(delegate, "");
        assertEquals(30000L, AdLoader.retryDelayD);
        noAd(delegate, "");
        assertEquals(35000L, AdLoader.retryDelayD);
        noAd(delegate, null);
        assertEquals(0L, AdLoader.retryDelayD);
        noAd(delegate, "");
        delegate.result(1);
        assertEquals(0L, AdLoader.retryDelayD);
        assertEquals("[3:, 3:, 3:null, 3:, 1:]", results.toString());
        assertEquals(0L, AdLoader.rewardRetryDelay);

        CallbackDelegate reward = new CallbackDelegate(game, 1);
        noAd(reward, "");
        noAd(reward, "");
        assertEquals(35000L, AdLoader.rewardRetryDelay);
        reward.result(2);
        assertEquals(0L, AdLoader.rewardRetryDelay);

        noAd(new CallbackDelegate(null, 5), "");
        assertEquals(30000L, AdLoader.rewardRetryDelay);
        assertEquals(0L, AdLoader.retryDelayD);
    }

    @Test
    public void modeTwoForwardsEachCodeAndFollowsShownWithSix() {
        CallbackDelegate delegate = new CallbackDelegate(game, 2);
        delegate.result(1);
        noAd(delegate, "");
        assertEquals("[1:null, 6:null, 3:null]", results.toString());
        assertEquals(0L, AdLoader.retryDelayD);
        assertEquals(0L, AdLoader.rewardRetryDelay);
    }
}
