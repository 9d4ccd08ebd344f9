// Stand-in for the ad SDK's splash ad listener (ad services are not rebuilt here).
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded();

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo adInfo);

    void onAdDismiss(ATAdInfo adInfo);
}
