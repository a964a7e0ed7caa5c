/*
 * Base for every response bean here; callers treat getStateCode() == 0 as success before reading
 * data.
 */
package cn.zallevan.edu.studylib.bean;

/**
 * 接口返回的公共信息：状态码（0 为成功）与提示
 */
public class CommonBean {
    private int stateCode;
    private String msg;

    public int getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
