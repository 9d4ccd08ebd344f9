// Stand-in for the ad SDK's error (ad services are not rebuilt here).
package com.anythink.core.api;

public class AdError {

    private final String mInfo;

    public AdError(String info) {
        mInfo = info;
    }

    public String getFullErrorInfo() {
        return mInfo;
    }
}
