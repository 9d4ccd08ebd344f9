// Stand-in for the host game's activity, which the splash starts; it shows the game's banner.
package com.game;

import android.app.Activity;
import android.os.Bundle;

import com.lemon.common.ads.Banner;

public class GameActivity extends Activity {

    public Banner mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBanner = new Banner(this, "banner_placement");
        mBanner.loadAndShow(Banner.BannerStatus.REFRESH);
    }
}
