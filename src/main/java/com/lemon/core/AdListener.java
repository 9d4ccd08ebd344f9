/*
 * Callbacks a splash-screen ad reports: load, show start and end, click, skip, and show errors.
 */
package com.lemon.core;

public interface AdListener {

    interface SplashScreenAdListener {
        void onAdShowError(int errorCode, String error);

        void onAdShowStart();

        void onAdShowEnd();

        void onAdClicked();

        void onSkippedAd();

        void onAdLoad();
    }
}
