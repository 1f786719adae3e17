/*
 * A FrameLayout that draws its children with 15 dp rounded corners. Each draw renders the children
 * into an offscreen ARGB bitmap. A cached corner mask is drawn over that image with a CLEAR paint,
 * and the result is then copied to the real canvas. The mask is rebuilt only when the canvas size
 * changes.
 */
package com.galmedor.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.evvolor.ads.AdUtils;

public class RoundedCornerLayout extends FrameLayout {
    
        public float cornerRadius;
        public Paint maskPaint;
        public Paint bitmapPaint;
        public Bitmap maskBitmap;

        public RoundedCornerLayout(Context context) {
            super(context);
            // 设置圆角半径
            cornerRadius = AdUtils.dpToPx(context, 15);
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // 创建一个画笔,用于绘制遮罩
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // 设置画笔的模式为清除模式,这样绘制出的图像会抠掉原来的图像
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Without this, a FrameLayout with no background can skip its own drawing, and the
            // corner masking would not run.
            setWillNotDraw(false);
        }

        @Override
        public void draw(Canvas canvas) {
            // A full-size bitmap is allocated on every draw, sized to the target canvas.
            Bitmap childBitmap = Bitmap.createBitmap(canvas.getWidth(),canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas childCanvas = new Canvas(childBitmap);

              super.draw(childCanvas);
              
              // The mask is opaque white with the rounded rectangle cleared out of it, so alpha
              // remains only in the four corners outside the curve.
              if(maskBitmap==null || maskBitmap.getWidth()!=canvas.getWidth() || maskBitmap.getHeight()!=canvas.getHeight()){
                   int width = canvas.getWidth();
                   int height = canvas.getHeight();
              // 创建一个透明遮罩图片
                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                Canvas maskCanvas = new Canvas(maskBitmap);
               // 绘制遮罩矩形
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
               paint.setColor(Color.WHITE);
                maskCanvas.drawRect(0, 0, width, height, paint);

            // 设置画笔的模式为清除模式,这样绘制出的图像会抠掉原来的图像
               paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            
              // 绘制圆角矩形
              RectF rect = new RectF(0, 0, width, height);
              maskCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
              }
        
            // 在 childCanvas 上绘制遮罩图片
             childCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

            // 在 canvas 上绘制处理后的图片
           canvas.drawBitmap(childBitmap, 0, 0, bitmapPaint);
        }
	

}
