package com.valravo.moderncityhelper.utils;

import com.google.gson.Gson;
import com.valravo.moderncityhelper.domain.UserBean;

/**
 * 类描述：用户管理类
 */
public class ValravoUserManager {
    //判断是否有用户已登录
    public static boolean hasUserLogin() {
        // Returns false when the flag was never stored.
        return (boolean) SPUtils.get(ConstantCfg.SP_HAS_USER_LOGIN, false);
    }

    //设置是否已有用户登录
    public static void setUserLogin(boolean isLogin) {
        SPUtils.put(ConstantCfg.SP_HAS_USER_LOGIN, isLogin);
    }

    //获取当前已登录用户信息
    public static UserBean getCurrentUser() {
        //从SP中获取到User JSON格式字符串
        String currentUserStr = (String) SPUtils.get(ConstantCfg.SP_USER, "");
        //将User JSON对象转换成User对象，其实等于一个类型转换
        // Null when no user is saved, because Gson returns null for an empty string.
        return new Gson().fromJson(currentUserStr, UserBean.class);
    }

    //保存当前用户信息
    public static void setCurrentUser(UserBean user) {
        //将User对象转换成User JSON字符串
        String userJsonStr = new Gson().toJson(user, UserBean.class);
        //存储到SP中
        SPUtils.put(ConstantCfg.SP_USER, userJsonStr);
    }

    //退出当前用户
    public static void currentUserLogout() {
        //清空用户数据
        SPUtils.put(ConstantCfg.SP_USER, "");
        //清空token
        SPUtils.put(ConstantCfg.SP_TOKEN, "");
        //重置用户已登录标识
        SPUtils.put(ConstantCfg.SP_HAS_USER_LOGIN, false);
    }

    /**
     * Returns the raw token without the "Bearer " prefix; empty after logout.
     */
    public static String getToken() {
        return (String) SPUtils.get(ConstantCfg.SP_TOKEN, "");
    }

}
