// Stand-in for the Mobile Ads SDK (not served), written for this app: no ad network is behind it, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** Keeps its unit id, listener and request; no ad is ever loaded, so show() shows nothing. */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest adRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public void show() {
    }
}
