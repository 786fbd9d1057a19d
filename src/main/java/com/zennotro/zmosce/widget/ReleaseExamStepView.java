/*
 * Draws a three-step progress header, with each step made of a container, a label and connector
 * lines between steps. initStepView picks one of three private methods from a step key. Each of
 * these methods sets the backgrounds and text colours of all eight views, so the display depends
 * only on the last step passed in and never on earlier calls.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.ZMStringUtil;

/**
 * 文字描述 步骤提示
 */
public class ReleaseExamStepView extends LinearLayout {

    private RelativeLayout rl_step1, rl_step2, rl_step3;

    private TextView tv_step1, tv_step2, tv_step3;

    private View line1, line2;

    /**
     * Only these three keys change the display; initStepView compares against them with string
     * equality in a switch.
     */
    public static final String STEP_ONE ="step_one";
    public static final String STEP_TWO ="step_two";
    public static final String STEP_THREE ="step_three";

    private void initView(){
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_release_text_step, this, true);
        rl_step1 = layout.findViewById(R.id.rl_step1);
        rl_step2 = layout.findViewById(R.id.rl_step2);
        rl_step3 = layout.findViewById(R.id.rl_step3);
        tv_step1 = layout.findViewById(R.id.tv_step1);
        tv_step2 = layout.findViewById(R.id.tv_step2);
        tv_step3 = layout.findViewById(R.id.tv_step3);
        line1 = layout.findViewById(R.id.line1);
        line2 = layout.findViewById(R.id.line2);
    }

    public ReleaseExamStepView(Context context) {
        super(context);
        initView();
    }

    public ReleaseExamStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReleaseExamStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initStepView(String step){
        // An empty key returns at once, and a key that matches none of the cases falls through the
        // switch, so in both cases the previous step display stays as it was.
        if (ZMStringUtil.isEmpty(step)){
            return;
        }
        switch (step){
            case STEP_ONE:
                initStepOneView();
                break;
            case STEP_TWO:
                initStepTwoView();
                break;
            case STEP_THREE:
                initStepThreeView();
                break;
        }
    }

    /**
     * Step one: only the first container is highlighted and its label uses the theme colour. Both
     * connector lines use the 3d dotted drawable, and the labels of steps two and three stay white
     * on the 3d background.
     */
    private void initStepOneView(){
        rl_step1.setBackgroundResource(R.drawable.bg_white_3d_conner_30);
        tv_step1.setBackgroundResource(R.drawable.bg_white_conner_20);
        tv_step1.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        line1.setBackgroundResource(R.drawable.bg_white_dot_line_3d);
        rl_step2.setBackgroundResource(R.color.transparent);
        tv_step2.setBackgroundResource(R.drawable.bg_white_3d_conner_30);
        tv_step2.setTextColor(getContext().getResources().getColor(R.color.white));
        line2.setBackgroundResource(R.drawable.bg_white_dot_line_3d);
        rl_step3.setBackgroundResource(R.color.transparent);
        tv_step3.setBackgroundResource(R.drawable.bg_white_3d_conner_30);
        tv_step3.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Step two: the highlight moves to the second container. Labels one and two use the theme
     * colour, and the first line switches to the plain dotted drawable because step one is passed.
     * Step three and the second line keep the not-yet-reached look.
     */
    private void initStepTwoView(){
        rl_step1.setBackgroundResource(R.color.transparent);
        tv_step1.setBackgroundResource(R.drawable.bg_white_conner_20);
        tv_step1.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        line1.setBackgroundResource(R.drawable.bg_white_dot_line);
        rl_step2.setBackgroundResource(R.drawable.bg_white_3d_conner_30);
        tv_step2.setBackgroundResource(R.drawable.bg_white_conner_20);
        tv_step2.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        line2.setBackgroundResource(R.drawable.bg_white_dot_line_3d);
        rl_step3.setBackgroundResource(R.color.transparent);
        tv_step3.setBackgroundResource(R.drawable.bg_white_3d_conner_30);
        tv_step3.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Step three: only the third container is highlighted, all three labels use the theme colour,
     * and both lines use the plain dotted drawable.
     */
    private void initStepThreeView(){
        rl_step1.setBackgroundResource(R.color.transparent);
        tv_step1.setBackgroundResource(R.drawable.bg_white_conner_20);
        tv_step1.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        line1.setBackgroundResource(R.drawable.bg_white_dot_line);
        rl_step2.setBackgroundResource(R.color.transparent);
        tv_step2.setBackgroundResource(R.drawable.bg_white_conner_20);
        tv_step2.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        line2.setBackgroundResource(R.drawable.bg_white_dot_line);
        rl_step3.setBackgroundResource(R.drawable.bg_white_3d_conner_30);
        tv_step3.setBackgroundResource(R.drawable.bg_white_conner_20);
        tv_step3.setTextColor(getContext().getResources().getColor(R.color.color_theme));
    }


}
