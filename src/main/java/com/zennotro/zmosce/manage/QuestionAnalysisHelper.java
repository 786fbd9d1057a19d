/*
 * Holds the inputs for one question's analysis popup and shows that popup as a full-width bottom
 * sheet. Callers chain the setters on the shared instance and then call one of the two show
 * methods, which read the fields at that moment. An image tapped inside the dialog is sent back to
 * imageClick. imageClick opens a full-screen ImagePreview of every entry that has a path, starting
 * at the tapped image.
 */
package com.zennotro.zmosce.manage;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;

import cc.shinichi.library.ImagePreview;

import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.util.FixUtil;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.QuestionAnalysisDialog;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnalysisHelper {

    private QuestionDetailBean parseQuestion;
    private String scorePath;
    private List<QuestionAnalysisBean> beans;
    private String currQuestionType;
    private int currQuestionPos = 0; // 当前第几题 默认0


    /**
     * Created on the first getInstance call and shared by all callers. Fields set for one question
     * stay in place until a setter overwrites them.
     */
    private static QuestionAnalysisHelper instance;

    public static QuestionAnalysisHelper getInstance() {
        if (null == instance) {
            instance = new QuestionAnalysisHelper();
        }
        return instance;
    }

    public QuestionAnalysisHelper setParseQuestion(QuestionDetailBean parseQuestion) {
        this.parseQuestion = parseQuestion;
        return this;
    }

    public QuestionAnalysisHelper setScorePath(String scorePath) {
        this.scorePath = scorePath;
        return this;
    }

    public QuestionAnalysisHelper setBeans(List<QuestionAnalysisBean> beans) {
        this.beans = beans;
        return this;
    }

    public QuestionAnalysisHelper setCurrQuestionPos(int currQuestionPos) {
        this.currQuestionPos = currQuestionPos;
        return this;
    }

    public QuestionAnalysisHelper setCurrQuestionType(String currQuestionType) {
        this.currQuestionType = currQuestionType;
        return this;
    }

    /**
     * 检测并显示题目解析操作
     */
    public void checkAndShowQuestionAnalysisDialog(final Activity context) {
        // Gravity is set before show and the layout after it, which places the panel at the
        // bottom.
        QuestionAnalysisDialog dialog = new QuestionAnalysisDialog(context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Passes the question, type, item list and score path as they are now. The callback keeps
        // the activity so the preview can start from it.
        dialog.init(new QuestionAnalysisDialog.ImageClickCallback() {
            @Override
            public void onImageClick(int pos, List<QuestionAnalysisBean> list) {
                imageClick(context, pos, list);
            }
        }, parseQuestion, currQuestionType, beans, scorePath);

        dialog.show();
        Window questionAnalysisDialogDialogWindow = dialog.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        questionAnalysisDialogDialogWindow.setLayout(-1, -2);
    }

    /**
     * Score-only variant: the dialog receives just scorePath, so the question, type and item list
     * are not passed.
     */
    public void checkAndShowQuestionScoreAnalysisDialog(final Activity context) {
        QuestionAnalysisDialog dialog = new QuestionAnalysisDialog(context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialog.init(new QuestionAnalysisDialog.ImageClickCallback() {
            @Override
            public void onImageClick(int pos, List<QuestionAnalysisBean> list) {
                imageClick(context, pos, list);
            }
        }, scorePath);

        dialog.show();
        Window questionAnalysisDialogDialogWindow = dialog.getWindow();
        questionAnalysisDialogDialogWindow.setLayout(-1, -2);

    }

    /**
     * Turns the tapped position in the mixed item list into an index among the image URLs.
     * Example: items [type 0, type 1, image, image] with pos 3 lower pos to 1, which is the second
     * URL.
     */
    private void imageClick(Activity activity, int pos, List<QuestionAnalysisBean> list) {
        List<String> list1 = new ArrayList<>();

        // 类型为0或1的项不计入图片下标
        for (int i = 0; i < list.size(); i++) {
            QuestionAnalysisBean bean = list.get(i);
            // Each item of type 0 or 1 lowers the index by one.
            if (bean.type == QuestionAnalysisBean.TYPE_ANSWER || bean.type == QuestionAnalysisBean.TYPE_ANALYSIS) {
                pos--;
            }
        }

        for (QuestionAnalysisBean bean : list) {
            // Only items with a non-empty path become preview URLs, and each is passed through
            // FixUtil.fixImageUrl.
            if (ZMStringUtil.isNotEmpty(bean.path)) {
                list1.add(FixUtil.fixImageUrl(bean.path));
            }
        }
        ImagePreview.getInstance().setContext(activity).setIndex(pos).setImageList(list1).start();
    }
}
