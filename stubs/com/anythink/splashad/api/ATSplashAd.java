// Stand-in for the ad SDK's splash ad (ad services are not rebuilt here).
package com.anythink.splashad.api;

public class ATSplashAd {
}
