// Stand-in for ijkplayer's OnShowThumbnailListener: the app loads the cover into the player's thumbnail view.
package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

public interface OnShowThumbnailListener {

    void onShowThumbnail(ImageView ivThumbnail);
}
