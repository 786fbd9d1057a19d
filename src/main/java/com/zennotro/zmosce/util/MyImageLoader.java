/*
 * Glide-backed image loader that the preview library calls to show still and animated images. Each
 * request is bound to the given fragment, so Glide follows that fragment's lifecycle. Every
 * request uses the same placeholder resource while loading and on error, and reports back through
 * the library's MySimpleTarget. onStop and clearMemory forward lifecycle and memory events
 * straight to Glide.
 */
package com.zennotro.zmosce.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.zennotro.zmosce.R;

public class MyImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Fragment fragment, String path, ImageView imageView, MySimpleTarget simpleTarget) {

        // The bitmap goes to an anonymous SimpleTarget rather than to the ImageView, so Glide does
        // not set the view itself and the callback below must do it.
        Glide.with(fragment).asBitmap().load(path).error(R.mipmap.icon_img_placeholder)
                .placeholder(R.mipmap.icon_img_placeholder).apply(new RequestOptions().fitCenter())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap>
                            transition) {
                        // The library is notified first, then the bitmap is placed into the view
                        // by hand.
                        simpleTarget.onResourceReady();
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        simpleTarget.onLoadFailed(errorDrawable);
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
    }

    @Override
    public void displayGifImage(Fragment fragment, String path, ImageView imageView, MySimpleTarget simpleTarget) {

        // GIFs load straight into the ImageView, with the decoded resource cached on disk and
        // Glide's default transition disabled.
        Glide.with(fragment)
                .asGif()
                .load(path)
                .error(R.mipmap.icon_img_placeholder)
                .placeholder(R.mipmap.icon_img_placeholder)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable>
                            target, boolean isFirstResource) {
                        // The cast fixes the argument type of the null, so the failure is reported
                        // to the library with no drawable.
                        simpleTarget.onLoadFailed((Drawable) null);
                        // Returning false lets Glide continue its normal failure handling, which
                        // shows the error placeholder in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        // Returning false again lets Glide set the GifDrawable on the ImageView;
                        // the listener only adds the notification.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onStop(Fragment fragment) {
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context c) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(c).clearMemory();
    }
}
