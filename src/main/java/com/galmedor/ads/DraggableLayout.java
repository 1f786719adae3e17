/*
 * A FrameLayout that turns a finger drag into movement deltas. Touches are tracked in raw screen
 * coordinates. Once the movement passes the system touch slop, the layout intercepts the gesture
 * from its children and passes each step to a DragListener, which does the actual moving. Smaller
 * movements still reach the children and the default touch handling. The class also holds feed ad
 * fields and helpers for detaching a view, building a bordered rounded drawable and converting dp
 * to pixels.
 */
package com.galmedor.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ShapeDrawables;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Objects;

public class DraggableLayout extends FrameLayout {
    public float touchSlop;
    public boolean isDragging = false;
    public float lastRawX;
    public float lastRawY;

    public DragListener dragListener;
    
    public MMFeedAd feedAd;
        public View.OnClickListener clickListener;
    public MMFeedAd.FeedAdInteractionListener interactionListener;
    public DraggableLayout(Context context) {
        super(context);
        // Density-scaled minimum movement in pixels before a gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Detaches the view from its current parent, ignoring any failure
    public static void removeFromParent(DraggableLayout layout, View view) {
        Objects.requireNonNull(layout);
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Builds a rounded rectangle with a 1 dp stroke and 5 dp corners; both colors come from
     * decoded strings, and Color.parseColor throws on one it cannot parse.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
            int strokeWidth = dpToPx(1); // 描边宽度
            int cornerRadius = dpToPx(5); // 矩形圆角
            String strokeColor = AdUtils.xorDecode(new byte[]{}, new byte[]{});//描边颜色

            String fillColor = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            GradientDrawable gd = ShapeDrawables.create(Color.parseColor(fillColor));// 矩形填充色
            gd.setCornerRadius(cornerRadius);
            gd.setStroke(strokeWidth, Color.parseColor(strokeColor));
            return gd;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                // The down position is truncated to whole pixels, so the first move delta can
                // carry a sub-pixel fraction.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - lastRawX;
                float deltaY = event.getRawY() - lastRawY;

                // The reference point moves only when a step crosses the slop, so small moves
                // accumulate: with slop 8, moves to x+3, x+6 and x+9 give a single onDrag with
                // deltaX 9.
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    isDragging = true;
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    if (dragListener != null) {
                        dragListener.onDrag( deltaX,  deltaY);
                    }
                }
                break;
        }
        // isDragging stays true until the next ACTION_DOWN, so the rest of a drag, including its
        // ACTION_UP, is consumed here.
        return isDragging ? true : super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - lastRawX;
                float deltaY = event.getRawY() - lastRawY;

                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop)
                    return true;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
	/**
	 * Receives raw-pixel deltas since the last reported step.
	 */
	public interface DragListener {
		void onDrag(float deltaX, float deltaY);
	}
	/**
	 * The result is truncated, for example 1 dp at density 2.75 gives 2 px.
	 */
	public int dpToPx(float dp) {
	    return (int) TypedValue.applyDimension(
	        TypedValue.COMPLEX_UNIT_DIP,
	        dp,
	        this.getContext().getResources().getDisplayMetrics()
	    );
    }
}
