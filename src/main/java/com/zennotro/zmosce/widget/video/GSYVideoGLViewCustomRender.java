/*
 * Custom GL renderer given to the player with setCustomGLRenderer. It only carries the watermark
 * effect that ZMVideoPlayer sets on it; drawing is left to the player's GL base renderer.
 */
package com.zennotro.zmosce.widget.video;

import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLViewBaseRender;

public class GSYVideoGLViewCustomRender extends GSYVideoGLViewBaseRender {
    private BitmapIconEffect bitmapEffect;

    public void setBitmapEffect(BitmapIconEffect bitmapEffect) {
        this.bitmapEffect = bitmapEffect;
    }
}
