/*
 * Keeps the signed-in user's UserInfoBean in memory, loading it from Hawk storage under
 * "user_data" the first time it is requested and writing it back on save. Login state is judged
 * separately, from the "token" string, and the role checks compare the bean's roleCode with the
 * four constants.
 */
package com.zennotro.zmosce.manage;

import com.orhanobut.hawk.Hawk;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

/**
 * @desc UserInfoManage
 */
public class UserInfoManage {
    public static final String RoleCode_SAdmin = "superAdmin"; // 最高权限
    public static final String RoleCode_Admin = "admin";
    public static final String RoleCode_Teacher = "teacher";
    public static final String RoleCode_Student = "student";

    private static UserInfoManage instance;
    private UserInfoBean userInfoBean;

    public static UserInfoManage getInstance(){
        if(instance == null){
            instance = new UserInfoManage();
        }
        return instance;
    }

    /**
     * Returns null when nothing has been saved. A null result is not cached, so the next call
     * checks storage again.
     */
    public UserInfoBean getUserInfoBean(){
        if(userInfoBean == null){
            userInfoBean = getLocalUserInfoData();
        }
        return userInfoBean;
    }

    /**
     * 是否登录
     * @return
     */
    public static boolean isLogin(){
        String token = HawkUtil.getString("token");
        return ZMStringUtil.isNotEmpty(token);
    }

    /**
     * 获取用户ID
     * @return
     */
    public static String getUuid(){
        // Requires a stored user: with none, getUserInfoBean returns null and this call throws
        // NullPointerException.
        return getInstance().getUserInfoBean().getUuid();
    }

    /**
     * 保存用户数据
     * @param userInfoBean
     */
    public void save(UserInfoBean userInfoBean){
        this.userInfoBean = userInfoBean;
        Hawk.put("user_data", userInfoBean);
    }

    /**
     * 清理用户数据
     * @return
     */
    public boolean clean(){
        userInfoBean = null;
        // Returns Hawk's result for deleting the stored user; the in-memory copy is dropped
        // whatever that result is.
        return Hawk.delete("user_data");
    }

    public void cleanAll(){
        userInfoBean = null;
        HawkUtil.delete("user_data");
        // Also removes "user_jur" from storage; the token that isLogin reads is left as it is.
        HawkUtil.delete("user_jur");
    }

    /**
     * 是不是学生角色
     * @return
     */
    public boolean isStudentRole(){
        UserInfoBean userInfoBean = getInstance().getUserInfoBean();
        if(userInfoBean != null){
            String roleCode = userInfoBean.getRoleCode();
            if(roleCode != null && roleCode.length() > 0){
                return roleCode.equals(RoleCode_Student);
            }
        }
        return false;
    }

    /**
     * 是否大于学生
     * @return
     */
    public boolean greaterThanStudent(){
        UserInfoBean userInfoBean = getInstance().getUserInfoBean();
        if(userInfoBean != null){
            String roleCode = userInfoBean.getRoleCode();
            if(roleCode != null && roleCode.length() > 0){
                // Only the three staff codes count; a missing or unknown role code returns false.
                if(roleCode.equals(RoleCode_SAdmin) || roleCode.equals(RoleCode_Admin) || roleCode.equals(RoleCode_Teacher)){
                    return true;
                }
            }
        }
        return false;
    }

    public static String getRoleStr(String roleCode){
        if(roleCode != null && roleCode.length() > 0){
            // Both admin codes get the same empty label as unknown codes, so only the teacher and
            // student codes return text.
            if(roleCode.equals(RoleCode_SAdmin)){
                return "";
            }

            if(roleCode.equals(RoleCode_Admin)){
                return "";
            }

            if(roleCode.equals(RoleCode_Teacher)){
                return "老师";
            }

            if(roleCode.equals(RoleCode_Student)){
                return "同学";
            }
        }
        return "";
    }

    private UserInfoBean getLocalUserInfoData(){
        if(Hawk.contains("user_data")){
            return Hawk.get("user_data");
        }
        return null;
    }
}
