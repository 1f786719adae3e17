/*
 * Tests DraggableLayout's drag handling, ShapeSelectView's star drawing and WebViewFactory's link
 * handling. Touch events from event() go straight to onTouchEvent or onInterceptTouchEvent. A move
 * counts as a drag only after it passes touchSlop from the down point; from then on, each move
 * shifts the FeedAdPopup, wired in through its dragListener, by the change since the last drag
 * position. The web view test checks that a link opens in a new task, that onAdClosed records the
 * click-through, and that a link no app can take is still consumed without a second report.
 */
package com.galmedor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evvolor.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraggableLayoutTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with a meta state of 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void dragPastTouchSlopMovesTheFeedPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableLayout layout = new DraggableLayout(activity);
        // The popup starts at x 100, y 200.
        FeedAdPopup popup = new FeedAdPopup(activity, 100, 200);
        layout.setDragListener(popup.dragListener);

        layout.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        // a move inside the touch slop is no drag
        layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + layout.touchSlop / 2, 10));
        assertFalse(layout.isDragging);
        assertEquals(100, popup.x);

        // Move to (60, 40) passes the slop, and the offset from the down point at (10, 10)
        // applies: x 100 + 50 = 150, y 200 + 30 = 230.
        assertTrue(layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 40)));
        assertTrue(layout.isDragging);
        assertEquals(150, popup.x);
        assertEquals(230, popup.y);
        // deltas are taken from the last drag position
        layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 40 + layout.touchSlop));
        // From (60, 40) to (40, 40 + slop): x 150 - 20 = 130, and y grows by the slop.
        assertEquals(130, popup.x);
        assertEquals(230 + (int) layout.touchSlop, popup.y);
    }

    @Test
    public void interceptsOnlyMovesPastTouchSlop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableLayout layout = new DraggableLayout(activity);
        // A down is not intercepted, so children still get taps; a half-slop move is not either,
        // but a full-slop vertical move is.
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0)));
        assertFalse(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, layout.touchSlop / 2, 0)));
        assertTrue(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 0, layout.touchSlop)));
    }

    @Test
    public void starDrawnBeforeAnyNoChooseFillIsOutlined() {
        ShapeSelectView star = new ShapeSelectView(Robolectric.buildActivity(Activity.class).setup().get());
        star.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        star.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // With no choice made the paint stays in stroke style, so the star is drawn as an outline.
        assertEquals(Paint.Style.STROKE, star.paint.getStyle());
    }

    @Test
    public void webViewLinkOpensInANewTaskAndOneThatNoAppTakesIsLeft() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        WebView webView = WebViewFactory.createWebView(app, new AdListener() {
            public void onAdError(String message) { }
            public void onAdShow() { }
            public void onAdClosed() { events.add("clicked through"); }
            public void onAdDismissed() { }
        });
        // The context is the application, not an activity, so the started intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details"));
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, events.size());
        // With checkActivities on, the shadow application throws when no activity resolves the
        // intent, so the next link finds no app: it is still consumed, but onAdClosed is not
        // called again.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details"));
        assertEquals(1, events.size());
    }
}
