/*
 * Loads images with Glide, first turning relative server paths into full URLs with FixUtil. The
 * placeholder resource shows while loading and stays when loading fails.
 */
package com.zennotro.zmosce.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennotro.zmosce.R;

public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(FixUtil.fixImageUrl(url)).placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder).into(imageView);
    }

    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void setImageWithUrl(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
