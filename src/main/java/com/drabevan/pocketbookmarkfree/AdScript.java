package com.drabevan.pocketbookmarkfree;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ad of a screen into its AdView.
 */
public class AdScript {

    public AdScript(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
