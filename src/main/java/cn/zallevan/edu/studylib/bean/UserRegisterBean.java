package cn.zallevan.edu.studylib.bean;

/**
 * 注册接口返回
 */
public class UserRegisterBean extends CommonBean {
}
