// Stand-in for ijkplayer's PlayerView: keeps the player's settings and hands playback to android.media.MediaPlayer.
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

public class PlayerView {

    private static final String TAG = "PlayerView";

    private final Activity activity;
    /**
     * No display surface is ever set, so videos play sound without a picture, unlike the library's
     * video view.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private String title;
    private String playSource;
    // 只有 prepare 成功后才能 seek、取时长、暂停和继续
    private boolean prepared;

    public PlayerView(Activity activity) {
        this.activity = activity;
    }

    public PlayerView setTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayerView setPlaySource(String url) {
        this.playSource = url;
        return this;
    }

    /**
     * Plays the source from setPlaySource, replacing whatever played before. A source that can't
     * be opened is logged and leaves the player stopped.
     */
    public PlayerView startPlay() {
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playSource);
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + playSource, e);
        }
        return this;
    }

    public PlayerView seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
        return this;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void onPause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onResume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void onDestroy() {
        prepared = false;
        mediaPlayer.release();
    }

    public boolean onBackPressed() {
        // Always false: this stub has no full screen to leave, unlike the library.
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        // This ImageView is never put on screen, so a loaded cover stays hidden.
        listener.onShowThumbnail(new ImageView(activity));
        return this;
    }

    public int getScreenOrientation() {
        return activity.getRequestedOrientation();
    }

    public PlayerView toggleProcessDurationOrientation() {
        return this;
    }

    // 以下外观设置不起作用，只为接受链式调用
    public PlayerView setProcessDurationOrientation(int orientation) {
        return this;
    }

    public PlayerView setScaleType(int scaleType) {
        return this;
    }

    public PlayerView setNetWorkTypeTie(boolean tie) {
        return this;
    }

    public PlayerView hideCenterPlayer(boolean hide) {
        return this;
    }

    public PlayerView hideMenu(boolean hide) {
        return this;
    }

    public PlayerView hideRotation(boolean hide) {
        return this;
    }

    public PlayerView hideSteam(boolean hide) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbid) {
        return this;
    }
}
