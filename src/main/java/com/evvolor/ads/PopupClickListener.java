package com.evvolor.ads;

import android.view.View;

public class PopupClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AdLoader.resetOrientation();
    }
}
