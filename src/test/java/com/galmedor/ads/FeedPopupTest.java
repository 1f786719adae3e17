/*
 * Tests AdManager's feed ad popup: a loaded feed ad shown in a FeedAdPopup that holds a
 * DraggableLayout, at a default or given position, and the result codes sent to AdCallback. Going
 * by the assertions, 1 follows showing, 4 a click, 2 a close through the CloseIconView and 3 a
 * load with no usable ad. idle runs every pending main-looper task, so load callbacks and posted
 * view work finish before each check.
 */
package com.galmedor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.evvolor.ads.ScreenUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedPopupTest {
    private final List<Integer> results = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void result(int code) {
            results.add(code);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first CloseIconView among the group's direct children, or null if there is none.
     */
    private static CloseIconView closeIcon(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CloseIconView) {
                return (CloseIconView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void loadedFeedAdShowsInTheDraggablePopupAtItsDefaultPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = new AdManager();
        // -1 for both coordinates selects the default place.
        manager.loadNativeAd(activity, "feed-code", "pos", callback, "", -1, -1, 0, "src");
        idle();

        FeedAdPopup popup = manager.popup;
        assertTrue(popup.isShowing());
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The default y is a quarter of the visible frame's height, and the default x is the frame
        // width less 14 dp and 65 dp.
        assertEquals(frame.height() / 4, popup.y);
        assertEquals(frame.width() - ScreenUtils.dpToPx(activity, 14) - ScreenUtils.dpToPx(activity, 65), popup.x);
        // registering the views reports the ad shown
        assertEquals(Collections.singletonList(1), results);

        // a click on the ad reports it clicked and takes the popup away
        DraggableLayout layout = (DraggableLayout) manager.currentLayout;
        // The click goes to the layout itself.
        layout.performClick();
        idle();
        assertEquals(Arrays.asList(1, 4), results);
        assertFalse(popup.isShowing());
        // The manager drops its popup reference once the popup is dismissed.
        assertNull(manager.popup);
    }

    @Test
    public void closeIconClosesThePopupAndDestroysTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = new AdManager();
        // The given 40 and 50 are used as they are.
        manager.loadNativeAd(activity, "feed-code", "pos", callback, "", 40, 50, 0, "src");
        idle();
        FeedAdPopup popup = manager.popup;
        assertEquals(40, popup.x);
        assertEquals(50, popup.y);
        MMFeedAd ad = manager.currentFeedAd;

        closeIcon((DraggableLayout) manager.currentLayout).performClick();
        idle();
        assertEquals(Arrays.asList(1, 2), results);
        assertFalse(popup.isShowing());
        // The close clears both the manager's ad and the ad's view.
        assertNull(manager.currentFeedAd);
        assertNull(ad.adView);
    }

    @Test
    public void noAdOrAnExpiredAdEndsInResultThree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = new AdManager();
        // an empty code id: the network has no ad, for the feed popup and for the template popup
        manager.loadNativeAd(activity, "", "pos", callback, "", -1, -1, 0, "src");
        manager.loadTemplateAd(activity, "", "pos", -1, -1, 0, callback, "", -1L, "src");
        idle();
        assertEquals(Arrays.asList(3, 3), results);
        // mErrorCode holds the network's no-ad code as a string.
        assertEquals(String.valueOf(MMAdError.NO_AD), callback.mErrorCode);

        // With ignoreExpired set, an ad whose expiresAt is 0 ends with result 3 and no popup.
        manager.ignoreExpired = true;
        FeedAdLoadCallback listener = new FeedAdLoadCallback(manager, "slot", callback, activity, "pos", 0, -1, -1);
        listener.slotId = "slot";
        MMFeedAd expired = new MMFeedAd(new MMAdConfig());
        expired.expiresAt = 0;
        listener.onFeedAdLoaded(Collections.singletonList(expired));
        idle();
        assertEquals(Arrays.asList(3, 3, 3), results);
        assertNull(manager.popup);
    }
}
