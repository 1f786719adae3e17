/*
 * Adds no behaviour to FeedAdDismissListener; a click removes the wrapped container.
 */
package com.galmedor.ads;

public class FeedAdCloseListener extends FeedAdDismissListener {
    public FeedAdCloseListener(DraggableLayout container) {
        super(container);
    }
}
