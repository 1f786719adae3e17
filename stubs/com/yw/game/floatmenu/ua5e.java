// Stand-in for a float-menu library's menu (com.yw.game.floatmenu.ua5e), which cannot be had here: the fields
// CountDownHelper reads (menu dismissed, menu open, which side it docks on, its timer) and its status view.
package com.yw.game.floatmenu;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

public class ua5e {
    /** The menu's round button: status 1 docked left, 2 docked right; a dark background while it rests. */
    public static class StatusView extends View {
        public int status;
        public boolean drawDarkBg;

        public StatusView(Context context) {
            super(context);
        }

        public void setStatus(int status) {
            this.status = status;
            invalidate();
        }

        public void setDrawDarkBg(boolean drawDarkBg) {
            this.drawDarkBg = drawDarkBg;
            invalidate();
        }
    }

    /** The menu is gone: its timer stops. */
    public boolean oo00OooO;
    /** The menu is open: its button is not put to rest. */
    public boolean o0oOoo0O;
    /** The side the button docks on: 0 left, else right. */
    public int ய;
    public CountDownTimer o00000o0;
    public StatusView oOoOOOO;

    public ua5e(Context context) {
        this.oOoOOOO = new StatusView(context);
    }
}
