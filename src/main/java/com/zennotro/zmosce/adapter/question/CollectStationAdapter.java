/*
 * Shows collected questions grouped by station: each row is styled by stationType, shows name,
 * description and a count, and holds a collapsible nested list of chapters. Tapping the header
 * area shows or hides the chapter list. Tapping a chapter that has questions opens
 * CollectQuestionActivity with that chapter's name and uuid. A new CollectStationChildAdapter is
 * created on every bind.
 */
package com.zennotro.zmosce.adapter.question;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.home.CollectStationBean;
import com.zennotro.zmosce.ui.activity.home.CollectQuestionActivity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏父系 adapter
 */
public class CollectStationAdapter extends BaseQuickAdapter<CollectStationBean, BaseViewHolder> {
    private final Set<CollectStationBean> collapsedItems = Collections.newSetFromMap(new IdentityHashMap<>());

    public CollectStationAdapter(List<CollectStationBean> data) {
        super(R.layout.item_collect_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectStationBean bean) {
        if (bean == null) {
            return;
        }
        // Types 1, 2 and 3 each pick a matching accent, gradient and icon. Any other value sets
        // none of them, so a recycled row keeps the previous row's styling.
        if (bean.stationType == 1) {
            helper.setBackgroundResource(R.id.view1, R.drawable.bg_theme_conner_right_2);
            helper.setBackgroundResource(R.id.bg_view, R.drawable.bg_shi_ti_gradient_1);
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_exam_1);
        } else if (bean.stationType == 2) {
            helper.setBackgroundResource(R.id.view1, R.drawable.bg_f7812e_conner_right_2);
            helper.setBackgroundResource(R.id.bg_view, R.drawable.bg_shi_ti_gradient_2);
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_exam_2);
        } else if (bean.stationType == 3) {
            helper.setBackgroundResource(R.id.view1, R.drawable.bg_3b79f4_conner_right_2);
            helper.setBackgroundResource(R.id.bg_view, R.drawable.bg_shi_ti_gradient_3);
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_exam_3);
        }

        helper.setText(R.id.tv_title, bean.stationName);
        helper.setText(R.id.tv_exam_hint, bean.description);
        // The total is joined into the caption, so 7 shows "收藏7道题".
        helper.setText(R.id.tv_exam_count, "收藏" + bean.total + "道题");

        RelativeLayout rlExamArea = helper.getView(R.id.rl_exam_area);
        helper.getView(R.id.ll_child_view).setVisibility(collapsedItems.contains(bean) ? View.GONE : View.VISIBLE);
        rlExamArea.setOnClickListener(v -> {
            // The collapsed state is kept per station in the adapter, so after recycling it
            // follows the station rather than the view.
            LinearLayout llChildView = helper.getView(R.id.ll_child_view);
            if (llChildView.getVisibility() == View.GONE) {
                collapsedItems.remove(bean);
                llChildView.setVisibility(View.VISIBLE);
            } else {
                collapsedItems.add(bean);
                llChildView.setVisibility(View.GONE);
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        initChildAdapter(recyclerView, bean.stationType, bean.questionChapterList);
    }

    /**
     * 初始化 子项目 列表
     */
    private void initChildAdapter(RecyclerView recyclerView, int stationType, List<CollectStationBean.CollectQuestionChapter> list) {
        CollectStationChildAdapter adapter = new CollectStationChildAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CollectStationBean.CollectQuestionChapter data = adapter.getData().get(position);
            // Chapters whose total is 0 are ignored, so an empty chapter never opens the question
            // screen.
            if (data.total == 0) {
                return;
            }
            // getContext() must be an Activity here, otherwise the cast throws ClassCastException.
            CollectQuestionActivity.startActivity((Activity) getContext(), data.chapterName, data.chapterUuid);
        });
    }
}
