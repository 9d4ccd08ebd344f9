// Stand-in for outside code injected into the app: does nothing.
package com.bz.simplesdk.adviewdomestic;

import android.app.Activity;

public class AdViewDomestic {
    public static void run(Activity activity) {
    }
}
