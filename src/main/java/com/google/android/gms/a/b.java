/*
 * Wraps a binder as an IObjectWrapper under the shared descriptor; Stub.asInterface builds one
 * when no local object exists.
 */
package com.google.android.gms.a;

import android.os.IBinder;

import com.google.android.gms.internal.bcw;

public final class b extends bcw implements IObjectWrapper {
    b(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
