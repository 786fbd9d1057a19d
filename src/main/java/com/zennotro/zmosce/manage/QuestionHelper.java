/*
 * Static helpers that build the exam and practice dialogs: bottom-sheet catalogs, a one-time swipe
 * guide, and warnings shown when a candidate tries to leave a timed exam or has already left it.
 * Persistent values go through HawkUtil: a marker that the guide was shown, and per-user exit
 * counts read under keys built by getExitExamKey. getStationStr turns station numbers 1 to 3 into
 * text for the messages. Callers react to forced exit or forced submission through
 * DialogClickCallback.
 */
package com.zennotro.zmosce.manage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.widget.dialog.CommonDialog;
import com.zennotro.zmosce.widget.dialog.QuestionCatalogDialog;
import com.zennotro.zmosce.widget.dialog.QuestionTitleCatalogDialog;

import java.util.List;

public class QuestionHelper {

    /**
     * Shows the catalog as a full-width, content-height bottom sheet; the dialog receives the
     * callback for catalog selections.
     */
    public static void showCatalog(Context context, List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> list, QuestionCatalogDialog.QuestionCatalogCallback callback) {

        QuestionCatalogDialog dialog = new QuestionCatalogDialog(context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialog.init(list, callback);

        dialog.show();
        Window courseCatalogDialogWindow = dialog.getWindow();
        courseCatalogDialogWindow.setLayout(-1, -2);
    }

    /**
     * Same bottom-sheet layout, showing the exam's question titles, with flags that control
     * whether answers and scores are displayed.
     */
    public static void showExamTitleCatalog(Context context, List<QuestionDetailBean> list, boolean showAnswer, boolean showScore) {

        QuestionTitleCatalogDialog dialog = new QuestionTitleCatalogDialog(context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialog.init(list, showAnswer, showScore);

        dialog.show();
        Window courseCatalogDialogWindow = dialog.getWindow();
        courseCatalogDialogWindow.setLayout(-1, -2);
    }

    /**
     * 检测并显示引导view
     */
    public static void checkAndShowQuestionGuide(Context context) {
        // The guide shows only once: the marker value is saved after the first display, and later
        // calls find it and return early. Changing the value string makes the guide appear again.
        String key = "ExercisePageScrollGuideView";
        String value = "show_ExercisePageScroll_V1";
        String string = HawkUtil.getString(key);
        if (string.equals(value)) {
            return; // 已显示 返回
        }

        AlertDialog alertDialog1 = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_exercise_scrollpage_guideview, null);
        // Tapping the guide, or anywhere outside it, dismisses the dialog.
        view.setOnClickListener(view1 -> alertDialog1.cancel());
        alertDialog1.setCanceledOnTouchOutside(true);

        // A transparent window background leaves only the inflated layout visible.
        alertDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog1.setView(view);
        alertDialog1.show();

        // The marker is saved right after show, so even an immediate dismissal counts as shown.
        HawkUtil.put(key, value);
    }

    /**
     * 考试模拟统一拦截
     *
     * @param callback 强制退出事件
     */
    public static void showMockDialog(Context context, int pos, DialogClickCallback callback) {
        // Cancel is labelled as a forced exit and is the only button wired to the callback;
        // confirm gets no listener here.
        String str = getStationStr(pos);
        String message = "当前正在考试" + str + "，你不能中途退出考试，请按规定时间答题";

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitle("提示").setMessage(message).setConfirmText("知道了")
                .setCancelText("强制退出")
                .setCancelListener(view -> {
                    if (callback != null) {
                        callback.onClick();
                    }
                }).show();
    }

    /**
     * 是否显示考试多次提示弹窗
     * 如果count==1 提示弹窗，如果count>=2 强制交卷
     *
     * @param exitCountKey 退出次数的存储key
     */
    public static void checkAndShowExitExam(Context context, String exitCountKey, DialogClickCallback callback) {

        // A count below 1 shows nothing. A count of 1 shows a warning that can't be cancelled or
        // closed. A count of 2 or more shows a notice whose confirm button fires the callback to
        // force submission.
        int count = HawkUtil.getInt(exitCountKey);
        if (count == 1) {
            String str = "由于考生手动/自动退出应用，给予警告，如再有此行为，系统将强制交卷！";
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle("提示").setMessage(str).setConfirmText("知道了").hideCancel().hideClose().setCanCancel(false).show();

        } else if (count >= 2) {
            String str = "由于考试多次退出考试页面，系统将强制交卷！";
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle("提示").setMessage(str).setConfirmText("知道了").setConfirmListener(view -> {
                if (callback != null) {
                    callback.onClick();
                }


            }).hideCancel().hideClose().setCanCancel(false).show();
        }
    }

    /**
     * Station 1 says the paper is submitted when time runs out; stations 2 and 3 say the app exits
     * after submission. For any other pos the dialog shows only its title and button.
     */
    public static void showExamDialog(Context context, int pos) {
        String str = getStationStr(pos);

        CommonDialog commonDialog = new CommonDialog(context);

        commonDialog.setTitle("提示警告");
        if (pos == 1) {
            commonDialog.setMessage("当前正在考试" + str + "，你不能中途退出考试，时间结束自动交卷");
        } else if (pos == 2 || pos == 3) {
            commonDialog.setMessage("当前正在考试" + str + "，你不能中途退出考试，提交试卷后会自动退出考试");
        }
        commonDialog.setConfirmText("知道了");
        commonDialog.hideCancel();
        commonDialog.show();
    }

    /**
     * Joins the type, the station and the current user id. For example, type "mock", pos 2 and
     * user id "u1" give exit_count_mock_2_u1, so each user and station keeps a separate count.
     */
    public static String getExitExamKey(String type, int pos) {
        String userid = String.valueOf(UserInfoManage.getInstance().getUserInfoBean().getUserid());
        String r = "exit_count_" + type + "_" + pos + "_" + userid;
        LogUtil.e("------>on key=" + r);
        return r;
    }


    /**
     * Maps 1 to A, 2 to B, 3 to C, 4 to D, 5 to E, 6 to F and 7 to G; any other index, including
     * 0, returns H.
     */
    public static String getOption(int index) {
        String ch = "H";
        switch (index) {
            case 1:
                ch = "A";
                break;
            case 2:
                ch = "B";
                break;
            case 3:
                ch = "C";
                break;
            case 4:
                ch = "D";
                break;
            case 5:
                ch = "E";
                break;
            case 6:
                ch = "F";
                break;
            case 7:
                ch = "G";
                break;
        }

        return ch;
    }

    /**
     * Any pos outside 1 to 3 returns an empty string, so the message then has no station name.
     */
    public static String getStationStr(int pos) {
        String str = "";
        switch (pos) {
            case 1:
                str = "第一考站";
                break;
            case 2:
                str = "第二考站";
                break;
            case 3:
                str = "第三考站";
                break;
        }
        return str;
    }

    /**
     * Single-method callback for the forced exit or forced submission action.
     */
    public interface DialogClickCallback {
        void onClick();
    }
}
