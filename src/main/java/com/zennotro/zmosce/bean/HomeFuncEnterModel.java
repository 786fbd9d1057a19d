/*
 * Describes one home-screen function entry: the constructor uses a type key from the constants to
 * pick the icon resource and Chinese label, and getImgPath supplies an image address.
 */
package com.zennotro.zmosce.bean;

import com.zennotro.zmosce.R;

public class HomeFuncEnterModel {
    public static final String TYPE_SPECIAL_CASES = "special_cases";//典型病例
    public static final String TYPE_TEACHER_SCORE = "teacher_score";//考试评分

    public static final String TYPE_PRACTICE_TEST = "practice_test";//模拟考试
    public static final String TYPE_EVERYDAY_EX = "everyday_ex";//每日一练
    public static final String TYPE_SHITI_EX = "question_ex";//试题练习
    public static final String TYPE_COLLECT = "collect";//收藏夹

    public String imgPath;
    public String type;
    public int res;
    public String name;

    /**
     * The no-arg constructor leaves type, res and name unset, for callers that fill the fields
     * directly.
     */
    public HomeFuncEnterModel() {
    }

    public HomeFuncEnterModel(String type) {
        this.type = type;
        // Switching on a null String throws NullPointerException, and a key matching no case
        // leaves res at 0 and name null. Example: TYPE_COLLECT gives R.mipmap.icon_home_collect
        // and "收藏夹".
        switch (type) {
            case TYPE_PRACTICE_TEST:
                res = R.mipmap.icon_home_fun_exam;
                name = "模拟考试";
                break;
            case TYPE_EVERYDAY_EX:
                res = R.mipmap.icon_home_everyday;
                name = "每日一练";
                break;
            case TYPE_SPECIAL_CASES:
                res = R.mipmap.icon_home_special_weakness;
                name = "典型病例";
                break;
            case TYPE_COLLECT:
                res = R.mipmap.icon_home_collect;
                name = "收藏夹";
                break;
            case TYPE_SHITI_EX:
                res = R.mipmap.icon_home_fun_st_lx;
                name = "试题练习";
                break;
            case TYPE_TEACHER_SCORE:
                res = R.mipmap.icon_home_fun_score;
                name = "考试评分";
                break;
        }
    }

    /**
     * Returns the same fixed remote image address for every entry, whatever its type.
     */
    public String getImgPath() {
        return "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fup.enterdesk.com%2Fedpic_source%2F05%2Fbe%2Fb9%2F05beb956285ece7930a67c68eefce478.jpg&refer=http%3A%2F%2Fup.enterdesk.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1665649289&t=cc023007db4cbce3898dc68a17476afc";
    }
}
