/* Stand-in for the Google Mobile Ads SDK: no network, no ads; it keeps what the app asks for. */
package com.google.ads.mediation.admob;

/** Names the AdMob network in a request's extras. */
public final class AdMobAdapter {
}
