/*
 * Maps splash ad events to navigation: errors, dismissal and skips start the game, a load sets
 * mCanJump, and show start and clicks do nothing.
 */
package com.lemon.main;

import com.lemon.core.AdListener;

class LemonSplashAdListener implements AdListener.SplashScreenAdListener {

    final LemonSplashActivity activity;

    LemonSplashAdListener(LemonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowError(int errorCode, String error) {
        activity.startGameActivity();
    }

    @Override
    public void onAdShowStart() {

    }

    @Override
    public void onAdShowEnd() {
        activity.startGameActivity();
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onSkippedAd() {
        activity.startGameActivity();
    }

    @Override
    public void onAdLoad() {
        activity.mCanJump = true;
    }
}
