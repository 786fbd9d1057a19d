/*
 * Shows a question's attached resources in a RecyclerView, using images when there are any and
 * audio only otherwise. initResView picks one list, records its kind in resType and builds a
 * QuestionResAdapter, whose layout manager depends on the kind and the item count. Tapping an
 * image opens a full-screen preview, and releaseAudioPlayer forwards to the adapter's release.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionResAdapter;
import com.zennotro.zmosce.bean.question.QuestionResBean;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.FixUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionResView extends LinearLayout {

    private String resType;
    private QuestionResAdapter resAdapter;

    private RecyclerView recyclerView;

    public QuestionResView(Context context) {
        super(context);
        initView();
    }

    public QuestionResView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionResView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_question_res_area, this, true);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public void hide(){
        setVisibility(GONE);
    }

    /**
     * When the image list is non-empty the audio list is ignored. When both lists are empty the
     * view is hidden. qList is a new ArrayList, so the adapter holds its own list rather than the
     * caller's.
     */
    public void initResView(List<QuestionResBean> imageResBeanList,List<QuestionResBean> audioResBeanList) {
        List<QuestionResBean> qList = new ArrayList<>();
        //图片优先显示
        if(CollectionUtils.isNotEmpty(imageResBeanList)){
            setVisibility(VISIBLE);
            resType = "image";
            qList.addAll(imageResBeanList);
            initAdapter(qList);
        }else if(CollectionUtils.isNotEmpty(audioResBeanList)){
            setVisibility(VISIBLE);
            resType = "audio";
            qList.addAll(audioResBeanList);
            initAdapter(qList);
        }else{
            hide();
        }
    }

    /**
     * Each call releases the old adapter and builds a new one to replace it. For images, 1
     * item gives a single linear column, 2 items a 2-column grid, and 3 or more a 3-column grid;
     * audio always uses a linear list.
     */
    private void initAdapter(List<QuestionResBean> qList) {
        releaseAudioPlayer();
        resAdapter = new QuestionResAdapter(qList);
        resAdapter.setResType(resType);
        if ("image".equals(resType) && qList.size() == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else if ("image".equals(resType) && qList.size() >= 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(resAdapter);
        if ("image".equals(resType)) {
            // Only image items get a tap listener; audio items are handled inside the adapter.
            resAdapter.setOnItemClickListener((adapter, view, position) -> {
                jump2ImagePreview(resAdapter.getData(), position);
            });
        }
    }

    public void releaseAudioPlayer() {
        if (resAdapter != null) {
            resAdapter.release();
        }
    }

    /**
     * The preview list is rebuilt from the adapter's data in the same order, so position opens on
     * the tapped image; each path is passed through FixUtil.fixImageUrl first.
     */
    private void jump2ImagePreview(List<QuestionResBean> data, int position) {
        List<String> imageList = new ArrayList<>();
        for (QuestionResBean questionResBean : data) {
            imageList.add(FixUtil.fixImageUrl(questionResBean.path));
        }
        ImagePreview.getInstance()
                .setContext(getContext())
                .setIndex(position)
                .setImageList(imageList)
                .start();
    }
}
