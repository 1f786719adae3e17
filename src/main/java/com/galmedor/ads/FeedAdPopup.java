/*
 * A transparent, wrap-content popup window whose position follows drag gestures. x and y start at
 * the constructor values, and dragListener adds each drag delta to them and moves the window
 * there.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class FeedAdPopup extends PopupWindow {
    public final Activity activity;
    public View contentView;
    public int x;
    public int y;

    public final DraggableLayout.DragListener dragListener = new DraggableLayout.DragListener() {
        @Override
        public void onDrag(float deltaX, float deltaY) {
            // Each delta is truncated to int before it is added, so a move of 0.7 px adds nothing
            // and repeated small moves are lost rather than summed.
            x += (int) deltaX;
            y += (int) deltaY;
            // Passing -1 for width and height keeps the popup's current size, so only its position
            // changes.
            update(x, y, -1, -1);
        }
    };

    public FeedAdPopup(Activity activity, int x, int y) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.x = x;
        this.y = y;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void close() {
        dismiss();
    }
}
