// Stand-in for a Google Play services internal type (no registry serves it): a video player
// view; the stand-in plays nothing.
package com.google.android.gms.internal;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class lf extends FrameLayout {

    protected lf(Context context) {
        super(context);
    }
}
