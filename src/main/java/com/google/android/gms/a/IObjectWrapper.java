/*
 * Binder interface for wrapped objects: Stub.asInterface returns null for a null binder, the local
 * object registered under the descriptor if there is one, or else a new b.
 */
package com.google.android.gms.a;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.bcx;

public interface IObjectWrapper extends IInterface {

    class Stub extends bcx implements IObjectWrapper {
        public Stub() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Must equal the descriptor given to attachInterface, or a same-process object is
            // never found and is wrapped in b instead.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (queryLocalInterface instanceof IObjectWrapper) ? (IObjectWrapper) queryLocalInterface : new b(binder);
        }
    }

}
