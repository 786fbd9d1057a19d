/*
 * The "视频介绍" page of the video detail screen: it shows the video's description, first from the
 * "content" argument and then from setVideoIntro when another video is switched to.
 */
package com.zennotro.zmosce.ui.fragment.video;

import android.view.View;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseFragment;
import com.zennotro.zmosce.base.BasePresenter;

public class VideoIntroFragment extends BaseFragment<BasePresenter> {
    private TextView tvVideoIntro;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_intro;
    }

    @Override
    protected void initView(View view) {
        tvVideoIntro = view.findViewById(R.id.tv_video_intro);
        if (getArguments() != null) {
            tvVideoIntro.setText(getArguments().getString("content"));
        }
    }

    @Override
    protected void loadNetData() {
    }

    public void setVideoIntro(String content) {
        if (tvVideoIntro != null) {
            tvVideoIntro.setText(content);
        }
    }
}
