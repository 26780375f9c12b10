// Stand-in for the outside launch SDK that ACSplash sets up; it does nothing.
package cn.launchsdk;

import android.content.Context;

public final class LaunchSdk {
    public static void init(Context context) {
    }
}
