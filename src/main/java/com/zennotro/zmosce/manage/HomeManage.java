/*
 * Builds the ordered list of home-screen entries: three fixed entries, then one picked by whether
 * the current user has the student role, then a final fixed entry.
 */
package com.zennotro.zmosce.manage;

import com.zennotro.zmosce.bean.HomeFuncEnterModel;

import java.util.ArrayList;
import java.util.List;

public class HomeManage {

    /**
     * 获取首页功能入口列表
     */
    public static List<HomeFuncEnterModel> getHomeFuncEnterList() {

        List<HomeFuncEnterModel> list = new ArrayList<>();
        list.add(new HomeFuncEnterModel("everyday_ex"));
        list.add(new HomeFuncEnterModel("question_ex"));
        list.add(new HomeFuncEnterModel("special_cases"));

        // Exactly one of the two role entries is added, so the list always holds five items.
        if (UserInfoManage.getInstance().isStudentRole()) {
            list.add(new HomeFuncEnterModel("practice_test"));
        } else {
            list.add(new HomeFuncEnterModel("teacher_score"));
        }
        list.add(new HomeFuncEnterModel("collect"));
        return list;
    }
}
