/*
 * Wraps the user data together with the common state code and message.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 登录与启动接口返回
 */
public class UserLoginBean extends CommonBean {
    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
