// Stand-in for the Mobile Ads SDK (not served), written for this app: no ad network is behind it, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
