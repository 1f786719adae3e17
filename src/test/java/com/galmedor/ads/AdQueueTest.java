/*
 * Tests AdQueue's rotation through rotatingItems by nextItem, its removal of item types, its
 * config parsing, and the static history that recordHistory consults. queueOf puts the same items
 * into both rotatingItems and availableItems. tearDown clears both static history collections,
 * since every queue shares them and they would otherwise carry over between tests.
 */
package com.galmedor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdQueueTest {
    private final AdQueue.QueueItem a = new AdQueue.QueueItem("a", 1);
    private final AdQueue.QueueItem b = new AdQueue.QueueItem("b", 2);
    /**
     * The second argument is the type that removeTypes and getItemsOfType match on.
     */
    private final AdQueue.QueueItem c = new AdQueue.QueueItem("c", 3);

    private AdQueue queueOf(AdQueue.QueueItem... items) {
        AdQueue queue = new AdQueue();
        queue.rotatingItems.addAll(Arrays.asList(items));
        queue.availableItems.addAll(Arrays.asList(items));
        return queue;
    }

    @After
    public void tearDown() {
        AdQueue.history.clear();
        AdQueue.keyedHistory.clear();
    }

    @Test
    public void nextItemRotatesThroughTheItems() {
        AdQueue queue = queueOf(a, b);
        assertSame(a, queue.nextItem());
        assertSame(b, queue.nextItem());
        // After the last item the rotation wraps back to the first; an empty queue gives null.
        assertSame(a, queue.nextItem());
        assertNull(new AdQueue().nextItem());
    }

    @Test
    public void removeTypesDropsThoseTypesFromRotationAndAvailableItems() {
        AdQueue queue = queueOf(a, b, c, new AdQueue.QueueItem("d", 1));
        // a and d have type 1 and c has type 3, so only b (type 2) stays in both lists.
        queue.removeTypes(1, 3);
        assertEquals(Arrays.asList(b), queue.rotatingItems);
        assertEquals(Arrays.asList(b), queue.getAvailableItems());
        assertEquals(0, queue.getItemsOfType(1).size());
    }

    @Test
    public void aConfigThatYieldsNoItemKeepsTheQueue() {
        // the config's separators are hidden strings (""): no item comes out of it
        AdQueue queue = queueOf(a, b);
        queue.parseConfig("a,1;b,2", "");
        assertEquals("", queue.getCurrentConfig());
        assertEquals(Arrays.asList(a, b), queue.getAvailableItems());
    }

    @Test
    public void recordHistoryGivesTheIdsPreviousCodeForACodeAlreadyRecorded() {
        assertEquals("w", AdQueue.recordHistory("w", "n"));
        assertEquals("x", AdQueue.recordHistory("x", "n"));
        AdQueue.history.add("x");
        // Traced: w and x each come back as passed; once x is in history, recordHistory for x
        // under id n gives w, the code recorded before it.
        assertEquals("w", AdQueue.recordHistory("x", "n"));
    }
}
