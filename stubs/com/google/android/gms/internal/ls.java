// Stand-in for a Google Play services internal type (no registry serves it): the listener of a
// video player's events.
package com.google.android.gms.internal;

public interface ls {
}
