/*
 * Binds one collected chapter per row, showing its name and a count caption built from total, so a
 * total of 5 shows "5道题". This adapter sets no click handling; CollectStationAdapter attaches the
 * item click listener.
 */
package com.zennotro.zmosce.adapter.question;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.home.CollectStationBean;

import java.util.List;

/**
 * 我的收藏 子章节列表 adapter
 */
public class CollectStationChildAdapter extends BaseQuickAdapter<CollectStationBean.CollectQuestionChapter, BaseViewHolder> {
    public CollectStationChildAdapter(List<CollectStationBean.CollectQuestionChapter> data) {
        super(R.layout.item_collect_station_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectStationBean.CollectQuestionChapter bean) {
        if (bean == null) {
            return;
        }
        helper.setText(R.id.tv_child_name, bean.chapterName);
        helper.setText(R.id.tv_exam_count, bean.total + "道题");
    }
}
