/*
 * Draws a close button: a background in one of two shapes, then an X stroked from corner to corner
 * inside the padding. The fields are public and read on every draw, so changes show on the next
 * redraw.
 */
package com.galmedor.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.evvolor.ads.AdUtils;

public class CloseIconView extends View {
    public Paint paint;
    public int crossColor;
    public int backgroundColor;
    public int strokeWidth;
    public int shape;

    public CloseIconView(Context context) {
        super(context);
        strokeWidth = (int) AdUtils.dpToPx(context, 1.0F);
        crossColor = 0xff888888;
        backgroundColor = Color.WHITE;
        shape = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(0xff);
        if (shape == 0) {
            // The radius is half the shorter side, so the circle stays inside a non-square view.
            canvas.drawCircle(width / 2, height / 2, width > height ? height / 2 : width / 2, paint);
        } else if (shape == 1) {
            canvas.drawRect(0, 0, width, height, paint);
        }

        paint.setColor(crossColor);
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The padding insets the ends of the cross, so padding controls how large the X is inside
        // the background.
        canvas.drawLine(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom(), paint);
        canvas.drawLine(width - getPaddingRight(), getPaddingTop(), getPaddingLeft(), height - getPaddingBottom(), paint);
    }

    /**
     * The shape only takes effect on the next draw. A value of 0 gives a circle, 1 gives a full
     * rectangle, and any other value draws only the cross.
     */
    public void setShape(int shape) {
        this.shape = shape;
    }
}
