// Stand-in for the ad SDK's ad info (ad services are not rebuilt here).
package com.anythink.core.api;

public class ATAdInfo {
    public String getAdNetworkType() {
        return "Network";
    }
}
