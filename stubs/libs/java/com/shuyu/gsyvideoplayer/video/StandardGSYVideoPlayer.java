/*
 * Stand-in for the unserved library GSYVideoPlayer, written for this project: the player view. It
 * decodes nothing (it stands in for the device's media player): it keeps the URL and title it is set
 * up with and a playing state, and reports the events of that state to its VideoAllCallBack with
 * (url, title, player). startPlayLogic, onVideoResume or a tap on the cover start playing: the cover
 * hides, onStartPrepared comes at once and onPrepared on the next main-loop turn. Full screen is a
 * state too: it shows the back button, which leaves it, as does turning back to portrait. The
 * subclass layout (getLayoutId) is inflated into the player; the cover, title, back, fullscreen and
 * progress views are taken from it by the ids thumb, title, back, fullscreen and progress when it
 * has them, and made otherwise.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected Context mContext;
    protected SeekBar mProgressBar;
    private String mUrl, mTitle;
    private boolean mPlaying, mFull;
    private int mBackVisibility;
    private ViewGroup mThumb;
    private TextView mTitleView;
    private View mBack, mFullscreen;
    private VideoAllCallBack mCallBack;
    private GSYVideoProgressListener mProgressListener;
    private GSYVideoGLViewBaseRender mRenderer;
    private int mGLRenderMode;
    private boolean mTouchWiget, mRotateViewAuto, mLockLand, mShowFullAnimation, mNeedLockFull;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        mContext = context;
        setBackgroundColor(Color.BLACK);
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        mThumb = find("thumb", new FrameLayout(context), Gravity.FILL);
        mThumb.setOnClickListener(v -> {
            if (mCallBack != null) mCallBack.onClickStartThumb(mUrl, mTitle, this);
            startPlayLogic();
        });
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        mTitleView = find("title", title, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        mBack = find("back", back, Gravity.TOP | Gravity.START);
        mBack.setOnClickListener(v -> {
            if (mFull) backFromFull();
        });
        ImageView fullscreen = new ImageView(context);
        fullscreen.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreen = find("fullscreen", fullscreen, Gravity.BOTTOM | Gravity.END);
        mProgressBar = find("progress", new SeekBar(context), Gravity.BOTTOM);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName, T made, int gravity) {
        View v = findViewById(getResources().getIdentifier(idName, "id", mContext.getPackageName()));
        if (v != null) return (T) v;
        int size = gravity == Gravity.FILL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        addView(made, new LayoutParams(size, size, gravity));
        return made;
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mTitleView.setText(title);
        mPlaying = false;
        mThumb.setVisibility(VISIBLE);
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setThumbImageView(View view) {
        mThumb.removeAllViews();
        mThumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public View getBackButton() {
        return mBack;
    }

    public View getFullscreenButton() {
        return mFullscreen;
    }

    public void startPlayLogic() {
        mPlaying = true;
        mThumb.setVisibility(GONE);
        if (mCallBack != null) mCallBack.onStartPrepared(mUrl, mTitle, this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPlaying && mCallBack != null) mCallBack.onPrepared(mUrl, mTitle, this);
        });
    }

    public void onVideoResume() {
        if (mUrl != null && !mPlaying) startPlayLogic();
    }

    public void onVideoPause() {
        mPlaying = false;
    }

    public void release() {
        mPlaying = false;
        mThumb.setVisibility(VISIBLE);
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (!mFull) {
            mFull = true;
            mBackVisibility = mBack.getVisibility();
            mBack.setVisibility(VISIBLE);
            if (mCallBack != null) mCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    private void backFromFull() {
        mFull = false;
        mBack.setVisibility(mBackVisibility);
        if (mCallBack != null) mCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    /** Landscape enters full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (mFull) {
            backFromFull();
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setCustomGLRenderer(GSYVideoGLViewBaseRender renderer) {
        mRenderer = renderer;
    }

    public void setGLRenderMode(int mode) {
        mGLRenderMode = mode;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }
}
