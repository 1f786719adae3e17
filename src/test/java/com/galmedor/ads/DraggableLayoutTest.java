package com.galmedor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraggableLayoutTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void dragPastTouchSlopMovesTheFeedPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableLayout layout = new DraggableLayout(activity);
        FeedAdPopup popup = new FeedAdPopup(activity, 100, 200);
        layout.setDragListener(popup.dragListener);

        layout.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        // a move inside the touch slop is no drag
        layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + layout.touchSlop / 2, 10));
        assertFalse(layout.isDragging);
        assertEquals(100, popup.x);

        assertTrue(layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 40)));
        assertTrue(layout.isDragging);
        assertEquals(150, popup.x);
        assertEquals(230, popup.y);
        // deltas are taken from the last drag position
        layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 40 + layout.touchSlop));
        assertEquals(130, popup.x);
        assertEquals(230 + (int) layout.touchSlop, popup.y);
    }

    @Test
    public void interceptsOnlyMovesPastTouchSlop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableLayout layout = new DraggableLayout(activity);
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0)));
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, layout.touchSlop / 2, 0)));
        assertTrue(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 0, layout.touchSlop)));
    }
}
