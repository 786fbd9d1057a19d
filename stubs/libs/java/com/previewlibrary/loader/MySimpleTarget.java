/*
 * Stand-in for the unserved library ZoomPreviewPicture, written for this project: what a loader
 * tells the preview when an image has loaded or failed to.
 */
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
