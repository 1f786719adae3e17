/*
 * Wires the UsageTracker singleton to three file-backed CounterStores and to threshold rules
 * placed straight into its ruleCache, then checks that the limit checks follow the stored counts
 * and that new stores over the same names read those counts back. giveStores must run before any
 * increment, because the tracker writes through the store fields it sets. rule fills ruleCache
 * under the rules string that isWithinLimit is later given, so the check finds a Threshold already
 * parsed.
 */
package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackerTest {

    /** The stores' names are hidden strings ("" for all three here): the test hands each its own name. */
    static void giveStores(UsageTracker tracker, Context context) {
        tracker.appContext = context;
        tracker.firstStore = new CounterStore(context, true, false, "usage_first");
        tracker.secondStore = new CounterStore(context, true, false, "usage_second");
        tracker.thirdStore = new CounterStore(context, true, false, "usage_third");
    }

    /** The rule lists split on hidden separators: the test puts the parsed rule in the cache. */
    static void rule(UsageTracker tracker, String rules, int type, int minPercent, int minCount) {
        // Threshold is an inner class, so it needs a tracker as its enclosing instance.
        UsageTracker.Threshold threshold = tracker.new Threshold();
        threshold.key = type;
        threshold.minPercent = minPercent;
        threshold.minCount = minCount;
        Map<Integer, UsageTracker.Threshold> map = new ConcurrentHashMap<>();
        map.put(type, threshold);
        // One map per rules string, holding a single Threshold under its type; a lookup for any
        // other type in that string finds no rule.
        tracker.ruleCache.put(rules, map);
    }

    @Test
    public void limitsFollowPersistedCounts() {
        Context context = RuntimeEnvironment.getApplication();
        UsageTracker tracker = UsageTracker.getInstance();
        giveStores(tracker, context);
        rule(tracker, "second", 4, 50, 1);
        rule(tracker, "third", 10, 100, 1);

        tracker.increment("game", 1);
        tracker.increment("game", 1);
        // Two type-1 increments alone leave the type-4 rule (at least 50 percent, at least one
        // use) unmet.
        assertFalse(tracker.isWithinLimit("second", "game", 4));
        tracker.increment("game", 4);
        // After the type-4 increment the percent reaches the rule's 50, so the check passes for
        // type 4 but not for type 1, which has no rule under that string.
        assertEquals(50, tracker.getUsagePercent("game"));
        assertTrue(tracker.isWithinLimit("second", "game", 4));
        assertFalse(tracker.isWithinLimit("second", "game", 1));
        // The secondary check uses the type-10 rule at 100 percent and passes only once a type-10
        // increment is recorded.
        assertFalse(tracker.isWithinLimitSecondary("third", "game", 10));
        tracker.increment("game", 10);
        assertTrue(tracker.isWithinLimitSecondary("third", "game", 10));

        // A restart: new stores over the same files read the counts back.
        giveStores(tracker, context);
        // The first store, reopened, still counts 2 for game.
        assertEquals(2, tracker.firstStore.getCount(context, "game"));
        assertTrue(tracker.isWithinLimit("second", "game", 4));
        // A key with no recorded counts fails the same rule that game passes.
        assertFalse(tracker.isWithinLimit("second", "other", 4));
    }
}
