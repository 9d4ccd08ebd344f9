// Stand-in for the ad SDK's banner view (ad services are not rebuilt here): an empty placement id
// fails, any other shows a plain solid placeholder and reports loaded, then shown.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private String mPlacementId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    /**
     * This stub calls the listener inside loadAd, before it returns, whereas the SDK loads over
     * the network and reports later.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(mPlacementId)) {
            mListener.onBannerFailed(new AdError("no placement id"));
            return;
        }
        removeAllViews();
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(Color.rgb(25, 118, 210));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListener.onBannerLoaded();
        mListener.onBannerShow(new ATAdInfo());
    }
}
