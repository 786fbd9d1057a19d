/*
 * Binds each home entry model to one row of item_home_func_enter. It puts the model's name into
 * the text view and passes its res value directly to the ImageView as an image resource;
 * BaseQuickAdapter calls convert once for each row it binds.
 */
package com.zennotro.zmosce.adapter.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.HomeFuncEnterModel;

import java.util.List;

/**
 * 首页功能入口adapter
 */
public class HomeFuncEnterAdapter extends BaseQuickAdapter<HomeFuncEnterModel, BaseViewHolder> {
    public HomeFuncEnterAdapter(List<HomeFuncEnterModel> data) {
        super(R.layout.item_home_func_enter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFuncEnterModel bean) {
        if (bean == null) {
            return;
        }
        helper.setText(R.id.tv_enter_name, bean.name);
        ImageView imageView = helper.getView(R.id.iv);
        imageView.setImageResource(bean.res);
    }
}
