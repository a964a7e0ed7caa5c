/*
 * Data for the logged-in user, returned by login and launch, exposing the token, mobile number and
 * email.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 登录用户信息
 */
public class UserBean {
    private String token;
    private String userType;
    private String mobile;
    private String email;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
