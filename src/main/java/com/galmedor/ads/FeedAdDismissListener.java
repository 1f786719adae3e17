/*
 * On any click, takes its DraggableLayout off screen by passing it as both arguments to
 * DraggableLayout.removeFromParent.
 */
package com.galmedor.ads;

import android.view.View;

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
