/*
 * Runs the screen where the user buys removal of ads through Google Play Billing. onCreate builds
 * a billing client with this activity as the purchase listener and connects it. Once setup
 * succeeds, checkAdPurchase asynchronously loads the product's title and price, and it checks
 * existing purchases right away. Purchases found there, or reported later to onPurchasesUpdated,
 * reach setAdsEnabled, which saves an ADS_ENABLED preference and updates the buy button. Each
 * owned purchase is also acknowledged. The purchased and skuDetails fields are set by those
 * callbacks and together gate removeAdClick.
 */
package com.fenmemex.calltaxi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple purchase screen that provides the ability to remove ads
 */
public final class SettingsPurchaseActivity extends AppCompatActivity
		implements PurchasesUpdatedListener {

	private Button buyAdButton;
	private TextView textAdPrice;
	private TextView textAdName;
	/**
	 * Despite its name, this means the billing connection is ready, not that the product is owned.
	 * It is set true on successful setup and false on disconnect.
	 */
	private boolean purchased;
	/**
	 * Stays null until the product query returns at least one result; removeAdClick refuses to
	 * launch a purchase until then.
	 */
	private SkuDetails skuDetails;
	private BillingClient billingClient;
	private Context context;


	// -----------------------------------------------------------------------
	// region Activity events

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);

		// Configure the toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		context = this;

		// Find the relevant views
		buyAdButton = findViewById(R.id.buttonBuyAd);
		textAdPrice = findViewById(R.id.textAdPrice);
		textAdName = findViewById(R.id.textAdName);

		// Initialize a billing client
		BillingClient.Builder builder =
				BillingClient.newBuilder(this);
		builder.setListener(this);
		// With pending purchases enabled, a purchase can arrive in a state other than PURCHASED,
		// and handlePurchase then treats the ad product as not owned.
		builder.enablePendingPurchases();
		billingClient = builder.build();

		// Start the setup
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Any other setup result leaves purchased false and skips the product and purchase
				// checks, so the button only shows an error toast.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// The billing client is ready.
					purchased = true;
					// Query SKUs and check existing purchases
					checkAdPurchase();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Only the flag is reset and a toast shown; no reconnection is attempted here.
				purchased = false;	// disable purchases for now
				Toast.makeText(context, R.string.enable_internet,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// endregion


	// -----------------------------------------------------------------------
	// region Purchase handling

	private void checkAdPurchase() {
		// Get the SKU details
		ArrayList<String> skuList = new ArrayList<>();
		// The same product ID string is compared in checkAdPurchase and handlePurchase, so all
		// copies must stay identical.
		skuList.add("fenmemex.calltaxi.ads");
		SkuDetailsParams.Builder params =
				SkuDetailsParams.newBuilder();
		params.setSkusList(skuList);
		params.setType(BillingClient.SkuType.INAPP);
		// Query the details of the ad removal product
		billingClient.querySkuDetailsAsync(params.build(),
				new SkuDetailsResponseListener() {
					@Override
					public final void onSkuDetailsResponse(
							BillingResult responseCode,
							List<SkuDetails> skuDetailsList) {
						// This callback runs after checkAdPurchase has returned. The list may be
						// null or empty, in which case the name, price and skuDetails stay unset.
						// Only the first entry is used.
						if (skuDetailsList != null) {
							if (skuDetailsList.size() > 0) {
								skuDetails = skuDetailsList.get(0);
								textAdName.setText(skuDetailsList.get(0).getTitle());
								textAdPrice.setText(skuDetailsList.get(0).getPrice());
							}
						}
					}
				});
		// Check if the purchase already exists
		Purchase.PurchasesResult inAppPurchasesResult =
				billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		// queryPurchases returns synchronously, so this check runs before the product details
		// above have arrived.
		if (inAppPurchasesResult != null) {
			// Only the first purchase in the list is examined; any other result takes the else
			// branch and stores ADS_ENABLED as true.
			if ((inAppPurchasesResult.getPurchasesList().size() > 0) &&
					"fenmemex.calltaxi.ads".equals(
							inAppPurchasesResult.getPurchasesList().get(0).getSku())) {
				// Disable ads as the purchase is already completed
				setAdsEnabled(true);
				// We need to acknowledge purchased items
				acknowledgePurchase(inAppPurchasesResult.getPurchasesList().get(0));
			} else {
				// Enable ads as the purchase has not been completed
				setAdsEnabled(false);
			}
		}
	}

	@Override
	public void onPurchasesUpdated(
			BillingResult billingResult,
			List<Purchase> purchases) {
		// A successful result with a null list falls through to the error toast as well.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
				purchases != null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		} else {
			int errorString = R.string.purchase_error;
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode
					.USER_CANCELED) {
				// Cancellations are reported with the same message
				errorString = R.string.purchase_error;
			}
			Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show();
		}
	}

	private void handlePurchase(Purchase purchase) {
		// Every PURCHASED item is acknowledged whatever its product, while only the ad product
		// changes the ads setting. A non-PURCHASED ad product, such as a pending one, switches ads
		// on.
		if (purchase.getPurchaseState() ==
				Purchase.PurchaseState.PURCHASED) {
			if ("fenmemex.calltaxi.ads".equals(purchase.getSku())) {
				// Disable ads and acknowledge the purchase
				setAdsEnabled(true);
			}
			acknowledgePurchase(purchase);
		} else if ("fenmemex.calltaxi.ads".equals(purchase.getSku())) {
			// Enable ads
			setAdsEnabled(false);
		}
	}

	private void acknowledgePurchase(Purchase purchase) {
		// Acknowledge a purchase.
		AcknowledgeListener listener = AcknowledgeListener.INSTANCE;
		// Already acknowledged purchases are skipped. The shared listener discards the outcome, so
		// a failed acknowledgement is not retried here.
		if (!purchase.isAcknowledged()) {
			AcknowledgePurchaseParams.Builder params =
					AcknowledgePurchaseParams.newBuilder();
			params.setPurchaseToken(
					purchase.getPurchaseToken());
			AcknowledgePurchaseParams params_final = params.build();
			billingClient.acknowledgePurchase(params_final, listener);
		}
	}

	// endregion


	// -----------------------------------------------------------------------
	// region Button events

	public final void removeAdClick(View view) {
		// Both the billing connection and the loaded product details are required. A tap before
		// the details query returns shows the error toast instead.
		if (purchased && skuDetails != null) {
			// Create the params object
			BillingFlowParams.Builder builder =
					BillingFlowParams.newBuilder();
			builder.setSkuDetails(skuDetails);
			BillingFlowParams flowParams = builder.build();
			// Launch the purchase flows
			billingClient.launchBillingFlow(this, flowParams);
		} else {
			Toast.makeText(context, R.string.purchase_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	// endregion


	// -----------------------------------------------------------------------
	// region Helpers

	private void setAdsEnabled(boolean purchased) {
		// Show or hide ads
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		// The argument means purchased, so the stored value is its inverse: setAdsEnabled(true)
		// writes ADS_ENABLED false, which SupportActivity reads to skip loading its banner.
		preferences.edit().putBoolean("ADS_ENABLED",
				!purchased).apply();

		buyAdButton.setEnabled(!purchased);
		// The purchased style is only ever applied; calling with false re-enables the button but
		// leaves its current background.
		if (purchased) {
			// Show the button in its purchased style
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				//noinspection deprecation
				buyAdButton.setBackground(getResources()
						.getDrawable(R.drawable.button_shape_yellow));
			} else {
				//noinspection deprecation
				buyAdButton.setBackgroundColor(getResources().getColor(R.color
						.yellow));
			}
		}
	}

	// endregion


}
