/* Stand-in for the Google Mobile Ads SDK: no network, no ads; it keeps what the app asks for. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** A banner size of the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context, which the SDK uses for the height.
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
