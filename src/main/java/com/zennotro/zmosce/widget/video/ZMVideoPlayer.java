/*
 * Video player built on GSYVideoPlayer's standard player, with its own layout, an optional
 * GL-rendered watermark and small dot markers placed along a strip. init runs after the base class
 * has set up the layout, so the marker container is looked up there. Callers add markers as a
 * fraction of the strip's width and remove them all with clearAllAnchor. The watermark is a
 * separate call the caller opts into.
 */
package com.zennotro.zmosce.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.ScreenUtils;
import com.zennotro.zmosce.widget.WatermarkImageUtil;

public class ZMVideoPlayer extends StandardGSYVideoPlayer {
    private BitmapIconEffect mCustomBitmapIconEffect;
    private GSYVideoGLViewCustomRender mGSYVideoGLViewCustomRender;
    RelativeLayout anchorLayout;
    float  anchorLayoutWidth;

    public ZMVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ZMVideoPlayer(Context context) {
        super(context);
    }

    public ZMVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zmvideo_layout;
    }


    /**
     * The render type goes through a static setter on GSYVideoType, so it is shared state rather
     * than a setting of this instance.
     */
    public void configWatermark(Context context){
        // GL surface render type
        GSYVideoType.setRenderType(2);
        // The watermark bitmap is a square whose side is the larger screen side, so it covers the
        // screen in either orientation. On a 1080x2340 screen it is 2340x2340.
        int wm = ScreenUtils.getWidth(context) > ScreenUtils.getHeight(context) ? ScreenUtils.getWidth(context) : ScreenUtils.getHeight(context);
        Bitmap bitmap = Bitmap.createBitmap(wm, wm, Bitmap.Config.ARGB_8888);
        // The text is white with alpha 0x33, about 20% opacity, so it stays faint over the video.
        bitmap = WatermarkImageUtil.drawFullText(context, bitmap, "示例公司", 13, Color.parseColor("#33FFFFFF"));
        mGSYVideoGLViewCustomRender = new GSYVideoGLViewCustomRender();
        mCustomBitmapIconEffect = new BitmapIconEffect(bitmap, bitmap.getWidth(), bitmap.getHeight(), 1.0f);
        mGSYVideoGLViewCustomRender.setBitmapEffect(mCustomBitmapIconEffect);
        setCustomGLRenderer(mGSYVideoGLViewCustomRender);
        // render-size GL mode
        setGLRenderMode(1);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    private void initView() {
        anchorLayout = findViewById(R.id.anchorLayout);
    }

    public void clearAllAnchor(){
        if(anchorLayout != null){
            anchorLayout.removeAllViews();
        }
    }

    public void addAnchorWithLeftPercent(float left){
       anchorLayoutWidth = anchorLayout.getMeasuredWidth();
        View mView = new View(mContext);
        int size = ScreenUtils.dip2px(mContext, 4);
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(size, size);
        // The margin centres the dot on the fraction. With a 1000px strip, left 0.25 and 2px per
        // dp, the margin is 250 - 4 = 246 and the 8px dot spans 246 to 254. The width comes from
        // the last measure, so before layout it is 0 and every dot is placed at -2dp.
        vParams.setMargins((int) (anchorLayoutWidth * left - ScreenUtils.dip2px(mContext, 2)), 0, 0, 0);
        mView.setLayoutParams(vParams);
        mView.setBackground(getResources().getDrawable(R.drawable.bg_white_conner_6));
        anchorLayout.addView(mView);
    }

    public SeekBar getmProgressBar() {
        return mProgressBar;
    }
}
