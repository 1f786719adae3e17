package com.evvolor.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimedPopupWindowTest {

    @Test
    public void closesAfterItsDelayAndIgnoresOutsideDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimedPopupWindow popup = new TimedPopupWindow(activity, Gravity.CENTER, 5000);
        popup.show(new View(activity));
        popup.dismiss();
        assertTrue(popup.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(popup.isShowing());
    }

    @Test
    public void closesWhenOnlyItsAnchorIsDestroyed() {
        ActivityController<Activity> anchor = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        TimedPopupWindow.currentPopup = new TimedPopupWindow(anchor.get(), Gravity.BOTTOM, 0);
        TimedPopupWindow.currentPopup.show(new View(anchor.get()));
        TimedPopupWindow popup = TimedPopupWindow.currentPopup;

        other.pause().stop().destroy();
        assertTrue(popup.isShowing());
        anchor.pause().stop().destroy();
        assertFalse(popup.isShowing());

        TimedPopupWindow.dismissCurrent();
        assertNull(TimedPopupWindow.currentPopup);
    }
}
