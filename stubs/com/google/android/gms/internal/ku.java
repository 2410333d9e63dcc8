// Stand-in for a Google Play services internal type (no registry serves it): the video player
// that ll creates, keeping what it is given.
package com.google.android.gms.internal;

import android.content.Context;

public class ku extends lf {
    private final boolean flag;
    private final String version;
    private final ls listener;
    private final lu config;

    public ku(Context context, boolean flag, String version, ls listener, lu config) {
        super(context);
        this.flag = flag;
        this.version = version;
        this.listener = listener;
        this.config = config;
    }
}
