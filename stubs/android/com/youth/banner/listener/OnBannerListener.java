// Stand-in for the Banner library's OnBannerListener: told which banner item was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
