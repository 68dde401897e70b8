// Stands in for Google Mobile Ads' InterstitialAd, the full-screen ad: it serves no ad, so a load ends
// without one (the callers set no listener to tell).
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
