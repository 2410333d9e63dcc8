// Stand-in for a Google Play services internal type (no registry serves it): video settings,
// which the stand-in player does not read.
package com.google.android.gms.internal;

public final class bqj {
}
