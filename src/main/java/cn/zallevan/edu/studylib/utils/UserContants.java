package cn.zallevan.edu.studylib.utils;

import cn.zallevan.edu.studylib.bean.UserBean;

/**
 * 记录用户登录账号信息
 */
public class UserContants {

    /**
     * 登录用户对象
     */
    public static UserBean userBean ;
    /**
     * 微信登录扫码CODE
     */
    public static String wxCode ;

    /**
     * 设备平台的UserInfo字段设置
     */
     public final static String USERINFO = "userinfo",USER="user",WX="wx", QQ="qq";

    /**
     *  微信扫码成功返回
     */
    public static int wxErrCode;


}
