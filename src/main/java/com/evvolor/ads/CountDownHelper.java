package com.evvolor.ads;

import android.os.CountDownTimer;

import com.yw.game.floatmenu.ua5e;

public class CountDownHelper extends CountDownTimer {
    public final ua5e menuState;

    public CountDownHelper(ua5e menu, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.menuState = menu;
    }

    @Override
    public void onFinish() {
        ua5e menu = this.menuState;
        if (menu.oo00OooO) {
            menu.o00000o0.cancel();
        } else if (!menu.o0oOoo0O) {
            if (menu.ய == 0) {
                menu.oOoOOOO.setStatus(1);
                this.menuState.oOoOOOO.setDrawDarkBg(true);
                return;
            }
            menu.oOoOOOO.setStatus(2);
            this.menuState.oOoOOOO.setDrawDarkBg(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ua5e menu = this.menuState;
        if (menu.oo00OooO) {
            menu.o00000o0.cancel();
        }
    }
}
