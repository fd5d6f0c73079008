package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK's OneSignal: initWithContext and setAppId do nothing. */
public class OneSignal {
    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
