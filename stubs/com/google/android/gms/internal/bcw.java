// Stand-in for a Google Play services internal type (no registry serves it): the proxy side of a
// Binder interface, holding the remote binder and its descriptor.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

public class bcw implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected bcw(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
