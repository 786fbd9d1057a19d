/*
 * Fills the rows of a station list that shows only scores. Each row gets the station and question
 * names, a score line that is masked unless scoreState is 2, and either a used-time line or a
 * not-joined image, chosen from signFlag and examType. It also gets a background and icon picked
 * by examType. initUseTimeView builds the used-time text from a count of seconds.
 */
package com.zennotro.zmosce.adapter.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.List;

/**
 * @Desc: 只看分的考站列表适配器
 */
public class ExamStationViewScoreAdapter extends BaseQuickAdapter<ExamStationBean, BaseViewHolder> {


    public ExamStationViewScoreAdapter(List<ExamStationBean> data) {
        super(R.layout.item_exam_station_view_score, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamStationBean item) {
        if (item == null) {
            return;
        }

        TextView examScoreTv = helper.getView(R.id.tv_exam_score);
        TextView examUseTimeTv = helper.getView(R.id.tv_exam_user_time);
        // Any scoreState other than 2 prints asterisks in place of the number.
        if (item.scoreState == 2) {
            examScoreTv.setText("本站得分: " + ZMStringUtil.getFormatScore(item.score) + "分");
        } else {
            examScoreTv.setText("本站得分: **分");
        }
        ImageView notJoinIv = helper.getView(R.id.iv_not_join_exam);
        // With signFlag 2 the not-joined image replaces the time line. Every other value hides
        // that image, and examType 1 also hides the time.
        if (item.signFlag == 2) {
            examUseTimeTv.setVisibility(View.GONE);
            notJoinIv.setVisibility(View.VISIBLE);
        } else {
            if (item.examType == 1) {
                examUseTimeTv.setVisibility(View.GONE);
            } else {
                //用时多少 秒
                initUseTimeView(examUseTimeTv, item.useExamTime);
                examUseTimeTv.setVisibility(View.VISIBLE);
            }
            notJoinIv.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_station_name, item.osceName);
        helper.setText(R.id.tv_exam_one_hint, item.osceQuestionName); //考题
        View view = helper.getView(R.id.v_station_bg);
        ImageView iconIv = helper.getView(R.id.iv_station_icon);
        // An examType outside 1 to 3 sets neither background nor icon, so the views keep whatever
        // they already show.
        if (item.examType == 1) {
            view.setBackgroundResource(R.drawable.bg_shi_ti_gradient_1);
            iconIv.setImageResource(R.mipmap.icon_exam_1);
        } else if (item.examType == 2) {
            view.setBackgroundResource(R.drawable.bg_shi_ti_gradient_2);
            iconIv.setImageResource(R.mipmap.icon_exam_2);
        } else if (item.examType == 3) {
            view.setBackgroundResource(R.drawable.bg_shi_ti_gradient_3);
            iconIv.setImageResource(R.mipmap.icon_exam_3);
        }
    }

    /**
     * Splits the formatted time on colons and uses the first two pieces as minutes and seconds, so
     * a formatted value such as 02:05 becomes 用时02分05秒. Without a colon it falls back to the raw
     * seconds count.
     */
    private void initUseTimeView(TextView examUseTimeTv, long useExamTime) {
        String useExamTime1 = TimeUtils.formatTimeS(useExamTime);
        if (useExamTime1.contains(":")) {
            String[] split = useExamTime1.split(":");
            examUseTimeTv.setText("用时" + split[0] + "分" + split[1] + "秒");
        } else {
            examUseTimeTv.setText("用时" + useExamTime + "秒");
        }
    }
}
