/*
 * Draws a text watermark over a whole bitmap: the text, sized in sp, is repeated in staggered rows
 * tilted by -30 degrees. The canvas is rotated about the centre and the rows run past every edge,
 * so the corners are covered too. The bitmap must be mutable; it is drawn on and returned.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class WatermarkImageUtil {

    public static Bitmap drawFullText(Context context, Bitmap bitmap, String text, int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        float stepX = paint.measureText(text) * 2;
        float stepY = paint.getTextSize() * 5;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(-30, w / 2f, h / 2f);
        int row = 0;
        for (float y = -h / 2f; y < h * 1.5f; y += stepY, row++) {
            for (float x = -w / 2f + (row % 2) * stepX / 2; x < w * 1.5f; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        return bitmap;
    }
}
