/*
 * Draws a five-pointed star sized from the measured width and vertically centred in the measured
 * height. The filled flag picks the look: when set, the star is drawn in color with a fill style;
 * otherwise it uses noChooseColor with strokeStyle, which setNoChooseFill switches between fill
 * and outline. onMeasure records width and height in fields that onDraw then relies on.
 */
package com.galmedor.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ShapeSelectView extends View {
    public Paint paint;
    public int width, height, centerX;
    public int color = 0xffff9933;
    public int noChooseColor = 0xffff9933;
    public Paint.Style strokeStyle = Paint.Style.STROKE;

    public int defaultColor = 0xffffffff;
    public boolean filled;

    public ShapeSelectView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setDither(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (filled) {
            strokeStyle = filled ? Paint.Style.FILL : Paint.Style.STROKE;
            paint.setStyle(strokeStyle);
            paint.setColor(color);
        } else {
            paint.setColor(noChooseColor);
            paint.setStyle(strokeStyle);
        }

        centerX = width / 2;
        double radius2 = centerX;
        // unitLength is centerX * tan 36 degrees, and the values after it are its sine and cosine
        // projections at 18 and 36 degrees. For width 100 this gives unitLength ≈ 36.3, tipOffset
        // ≈ 11.2, tipHeight ≈ 34.5, armHeight ≈ 21.3, innerOffset ≈ 29.4 and outerOffset ≈ 47.5.
        double unitLength = (float) ((float) (Math.sin(2 * Math.PI / 10) * radius2) / Math.cos(2 * Math.PI / 10));
        float outerOffset = (float) (Math.sin(2 * Math.PI / 20) * unitLength + unitLength);
        float armHeight = (float) (Math.sin(2 * Math.PI / 10) * unitLength);
        float tipOffset = (float) (Math.sin(2 * Math.PI / 20) * unitLength);
        float tipHeight = (float) (Math.cos(2 * Math.PI / 20) * unitLength);
        float innerOffset = (float) (Math.cos(2 * Math.PI / 10) * unitLength);
        float middleHeight = armHeight + tipHeight;
        float totalHeight = middleHeight + tipHeight;
        // 纵向居中时的顶部偏移
        float top = (height - totalHeight) / 2.0F;
        // Eleven points trace the ten star vertices from the top tip and return to it. The right
        // outer x mirrors the left one through width, so with width 100 the outer tips sit at 2.5
        // and 97.5. With height 100 as well, totalHeight ≈ 90.3 and top ≈ 4.9.
        float[] xPoints = {centerX,
                centerX - tipOffset,
                centerX - outerOffset,
                centerX - outerOffset + innerOffset,
                centerX - outerOffset + innerOffset - tipOffset,
                centerX,
                centerX + innerOffset,
                centerX + innerOffset - tipOffset,
                width - (centerX - outerOffset),
                centerX + tipOffset,
                centerX};
        float[] yPoints = {top,
                tipHeight + top,
                tipHeight + top,
                middleHeight + top,
                totalHeight + top,
                tipHeight + tipHeight + top,
                totalHeight + top,
                middleHeight + top,
                tipHeight + top,
                tipHeight + top,
                top};
        Path star = new Path();
        for (int i = 0; i < xPoints.length; i++) {
            if (i == 0) {
                star.moveTo(xPoints[i], yPoints[i]);
            } else {
                star.lineTo(xPoints[i], yPoints[i]);
            }
        }
        canvas.drawPath(star, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST ignores the offered size and uses 50 px; only the fields change here, since the
        // measured dimension comes from super.onMeasure.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = 50;
                break;
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = 50;
                break;
        }

    }

    public void setIndex(int index) {

    }

    public void setClickCallBack(ClickCallback callback) {

    }

    public void setNoChooseColor(int resColor) {
        noChooseColor = resColor;
    }

    public void setColor(int resColor) {
        color = resColor;
    }

    public void setNoChooseFill(boolean filled) {
        strokeStyle = filled ? Paint.Style.FILL : Paint.Style.STROKE;
    }

    /**
     * Ignores attrs and resets the selected color to defaultColor.
     */
    public void setAttributes(AttributeSet attrs) {
        color = defaultColor;
    }

    public interface ClickCallback {
    }
}
