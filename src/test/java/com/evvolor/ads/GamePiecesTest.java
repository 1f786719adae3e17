package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.game.BallBlast.ProbNotice;
import com.xiaomi.gamecenter.sdk.b;
import com.yw.game.floatmenu.ua5e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countDownPutsTheMenuButtonToRestOnItsDockingSideUnlessTheMenuIsOpen() {
        ua5e menu = new ua5e(context);
        new CountDownHelper(menu, 1000, 100).onFinish();
        assertEquals(1, menu.oOoOOOO.status);
        assertTrue(menu.oOoOOOO.drawDarkBg);

        ua5e right = new ua5e(context);
        right.ய = 1;
        new CountDownHelper(right, 1000, 100).onFinish();
        assertEquals(2, right.oOoOOOO.status);

        ua5e open = new ua5e(context);
        open.o0oOoo0O = true;
        new CountDownHelper(open, 1000, 100).onFinish();
        assertEquals(0, open.oOoOOOO.status);
        assertFalse(open.oOoOOOO.drawDarkBg);
    }

    @Test
    public void clickHandlerSendsTheClickToTheNoticeOrTheGameCenter() {
        View view = new View(context);
        ProbNotice notice = new ProbNotice();
        new ClickHandler(notice).onClick(view);
        assertEquals(1, notice.clicks);

        new ClickHandler(context).onClick(view);
        assertSame(view, b.lastView);
        assertEquals(1, notice.clicks);
    }

    @Test
    public void progressBarTasksHideAndShowTheBar() {
        ContentLoadingProgressBar bar = new ContentLoadingProgressBar(context);
        new ProgressBarRunnable(bar, 0).run();
        assertEquals(View.GONE, bar.getVisibility());
        new ProgressBarRunnable(bar, 1).run();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
