package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntCounterTest {

    @Test
    public void addSumsPerKeyAndIgnoresAnEmptyKey() {
        IntCounter.counts.clear();
        IntCounter counter = new IntCounter();
        counter.add("shown", 2);
        counter.add("shown", 3);
        counter.add("clicked", 1);
        counter.add("", 9);
        counter.add(null, 9);
        assertEquals(5, (int) IntCounter.counts.get("shown"));
        assertEquals(1, (int) IntCounter.counts.get("clicked"));
        assertFalse(IntCounter.counts.containsKey(""));
        assertEquals(2, IntCounter.counts.size());
    }
}
