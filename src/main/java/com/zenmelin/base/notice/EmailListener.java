/*
 * Callback that takes a subject line and a throwable for a crash mail.
 */
package com.zenmelin.base.notice;

/**
 * 崩溃邮件通知
 */
public interface EmailListener {

    void sendMail(String subject, Throwable ex);
}
