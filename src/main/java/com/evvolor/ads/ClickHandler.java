package com.evvolor.ads;

import android.content.Context;
import android.view.View;

import com.game.BallBlast.ProbNotice;
import com.xiaomi.gamecenter.sdk.b;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Context context) {
        this.kind = 1;
        this.target = context;
    }

    public ClickHandler(ProbNotice notice) {
        this.kind = 0;
        this.target = notice;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ProbNotice.onNoticeClick((ProbNotice) this.target, view);
                return;
            default:
                b.ਫ਼((Context) this.target, view);
                return;
        }
    }
}
