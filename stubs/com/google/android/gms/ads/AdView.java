// Stand-in for the Mobile Ads SDK (not served), written for this app: no ad network is behind it, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty banner: it keeps the last request and listener and fills nothing. */
public class AdView extends View {
    private AdListener adListener;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
