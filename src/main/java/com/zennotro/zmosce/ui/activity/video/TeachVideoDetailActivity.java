/*
 * Shows one teaching video in an embedded player above two tabs, an intro and a catalog, with the
 * course name, watch count and video count. `startActivity` puts a `VideoBean` in the intent.
 * `initView` reads it and wires the tab/pager sync, and `initData` asks the presenter to log the
 * view and fetch details. `onVideoDetailSuccess` then stores the returned bean, builds or updates
 * the fragments, fills the text and sets up playback. EventBus events on the main thread update
 * the video count or switch to another video, which runs `initData` again. `isPlay`/`isPause` and
 * `orientationUtils`, created in `playVideo`, are shared by the player callbacks, `showFull` and
 * `onConfigurationChanged`.
 */
package com.zennotro.zmosce.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.TabEntity;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoDetailCatalogBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.video.VideoDetailContract;
import com.zennotro.zmosce.presenter.video.VideoDetailPresenter;
import com.zennotro.zmosce.ui.fragment.video.VideoCatalogFragment;
import com.zennotro.zmosce.ui.fragment.video.VideoIntroFragment;
import com.zennotro.zmosce.util.FixUtil;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.widget.video.ZMVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 教学视频详情
 */
public class TeachVideoDetailActivity extends BaseMvpActivity<VideoDetailPresenter> implements VideoDetailContract.View {
    /**
     * Tab entries given to `commonTabLayout` in `initFragment`; the "switch_video" event clears
     * them.
     */
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private static final String[] tabs = {"视频介绍", "视频目录"};
    /**
     * Page `initFragment` opens on. "switch_video" sets it to 1, the catalog, but `initFragment`
     * only runs while the fragments don't yet exist.
     */
    private int currPos = 0;//当前第几个Tab
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;
    private ZMVideoPlayer videoPlayer;//视频播放器
    /**
     * Set true in `onPrepared`; with `isPause` false it lets `onConfigurationChanged` pass
     * rotation changes to the player.
     */
    protected boolean isPlay;
    protected boolean isPause;
    private OrientationUtils orientationUtils;
    private TextView tv_course_name;
    private TextView tv_watch_count;
    private TextView tv_video_count;
    private VideoIntroFragment introFragment;
    private VideoCatalogFragment catalogFragment;
    /**
     * Starts as the intent's bean, then is replaced by the presenter's detailed bean and by
     * "switch_video" events.
     */
    private VideoBean videoBean;

    /**
     * Stores the bean under the "VideoBean" key that `getIntentValue` reads back.
     */
    public static void startActivity(Activity activity, VideoBean videoBean) {
        Intent intent = new Intent(activity, TeachVideoDetailActivity.class);
        intent.putExtra("VideoBean", videoBean);
        activity.startActivity(intent);
    }

    private void getIntentValue() {
        // Null when the extra is missing; `initFragment`, `initViewData`, `playVideo` and
        // `initData` all check for null and skip their work.
        videoBean = (VideoBean) getIntent().getSerializableExtra("VideoBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach_video_detail;
    }

    @Override
    protected void initView() {
        // `FLAG_SECURE` keeps the window's content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//防止截屏
        getIntentValue();
        setFullScreen();
        titleBar.initThemeHead("视频教学");
        commonTabLayout = findViewById(R.id.commonTabLayout);
        viewPager = findViewById(R.id.viewPager);
        videoPlayer = findViewById(R.id.videoPlayer);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_watch_count = findViewById(R.id.tv_watch_count);
        tv_video_count = findViewById(R.id.tv_video_count);
        // Only the listeners are set here; tab data and fragments are built in `initFragment` once
        // the details arrive.
        initViewPager();
    }

    private void initViewPager() {
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the page is swiped, just as `onTabSelect` moves
                // the pager when a tab is tapped.
                if (commonTabLayout != null) {
                    commonTabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFragment() {
        //添加Tabs
        for (String tab : tabs) {
            mTabEntities.add(new TabEntity(tab));
        }
        // Two entries per call, one for each name in `tabs`.
        commonTabLayout.setTabData(mTabEntities);
        //初始化Fragment
        List<Fragment> fragments = new ArrayList<>();
        // Both fragments get the same Bundle with `content` and `coursewareId`; if no bean is
        // present they get an empty Bundle.
        Bundle bundle = new Bundle();
        if (videoBean != null) {
            bundle.putString("content", videoBean.content);
            bundle.putInt("coursewareId", videoBean.coursewareId);
        }
        //添加Fragment
        introFragment = new VideoIntroFragment();
        introFragment.setArguments(bundle);
        fragments.add(introFragment);
        catalogFragment = new VideoCatalogFragment();
        catalogFragment.setArguments(bundle);
        fragments.add(catalogFragment);
        ViewPagerCommonAdapter adapter = new ViewPagerCommonAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so the catalog page is created and loaded without
        // being swiped to.
        viewPager.setOffscreenPageLimit(fragments.size());//多页面预加载
        viewPager.setCurrentItem(currPos);
    }

    private void initViewData() {
        if (videoBean != null) {
            tv_course_name.setText(videoBean.coursewareName);
            // For example, a `watchPersonCount` of 12 shows "已有12人观看".
            tv_watch_count.setText("已有" + videoBean.watchPersonCount + "人观看");
        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        if (videoBean == null) return;
        // The bean's path goes through `FixUtil.fixImageUrl` before `setUp`; the `false` tells the
        // player not to cache while playing.
        String videoUrl = FixUtil.fixImageUrl(videoBean.path);
        LogUtil.e("videoUrl-->" + videoUrl);
        videoPlayer.setUp(videoUrl, false, videoBean.coursewareName);

        // A new thumbnail view is built on each call, and the cover is loaded into it through
        // `GlideUtil`.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.loadImage(this, videoBean.cover,
                imageView);
        videoPlayer.setThumbImageView(imageView);

        //隐藏标题
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);

        //设置旋转
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(v -> showFull());

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        //是否旋转
        videoPlayer.setRotateViewAuto(false);
        //全屏时不锁定横屏
        videoPlayer.setLockLand(false);
        videoPlayer.setShowFullAnimation(false);//关闭全屏动画
        //全屏时显示锁屏按钮
        videoPlayer.setNeedLockFull(true);

        //设置渲染类型
        GSYVideoType.setRenderType(2);
        videoPlayer.startPlayLogic();
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                LogUtil.i("progress:" + progress);
                LogUtil.i("secProgress:" + secProgress);
                LogUtil.i("currentPosition:" + currentPosition);
                LogUtil.i("duration:" + duration);
                int recordPostionInt = progressInt;
                // `currentPosition` is in milliseconds and is floored to whole seconds, e.g. 65432
                // → 65; `progressInt` changes only when the second changes.
                int nextPostionInt = (int) Math.floor(currentPosition / 1000f);
                if (recordPostionInt != nextPostionInt) {
                    //记录播放进度
                    progressInt = nextPostionInt;
                }
            }
        });
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                //开始播放了才能旋转和全屏
                Objects.requireNonNull(orientationUtils, "initVideo() or initVideoBuilderMode() first");
                orientationUtils.setEnable(true);
                // From here on, configuration changes are forwarded to the player.
                isPlay = true;
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }

            @Override
            public void onPlayError(String url, Object... objects) {
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                //退出全屏时恢复竖屏
                if (orientationUtils != null) {
                    // Returns the screen to portrait after the full-screen window closes.
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onComplete(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
            }
        });
    }

    private int progressInt;//当前第几秒

    @Override
    protected void initData() {
        // Creates and attaches a presenter when none exists yet, so the contract callbacks reach
        // this activity.
        if (mPresenter == null) {
            mPresenter = new VideoDetailPresenter();
            mPresenter.attachView(this);
        }
        if (videoBean != null) {
            // Logs the view before requesting details. Both calls use the current bean, which
            // after "switch_video" is the new video.
            mPresenter.insertCoursewareLog(videoBean.coursewareId);
            mPresenter.getVideoDetail(videoBean.coursewareId);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onInsertCoursewareLogSuccess() {

    }

    @Override
    public void onVideoDetailSuccess(VideoBean videoBean) {
        // Overwrites the intent bean with the presenter's full copy, which the following steps
        // read.
        this.videoBean = videoBean;
        // The first response builds the fragments. Later responses, such as after "switch_video",
        // update the existing ones in place instead of adding new pages.
        if (catalogFragment != null && introFragment != null) {
            introFragment.setVideoIntro(videoBean.content);
            catalogFragment.setCoursewareId(this.videoBean.coursewareId);
        } else {
            initFragment();
        }
        initViewData();
        // Sets up the player and starts playing again with the current bean on every detail
        // response.
        playVideo();
    }

    @Override
    public void onVideoDetailCatalogSuccess(VideoDetailCatalogBean videoDetailCatalogBean) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Passes the activity lifecycle on to the player so playback resumes with the screen;
            // `onPause` below pauses it the same way.
            videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen (landscape) back turns to portrait, which leaves full screen.
        if (orientationUtils != null && orientationUtils.getIsLand() == 1) {
            orientationUtils.backToProtVideo();
            return;
        }
        super.onBackPressed();
        // Detaches the player callbacks after the back press is handled.
        videoPlayer.setVideoAllCallBack(null);
    }

    /**
     * 全屏幕按键处理
     */
    public void showFull() {
        // Calls `resolveByClick` to rotate only when `getIsLand()` is not 1, then opens the
        // full-screen window in either case.
        if (orientationUtils.getIsLand() != 1) {
            //直接横屏
            orientationUtils.resolveByClick();
        }
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        videoPlayer.startWindowFullscreen(TeachVideoDetailActivity.this, true, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before `onPrepared`, or while `isPause` is true, the change is left to the activity
        // alone.
        if (isPlay && !isPause) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Makes the activity receive EventBus events in `onEventMainThread`.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getCode()) {
            case "video_count":
                // The data must be an `Integer`: 5 shows "共5视频", while 0 or less hides the view.
                int videoCount = (Integer) eventCenter.getData();
                if (videoCount > 0) {
                    tv_video_count.setVisibility(View.VISIBLE);
                    tv_video_count.setText("共" + videoCount + "视频");
                } else {
                    tv_video_count.setVisibility(View.GONE);
                }
                break;
            case "switch_video":
                // Takes the new bean, clears the tab entries, sets `currPos` to the catalog and
                // runs `initData` again to log and fetch the new video.
                videoBean = (VideoBean) eventCenter.getData();
                mTabEntities.clear();
                currPos = 1;
                initData();
                break;
        }
    }
}
