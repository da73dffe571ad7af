// Stand-in for the Bugly crash-report service: a plain stand-in, because the real service cannot
// be reached from here. Crashes are not reported anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reports are not sent (stand-in), app id " + appId);
    }
}
