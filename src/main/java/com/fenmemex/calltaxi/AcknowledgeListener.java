/*
 * A single shared listener handed to the billing client when a purchase is acknowledged; it
 * ignores the result, including failures.
 */
package com.fenmemex.calltaxi;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

final class AcknowledgeListener implements
		AcknowledgePurchaseResponseListener {

	@Override
	public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		// nothing to do
	}
	public static final AcknowledgeListener INSTANCE = new AcknowledgeListener();
}
