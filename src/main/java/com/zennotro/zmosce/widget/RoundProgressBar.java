/*
 * A circular progress indicator drawn as a full ring with an arc over it that grows clockwise from
 * the top. Radius, colours, stroke width and the start value are read from styled attributes, with
 * dp-based defaults. onMeasure sizes the view to the ring diameter plus padding under
 * wrap_content. setProgress stores the value and redraws.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.zennotro.zmosce.R;

public class RoundProgressBar extends View {

    private int mRadius;
    private RectF mRect;
    private int mColor;
    private int mBgColor;
    private int mProgress;
    private Paint mBackPaint;
    private Paint mFrontPaint;
    /**
     * Progress is drawn as a fraction of this fixed maximum; there is no setter, so a full ring
     * needs a progress of 100.
     */
    private int mMax = 100;
    private float mLineWidth;

    public RoundProgressBar(Context context,  AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRadius = (int) ta.getDimension(R.styleable.RoundProgressBar_round_progress_radius, dp2px(30));
        mColor = ta.getColor(R.styleable.RoundProgressBar_round_progress_color, 0xFFFF0000);
        mBgColor = ta.getColor(R.styleable.RoundProgressBar_round_progress_bg_color, 0xFFFF0000);
        mLineWidth = (int) ta.getDimension(R.styleable.RoundProgressBar_round_progress_line_width, dp2px(3));
        mProgress = ta.getInt(R.styleable.RoundProgressBar_round_progress, 0);
        ta.recycle();
        init();
    }

    /**
     * dp转px
     */
    private float dp2px(int dp){
        // Converts using the screen density: at a density of 2, dp2px(30) returns 60 px, giving a
        // default diameter of 120 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * 初始化
     */
    private void init(){
        //实例化画笔
        mBackPaint = new Paint();
        mBackPaint.setColor(mColor);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.STROKE);   //画空心圆
        mBackPaint.setStrokeWidth(mLineWidth);
        mFrontPaint = new Paint();
        mFrontPaint.setColor(mBgColor);
        mFrontPaint.setAntiAlias(true);
        mFrontPaint.setStyle(Paint.Style.STROKE);
        mFrontPaint.setStrokeWidth(mLineWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //单独重写获取宽高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //MarchParent 或 指定width
        int width = widthSize;
        // EXACTLY keeps the parent's size. AT_MOST takes the smaller of the parent limit and
        // diameter plus padding, for example min(130, 200) = 130 for a 60 px radius with 5 px
        // padding on each side. UNSPECIFIED takes the desired size outright.
        if (widthMode != MeasureSpec.EXACTLY){
            //WRAP_CONTENT
            int desire = getPaddingLeft() + getPaddingRight() + measureWidth();
            if (widthMode == MeasureSpec.AT_MOST){
                width = Math.min(desire, widthSize);
            }else {
                width = desire;
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY){
            //WRAP_CONTENT
            int desire = getPaddingBottom() + getPaddingTop() + measureHeight();
            if (heightMode == MeasureSpec.AT_MOST){
                height = Math.min(desire, heightSize);
            }else {
                height = desire;
            }
        }
        setMeasuredDimension(width, height);
    }

    private int measureHeight(){
        return mRadius * 2;
    }

    private int measureWidth(){
        return mRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc's bounds are built on the first draw, centred in the view; the ring itself is
        // centred from the current width and height on every draw.
        initRect();
        int width = getWidth();
        int height = getHeight();
        //计算当前角度
        float angle = ((float) mProgress / (float) mMax) * 360;
        //空心圆
        canvas.drawCircle(width / 2, height / 2, mRadius, mBackPaint);
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise: progress 25 of 100
        // gives 0.25 × 360 = 90 degrees, a quarter ring ending at the right.
        canvas.drawArc(mRect, -90, angle, false, mFrontPaint);
    }

    private void initRect(){
        int width = getWidth();
        int height = getHeight();
        // The rect is built only once, so it keeps the width and height of the first onDraw call.
        if (mRect == null){
            mRect = new RectF();
            int centerX = (width - 2 * mRadius) / 2;
            int centerY = (height - 2 * mRadius) / 2;
            mRect.set(centerX, centerY, centerX + 2 * mRadius, centerY + 2 * mRadius);
        }
    }

    /**
     * No clamping is done here; the upload view limits values to 0..100 before calling.
     */
    public void setProgress(int progress){
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }
}
