// Stand-in for a Google Play services internal type (no registry serves it): the host of a video
// ad, giving the player its source. s() is the host's own view of itself, d() its SDK version.
package com.google.android.gms.internal;

public interface lt {

    lt s();

    String d();

    String i();

    String g();

    boolean c();
}
