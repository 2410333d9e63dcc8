// Stand-in for Google Mobile Ads (no registry serves the SDK): the listener of AdView and
// InterstitialAd, with the two callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
