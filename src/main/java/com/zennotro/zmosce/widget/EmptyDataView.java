/*
 * Placeholder view that shows an icon, a message and an optional reload button when a list or page
 * has no data. The constructors inflate the layout into this view and connect the reload button to
 * a stored EmptyDataCallback. The caller then toggles visibility with show, normalShow or hide,
 * and customizes the view with the chainable setters. show and normalShow both hide the reload
 * button, so setReloadBtn must be called after them for the button to stay visible.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.ZMStringUtil;

/**
 * 空数据处理
 */
public class EmptyDataView extends LinearLayout {

    private static final String EMPTY_DATA = "无数据";
    private static final int EMPTY_ICON = R.mipmap.icon_empty_data;


    private ImageView iv_empty_icon;
    private TextView tv_empty_data;
    private TextView tv_reload_btn;
    /**
     * Set only through setReloadBtn, and may be null. The click handler checks for null before
     * calling it.
     */
    private EmptyDataCallback callback;

    public EmptyDataView(Context context) {
        super(context);
        initView();
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout as a child of this LinearLayout. The
        // views are then looked up inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, this, true);
        iv_empty_icon = view.findViewById(R.id.iv_empty_icon);
        tv_empty_data = view.findViewById(R.id.tv_empty_data);
        tv_reload_btn = view.findViewById(R.id.tv_reload_btn);
        //重新加载上一次的数据
        tv_reload_btn.setOnClickListener(view1 -> {
            if (callback != null) {
                callback.onReloadData();
            }
        });
    }

    /**
     * 隐藏空数据布局
     */
    public void hide(){
        this.setVisibility(View.GONE);
    }

    /**
     * 设置提示语
     * @param emptyData 提示语
     * @return 返回控件的自己便于直接用,点语法衔接
     */
    public EmptyDataView setEmptyStr(String emptyData){
        // A blank message leaves the current text unchanged.
        if(this.tv_empty_data!=null && ZMStringUtil.isNotEmpty(emptyData)){
            this.tv_empty_data.setText(emptyData);
        }
        return this;
    }

    /**
     * 设置提示图片
     * @param resId  图片资源id
     * @return 返回控件的自己便于直接用,点语法衔接
     */
    public EmptyDataView setEmptyImg(int resId){
        if(this.iv_empty_icon!=null){
            this.iv_empty_icon.setImageResource(resId);
        }
        return this;
    }

    /**
     * 设置 加载数据的提示btn
     * @param emptyDataCallback  重新加载数据的回调
     */
    public void setReloadBtn(EmptyDataCallback emptyDataCallback){
        // Passing "" keeps the button's current label and only installs the callback.
        setReloadBtn("",emptyDataCallback);
    }

    /**
     * 设置 加载数据的提示btn
     * @param text 按钮文字，为空时不修改
     * @param emptyDataCallback  重新加载数据的回调
     */
    public void setReloadBtn(String text, EmptyDataCallback emptyDataCallback){
        this.callback = emptyDataCallback;
        if (ZMStringUtil.isNotEmpty(text)){
            this.tv_reload_btn.setText(text);
        }
        // Always makes the button visible, even when emptyDataCallback is null.
        this.tv_reload_btn.setVisibility(VISIBLE);
    }

    /**
     * 获取数据失败的时候显示
     */
    public void show(){
        this.setVisibility(View.VISIBLE);
        // Shows the placeholder with whatever icon and text were last set, and with no retry
        // option.
        this.tv_reload_btn.setVisibility(View.GONE);
    }

    /**
     * 显示默认的空数据图标和提示语，隐藏重新加载按钮
     */
    public void normalShow(){
        this.setVisibility(View.VISIBLE);
        // Resets the icon and text to the defaults, overriding earlier calls to setEmptyImg or
        // setEmptyStr.
        this.iv_empty_icon.setImageResource(EMPTY_ICON);
        this.tv_empty_data.setText(EMPTY_DATA);
        this.tv_reload_btn.setVisibility(View.GONE);
    }
///////////////////////////////////////// 回调 external callback/////////////////////

    public interface EmptyDataCallback {
        //重试加载数据
        void onReloadData();
    }

}
