// Stand-in for a Google Play services internal type (no registry serves it): the player's
// configuration, read from the video source and the settings.
package com.google.android.gms.internal;

import android.content.Context;

public class lu {
    private final Context context;
    private final String videoUrl;
    private final String mimeType;
    private final bqj settings;
    private final boolean muted;

    public lu(Context context, String videoUrl, String mimeType, bqj settings, boolean muted) {
        this.context = context;
        this.videoUrl = videoUrl;
        this.mimeType = mimeType;
        this.settings = settings;
        this.muted = muted;
    }
}
