/*
 * Binds notice messages to rows that show title, content and issue time with a fixed message icon.
 * The marker view is shown only when isShow is 1.
 */
package com.zennotro.zmosce.adapter.mine;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.MessageBean;

import java.util.List;

/**
 * 消息列表adapter
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageAdapter(List<MessageBean> data) {
        super(R.layout.item_message_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean bean) {
        if (bean == null) {
            return;
        }
        helper.setText(R.id.tv_title, bean.title);
        helper.setText(R.id.tv_message_content, bean.noticeMsg);
        helper.setText(R.id.tv_message_time, bean.issueTime);
        ImageView imageView = helper.getView(R.id.iv_message_log);
        imageView.setImageResource(R.mipmap.icon_message_1);
        View view = helper.getView(R.id.view);
        // Any other isShow value, such as 0, hides the marker with GONE, so it takes up no space
        // in the row.
        if (bean.isShow == 1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
