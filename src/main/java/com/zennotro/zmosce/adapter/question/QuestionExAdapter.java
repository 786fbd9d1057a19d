/*
 * Shows one expandable card per exam station, styled by station type, with its name, description,
 * question count and percentage practised. Tapping the card header shows or hides a nested list
 * built by QuestionExChildAdapter from the station's questionRateList. Tapping a child row opens
 * QuestionActivity for that chapter, passing the station type.
 */
package com.zennotro.zmosce.adapter.question;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.StationBean;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class QuestionExAdapter extends BaseQuickAdapter<StationBean, BaseViewHolder> {
    private final Set<StationBean> collapsedItems = Collections.newSetFromMap(new IdentityHashMap<>());

    public QuestionExAdapter(List<StationBean> data) {
        super(R.layout.item_question_ex, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StationBean item) {
        if (item == null) {
            return;
        }
        // Only types 1, 2 and 3 set colors and an icon; any other type sets none, so a recycled
        // card keeps those of the station it showed before.
        if (item.stationType == 1) {
            helper.setBackgroundResource(R.id.view1, R.drawable.bg_theme_conner_right_2);
            helper.setBackgroundResource(R.id.bg_view, R.drawable.bg_shi_ti_gradient_1);
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_exam_1);
        } else if (item.stationType == 2) {
            helper.setBackgroundResource(R.id.view1, R.drawable.bg_f7812e_conner_right_2);
            helper.setBackgroundResource(R.id.bg_view, R.drawable.bg_shi_ti_gradient_2);
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_exam_2);
        } else if (item.stationType == 3) {
            helper.setBackgroundResource(R.id.view1, R.drawable.bg_3b79f4_conner_right_2);
            helper.setBackgroundResource(R.id.bg_view, R.drawable.bg_shi_ti_gradient_3);
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_exam_3);
        }
        helper.setText(R.id.tv_title, item.stationName);
        helper.setText(R.id.tv_exam_hint, item.description);
        helper.setText(R.id.tv_exam_count, item.total + "道题");
        // The percentage is truncated, not rounded: 3 of 8 done gives 37.5, shown as 37%.
        helper.setText(R.id.tv_exam_percent, "已试练" + (int) ((double) item.completedCount / item.total * 100) + "%");
        RelativeLayout rlArea = helper.getView(R.id.rl_exam_area);
        helper.getView(R.id.ll_child_view).setVisibility(collapsedItems.contains(item) ? View.GONE : View.VISIBLE);
        rlArea.setOnClickListener(v -> {
            // Collapsed state is kept per station in the adapter, so a recycled card shows the
            // state of the station it is bound to.
            LinearLayout llChild = helper.getView(R.id.ll_child_view);
            if (llChild.getVisibility() == View.GONE) {
                collapsedItems.remove(item);
                llChild.setVisibility(View.VISIBLE);
            } else {
                collapsedItems.add(item);
                llChild.setVisibility(View.GONE);
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        initChildAdapter(recyclerView, item.stationType, item.questionRateList);
    }

    /**
     * A new child adapter and layout manager are created on every bind. The click reads uuid and
     * name from the child adapter's data at the clicked position, and the cast requires the
     * adapter's context to be an Activity.
     */
    private void initChildAdapter(RecyclerView mRecyclerView, int stationType, List<StationBean.StationChild> data) {
        QuestionExChildAdapter childAdapter = new QuestionExChildAdapter(data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener((adapter, view, position) -> {
            String chapterUuid = childAdapter.getData().get(position).chapterUuid;
            String courseName = childAdapter.getData().get(position).courseName;
            QuestionActivity.startActivity((Activity) getContext(), stationType, chapterUuid, courseName);
        });
    }
}
