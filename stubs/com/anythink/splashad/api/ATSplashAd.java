// Stand-in for the ad SDK's splash ad (ad services are not rebuilt here): an empty placement id
// gives a no-ad error; any other loads, shows a plain solid placeholder and is dismissed a few
// seconds later, all on the main looper.
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {

    private static final long SHOW_MILLIS = 5000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private final ATSplashAdListener mListener;

    public ATSplashAd(String placementId, ATSplashAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlacementId)) {
                    mListener.onNoAdError(new AdError("no placement id"));
                } else {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        final View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.rgb(255, 112, 67));
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdShow(new ATAdInfo());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(placeholder);
                mListener.onAdDismiss(new ATAdInfo());
            }
        }, SHOW_MILLIS);
    }
}
