package com.galmedor.ads;

/** The close icon's listener in the consent layout of the feed popup; closes as FeedAdDismissListener does. */
public class FeedAdCloseListener extends FeedAdDismissListener {
    public FeedAdCloseListener(DraggableLayout container) {
        super(container);
    }
}
