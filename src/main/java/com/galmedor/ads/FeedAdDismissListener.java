package com.galmedor.ads;

import android.view.View;

/** The feed popup's close icon when no other close listener is given: takes the ad's layout away. */
public class FeedAdDismissListener implements View.OnClickListener {
    public final DraggableLayout container;

    public FeedAdDismissListener(DraggableLayout container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        DraggableLayout.removeFromParent(container, container);
    }
}
