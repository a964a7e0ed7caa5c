/*
 * Callback run when the Wi-Fi state changes.
 */
package cn.zallevan.edu.studylib.listener;

/**
 * WIFI状态切换接口回调
 */
public interface WifiListener {
    void Refresh();
}
