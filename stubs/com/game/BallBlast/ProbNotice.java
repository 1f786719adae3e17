// Stand-in for the host game's notice (com.game.BallBlast.ProbNotice), which is not part of this library.
// A click on the notice is counted and the clicked view kept.
package com.game.BallBlast;

import android.view.View;

public class ProbNotice {
    public int clicks;
    public View clickedView;

    public static void onNoticeClick(ProbNotice notice, View view) {
        notice.clicks++;
        notice.clickedView = view;
    }
}
