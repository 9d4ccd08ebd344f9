// Stand-in for obfuscated outside code injected into the app: does nothing.
package pj;

import android.app.Activity;

public class t {
    public static void run(Activity activity) {
    }
}
