/*
 * Draws a ring of evenly spaced dots and animates a trail of them around the circle. Layout
 * changes and detaching set needsRestart. The next onDraw then cancels any old animator and starts
 * an endless 800 ms one, whose updates move currentDot and invalidate, so drawing and animation
 * feed each other. The dot count is worked out on every draw from the view size, the dot radius
 * and the fixed gap.
 */
package com.galmedor.ads;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingDotsView extends View implements ValueAnimator.AnimatorUpdateListener {
    public TextPaint paint;
    public int textSize = 14;
    public int dotRadius = 0;
    public float angleStep = 0;
    public ValueAnimator animator = null;
    public boolean needsRestart = false;
    public int currentDot = 0;
    public int color = 0xfff3640c;

    public int trailLength = 9;
    public boolean decreasing = false;

    public LoadingDotsView(Context context) {
        super(context);
        // The dot radius is 5 dp converted to pixels, and angleStep is the fixed 6 degree gap
        // between neighbouring dots.
        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        angleStep = (float) (Math.PI / 30);

        paint = createPaint();
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (width == 0 || height == 0) {
            return;
        }

        int cx = width / 2;
        int cy = height / 2;

        int radius = Math.min(cx, cy);

        if (radius == 0) {
            return;
        }

        int saveCount = canvas.save();
        canvas.translate(cx, cy);

        // useAngleStep is the angle one dot covers at this radius, so each dot plus its gap takes
        // fullAngleStep. For example, radius 160 and dotRadius 15 give about 0.188 + 0.105 = 0.293
        // rad, which makes 21 segments, and the leftover 0.141 rad is shared out as a startAngle
        // of about 0.0067 rad each.
        float useAngleStep = (float) (2 * Math.abs(Math.asin(dotRadius * 1.0f / radius)));
        float fullAngleStep = angleStep + useAngleStep;

        int segments = (int) (2 * Math.PI / fullAngleStep);
        float startAngle = (float) ((2 * Math.PI - segments * fullAngleStep) / segments);

        int dotRadiusWithOffest = radius - dotRadius;

        // Keeps the trail to at most half the ring: with 16 segments a trail of 9 drops to 16 / 3
        // = 5, and the shortened value stays in the field for later draws.
        if (this.trailLength > segments / 2) {
            this.trailLength = segments / 3;
        }

        int color = paint.getColor();
        int drawNum = 0;
        for (int i = currentDot; i > currentDot - this.trailLength; i--) {

            // Negative indices wrap around, so with currentDot 2 and 21 segments, i = -1 maps to
            // dot 20.
            int index = i < 0 ? segments + i : i;

            float offset = startAngle + angleStep + useAngleStep;
            float angle = useAngleStep / 2 + offset * (index - 1);
            int cX = (int) (dotRadiusWithOffest * Math.cos(angle));
            int cY = (int) (dotRadiusWithOffest * Math.sin(angle));

            int alpha = 255;
            if (decreasing) {
                // The head dot is fully opaque and each older dot fades linearly; with a trail of
                // 9 the last one gets 255 * 1 / 9 = 28.
                alpha = (int) (255 * ((this.trailLength - drawNum) * 1f / this.trailLength));
            }

            // Only RGB is taken from the paint color, which each pass overwrites, so the previous
            // dot's alpha does not carry over.
            int c = (alpha << 24) | (Color.red(color) << 16) | (Color.green(color) << 8) | Color.blue(color);

            paint.setColor(c);
            drawNum++;
            canvas.drawCircle(cX, cY, dotRadius, paint);
        }

        canvas.restoreToCount(saveCount);

        if (needsRestart) {
            needsRestart = false;
            if (animator != null) {
                animator.cancel();
            }

            // The animator is built from this draw's segment count, which is why a size change
            // sets needsRestart.
            ValueAnimator newAnimator = ValueAnimator.ofInt(segments).setDuration(800);
            newAnimator.setInterpolator(new LinearInterpolator());
            newAnimator.setRepeatCount(ValueAnimator.INFINITE);
            newAnimator.setRepeatMode(ValueAnimator.RESTART);
            newAnimator.addUpdateListener(this);
            animator = newAnimator;
            newAnimator.start();
        }
    }

    public final TextPaint createPaint() {
        TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);

        p.setDither(true);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);

        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));

        return p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        currentDot = value;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        needsRestart = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int h, w;
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            h = heightSpecSize;
        } else {
            // Without an exact spec, each side defaults to 320 px plus its padding.
            h = getPaddingTop() + getPaddingBottom() + 320;
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            w = widthSpecSize;
        } else {
            w = getPaddingLeft() + getPaddingRight() + 320;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsRestart = true;
    }

    public void setColor(int resColor) {
        color = resColor;
        if (paint == null) {
            paint = createPaint();
        }
        paint.setColor(resColor);
    }

    public void setDecreseColor(boolean decrease) {
        decreasing = decrease;
    }
}
