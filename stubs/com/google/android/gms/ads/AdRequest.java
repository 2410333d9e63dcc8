// Stand-in for Google Mobile Ads (no registry serves the SDK): an ad request carries nothing
// here, since the stand-in has no ad server to target.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
