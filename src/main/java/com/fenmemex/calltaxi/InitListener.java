/*
 * A single shared listener handed to MobileAds.initialize that ignores the initialization status,
 * so ads load without waiting for it.
 */
package com.fenmemex.calltaxi;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class InitListener implements OnInitializationCompleteListener {

	@Override
	public final void onInitializationComplete(InitializationStatus initStatus) {
		// nothing to do
	}
	public static final InitListener INSTANCE = new InitListener();
}
