/*
 * Checks two pieces of Play services code by their outcomes alone. The first test covers how
 * IObjectWrapper.Stub.asInterface treats a local stub, another Binder and null. The second checks
 * that calling a on a new ll returns null below target SDK 11 and an instance of ku from 11 up.
 */
package ralrara.loveHoroscope;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;

import com.google.android.gms.a.IObjectWrapper;
import com.google.android.gms.a.b;
import com.google.android.gms.internal.bqj;
import com.google.android.gms.internal.ku;
import com.google.android.gms.internal.ll;
import com.google.android.gms.internal.lt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmsInternalsTest {

    @Test
    public void asInterfaceGivesTheLocalObjectOrWrapsAnotherBinder() {
        IObjectWrapper.Stub local = new IObjectWrapper.Stub();
        assertSame(local, IObjectWrapper.Stub.asInterface(local));

        // A plain Binder is not a stub, so asInterface must wrap it, and the wrapper must hand the
        // same Binder back from asBinder.
        Binder remote = new Binder();
        IObjectWrapper wrapped = IObjectWrapper.Stub.asInterface(remote);
        assertTrue(wrapped instanceof b);
        assertSame(remote, wrapped.asBinder());
        assertNull(IObjectWrapper.Stub.asInterface(null));
    }

    @Test
    public void playerOnlyForTargetSdk11AndUp() {
        Application app = RuntimeEnvironment.getApplication();
        lt source = new lt() {
            public lt s() { return this; }
            public String d() { return "1"; }
            public String i() { return "video.mp4"; }
            public String g() { return "video/mp4"; }
            public boolean c() { return false; }
        };
        // targetSdkVersion is changed on the application's own info object, so the same source is
        // tried first at 10, then at 11.
        app.getApplicationInfo().targetSdkVersion = 10;
        assertNull(new ll().a(app, source, 0, false, new bqj(), null));
        app.getApplicationInfo().targetSdkVersion = 11;
        assertTrue(new ll().a(app, source, 0, false, new bqj(), null) instanceof ku);
    }
}
