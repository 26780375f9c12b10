// Stand-in for the outside splash-screen SDK that ACSplash sets up; it does nothing.
package cn.splashsdk;

import android.content.Context;

public final class SplashSdk {
    public static void init(Context context) {
    }
}
