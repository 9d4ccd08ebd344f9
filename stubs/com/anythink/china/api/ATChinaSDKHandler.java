// Stand-in for the ad SDK's China handler (ad services are not rebuilt here): does nothing.
package com.anythink.china.api;

public class ATChinaSDKHandler {
}
