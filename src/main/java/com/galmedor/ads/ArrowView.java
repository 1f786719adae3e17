/*
 * Draws a filled disc with a stroked chevron or arrow on top. onSizeChanged records the size and
 * works out gap and arrowLength from the shorter side. onDraw then uses those fields to place the
 * path, so it relies on a size change having happened before the first draw. The style field picks
 * the shape: 1 adds a diagonal stroke and a wider gap, and 2 is the default. A value other than 1
 * or 2 leaves gap at its last value, or zero if it was never set.
 */
package com.galmedor.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.evvolor.ads.AdUtils;

public class ArrowView extends View {
    public float strokeWidth;
    public int style;
    public Paint strokePaint;
    public Paint fillPaint;
    public int color = 0xffffffff;

    public ArrowView(Context context) {
        super(context);
        color = 0xffffffff;
        // Three dp, rounded half-up to whole pixels. At density 2.0 this is 6.0 plus 0.5,
        // truncated to 6, and at density 2.75 it is 8.75, truncated to 8.
        strokeWidth = (int) ((context.getResources().getDisplayMetrics().density * 3) + 0.5F);
        style = 2;

        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The fallback size of 50 is in raw pixels, not dp. It is used whole when unconstrained
        // and as a cap under AT_MOST.
        int expect = 50;
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(expect, widthSize);
        } else {
            width = expect;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(expect, heightSize);
        } else {
            height = expect;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        fillPaint.setColor(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(0xff);
        // The radius is half the shorter side, so the disc fits inside a non-square view.
        canvas.drawCircle(centerX, centerY, getWidth() > getHeight() ? centerY : centerX, fillPaint);

        // This uses the width and height fields from onSizeChanged, not getWidth(). For a 100x100
        // view in style 2, the origin moves to 100/1.3 - 12.5 ≈ 64.4 across and 50 down before the
        // path is turned 225 degrees.
        canvas.translate(width / 1.3F - gap, height / 2);
        canvas.rotate(225);
        // One Path is created lazily, then reset and rebuilt on every draw.
        if (path == null) {
            path = new Path();
        }
        path.reset();
        // Half the stroke width is added to this leg so the rounded join covers the corner where
        // it meets the other leg.
        path.lineTo(0, -arrowLength - strokeWidth / 2);
        path.moveTo(0, 0);
        path.lineTo(arrowLength, 0);
        if (style == 1) {
            path.moveTo(0, 0);
            path.lineTo(arrowLength, -arrowLength);
        }
        path.close();
        canvas.drawPath(path, strokePaint);
    }

    public Path path;
    public int width;
    public int height;
    public float gap;
    public float arrowLength;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        float r = Math.min(w, h) / 2.0f;
        if (style == 1) {
            gap = r / 3.0f;
        } else if (style == 2) {
            gap = r / 4.0f;
        }
        arrowLength = r * 0.63f;
    }
}
