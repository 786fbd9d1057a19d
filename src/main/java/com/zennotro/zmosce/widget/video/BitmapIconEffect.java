/*
 * Watermark effect for the GL video renderer: it holds the watermark bitmap, the size to draw it at
 * and its opacity. ZMVideoPlayer builds one and hands it to GSYVideoGLViewCustomRender.
 */
package com.zennotro.zmosce.widget.video;

import android.graphics.Bitmap;

public class BitmapIconEffect {
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final float alpha;

    public BitmapIconEffect(Bitmap bitmap, int width, int height, float alpha) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
    }
}
