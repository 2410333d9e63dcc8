// Stand-in for a Google Play services internal type (no registry serves it): the factory of
// video players that ll implements.
package com.google.android.gms.internal;

import android.content.Context;

public abstract class lg {

    public abstract lf a(Context context, lt videoSource, int i, boolean flag, bqj settings, ls listener);
}
