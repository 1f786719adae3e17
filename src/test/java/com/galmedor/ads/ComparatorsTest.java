/*
 * Tests the ad comparators, which order map entries by the first ad in each entry's list or order
 * ads and holders directly. Weight comparators put the largest parsed weight first and treat an
 * unparsable weight as zero, time comparators put the latest timestamp first, and an empty list or
 * a null argument compares equal. sortedKeys sorts the entries with the comparator under test and
 * joins their keys, so a single string shows the whole order.
 */
package com.galmedor.ads;

import static org.junit.Assert.assertEquals;

import com.evvolor.ads.TemplateAd;
import com.evvolor.ads.TemplateAdHolder;
import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ComparatorsTest {

    private static <A extends MMAd> A weighted(A ad, String weight) {
        // The weight is set as a string, and the comparators parse it.
        ad.weight = weight;
        return ad;
    }

    private static Map.Entry<String, List<Object>> entry(String key, Object first) {
        // Each list holds one ad, and the entry comparators read that first ad.
        return new AbstractMap.SimpleEntry<String, List<Object>>(key, Collections.singletonList(first));
    }

    private static String sortedKeys(Comparator comparator, Map.Entry... entries) {
        List<Map.Entry> list = new ArrayList<>(Arrays.asList(entries));
        Collections.sort(list, comparator);
        StringBuilder keys = new StringBuilder();
        for (Map.Entry e : list) {
            keys.append(e.getKey());
        }
        return keys.toString();
    }

    @Test
    public void weightComparatorsPutTheHeaviestAdFirstAndTakeBadWeightsAsZero() {
        MMAdConfig config = new MMAdConfig();
        // Collections.sort is stable: had " 7 " counted as zero like "x", a would stay ahead of c
        // and give "bac"; "bca" shows the spaced 7 parsed above x's zero.
        assertEquals("bca", sortedKeys(new RewardVideoAdComparator(),
                entry("a", weighted(new MMRewardVideoAd(config), "x")),
                entry("b", weighted(new MMRewardVideoAd(config), "30")),
                entry("c", weighted(new MMRewardVideoAd(config), " 7 "))));
        // Weights compare as numbers: as text, 2 would sort above 12.
        assertEquals("ba", sortedKeys(new FullScreenAdComparator(),
                entry("a", weighted(new MMFullScreenInterstitialAd(config), "2")),
                entry("b", weighted(new MMFullScreenInterstitialAd(config), "12"))));
        assertEquals("ba", sortedKeys(new FeedAdWeightComparator(),
                entry("a", weighted(new MMFeedAd(config), "1")),
                entry("b", weighted(new MMFeedAd(config), "5"))));

        List<MMFullScreenInterstitialAd> ads = new ArrayList<>();
        for (String w : new String[]{"3", "9", "1"}) {
            ads.add(weighted(new MMFullScreenInterstitialAd(config), w));
        }
        // WeightComparator sorts the ads themselves, heaviest first.
        Collections.sort(ads, new WeightComparator());
        assertEquals("9", ads.get(0).getWeight());
        assertEquals("1", ads.get(2).getWeight());
    }

    @Test
    public void emptyListsAndMissingAdsCompareEqual() {
        Map.Entry empty = new AbstractMap.SimpleEntry<String, List<Object>>("e", new ArrayList<>());
        Map.Entry full = entry("f", weighted(new MMRewardVideoAd(new MMAdConfig()), "5"));
        // compare returns 0 for an empty list or a null on either side, so such entries keep their
        // place in a stable sort.
        assertEquals(0, new RewardVideoAdComparator().compare(empty, full));
        assertEquals(0, new FeedAdWeightComparator().compare(full, null));
        assertEquals(0, new WeightComparator().compare(null, new MMFullScreenInterstitialAd(new MMAdConfig())));
    }

    @Test
    public void timeComparatorsPutTheNewestAdFirst() {
        // TemplateAd's string is its time, so 3000 sorts ahead of 1000.
        assertEquals("ca", sortedKeys(new EntryTimeComparator(),
                entry("a", new TemplateAd("1000")),
                entry("c", new TemplateAd("3000"))));

        List<TemplateAdHolder> holders = new ArrayList<>(Arrays.asList(
                new TemplateAdHolder("20"), new TemplateAdHolder("50"), new TemplateAdHolder("10")));
        Collections.sort(holders, new ByTimeDescComparator());
        assertEquals("50", holders.get(0).getTimestamp());
        assertEquals("10", holders.get(2).getTimestamp());
    }
}
