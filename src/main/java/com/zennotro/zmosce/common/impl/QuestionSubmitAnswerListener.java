/*
 * Callback that receives a finished StuAnswerBean once answering completes.
 */
package com.zennotro.zmosce.common.impl;

import com.zennotro.zmosce.bean.question.StuAnswerBean;

public interface QuestionSubmitAnswerListener {
    void onStuAnswerComplete(StuAnswerBean answerBean);
}
