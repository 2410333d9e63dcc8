/*
 * Implements lg.a by building a ku from the context, flag and listener, plus a new lu made from
 * the video source's values and settings, or returns null for old target SDKs.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

@ccs
public final class ll extends lg {
    @Override
    public final lf a(Context context, lt videoSource, int i, boolean flag, bqj settings, ls listener) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Apps that target an SDK below 11 get no player
        if (applicationInfo == null || applicationInfo.targetSdkVersion >= 11) {
            // A null ApplicationInfo passes the check, so a ku is still built.
            return new ku(context, flag, videoSource.s().d(), listener, new lu(context, videoSource.i(), videoSource.g(), settings, videoSource.c()));
        }
        return null;
    }
}
