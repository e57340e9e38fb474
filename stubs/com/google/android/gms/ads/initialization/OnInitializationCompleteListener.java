/* Stand-in for the Google Mobile Ads SDK: no network, no ads; it keeps what the app asks for. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
