/*
 * Formats a millisecond duration as "mm:ss", or as "HH:mm:ss" once it reaches an hour.
 */
package cn.zallevan.edu.studylib.utils;

/**
 * 时间转换工具
 */
public class TimeUtils {
    public static String generateTime(long time) {
        // Milliseconds are truncated to whole seconds. For example, 3725000 ms gives 3725 s, so
        // seconds 5, minutes 62 % 60 = 2, hours 1, which gives "01:02:05". 125000 ms gives
        // "02:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
}
