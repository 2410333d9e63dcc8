// Stand-in for a Google Play services internal type (no registry serves it): the local side of a
// Binder interface, as IObjectWrapper.Stub uses it.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class bcx extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
