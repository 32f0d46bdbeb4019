package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request, not the SDK itself: it carries nothing, as there is no ad
 * service here to send it to.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
