// Stand-in for a Google Play services internal type (no registry serves it): the marker
// annotation that ll carries.
package com.google.android.gms.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ccs {
}
