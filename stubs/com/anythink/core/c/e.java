// Stand-in for an obfuscated class of the ad SDK (outside code): does nothing.
package com.anythink.core.c;

import android.content.Context;

public class e {

    public static e a(Context context) {
        return new e();
    }

    public void a(String placementId) {
    }
}
