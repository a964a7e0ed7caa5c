/*
 * Requests or gives up short-term audio focus on the music stream through the system AudioManager,
 * and reports whether the system granted the change.
 */
package cn.zallevan.edu.psstudy.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * @ClassName: MediaUtils
 * @Description:音频相关操作
 *
 */
public class MediaUtils {
    /**
     * The constructor throws, so this static helper cannot be instantiated, not even through
     * reflection.
     */
    private MediaUtils() { throw new UnsupportedOperationException("cannot be instantiated"); }

    /**
     * 请求/释放 内部音效焦点
     * @param context
     * @param request true: 请求, false: 释放
     * @return true 获取跟随成功，false 获取跟随失败
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean request) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (request) {
            // The listener is null, so the app gets no callback when focus later changes.
            // AUDIOFOCUS_GAIN_TRANSIENT asks for focus for a short time only, not permanently.
            return am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            // Abandons focus with the same null listener that the request used, so the release
            // matches the earlier request.
            return am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }
}
