/*
 * Shows a support screen with a banner ad and buttons to phone or email the developer. onCreate
 * initializes the ads SDK and adds an AdView to its container. It loads the banner only if the
 * ADS_ENABLED preference, written by the purchase screen, is true or absent. The AD_TYPE
 * preference decides whether the ad request is non-personalized. The caller may pass a USER_ID
 * extra, which is added to the email subject.
 */
package com.fenmemex.calltaxi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Displays support options to call or email the developer
 */
public final class SupportActivity extends AppCompatActivity {

	private FrameLayout adContainer;
	private AdView adView;
	private Context context;
	private String userId;
	/**
	 * Must be assigned before loadBannerAd runs, since that method reads both ad preferences from
	 * it.
	 */
	private SharedPreferences preferences;


	// -----------------------------------------------------------------------
	// region Activity events

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		context = this;

		// Fetch the user's preference for ads
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Initialize the ad view
		MobileAds.initialize(this,
				InitListener.INSTANCE);
		adContainer = findViewById(R.id.adView_container);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainer.addView(adView);
		// The AdView is created and added to the container first, because loadBannerAd sets its
		// size and loads into it.
		loadBannerAd();

		// Fetch the user's ID
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Without extras, userId stays null.
			userId = extras.getString("USER_ID");
		}

		// Initialize views
		ImageButton callButton = findViewById(R.id.call);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				dialDeveloper();
			}
		});

		ImageButton mailButton = findViewById(R.id.mail);
		mailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] {
								getString(R.string.developer_mail)});
				email.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.developer_mail_heading) +
								userId);
				email.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.developer_mail_body));
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email,
						getString(R.string.developer_client)));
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
	// region Helpers

	/**
	 * Opens the native dialler to call the developer
	 */
	private void dialDeveloper() {
		// Open the dialler with the developer phone number pre-populated
		Intent dial = new Intent(Intent.ACTION_DIAL,
				Uri.parse(getString(R.string.developer_phone_uri)));
		context.startActivity(dial);
	}

	private void loadBannerAd() {
		// Check if ads are enabled
		boolean adsEnabled = preferences.getBoolean(
				"ADS_ENABLED", true);
		// A value of 1 requests non-personalized ads; any other value, including the default 0,
		// sends a plain request.
		int adType = preferences.getInt(
				"AD_TYPE", 0
		);
		if (adsEnabled) {
			// Any exception from building the request, sizing or loading is swallowed, so the
			// screen still opens without a banner.
			try {
				if (adType == 1) {
					// Request non-personalized ads
					Bundle extras = new Bundle();
					// The AdMob adapter reads npa set to 1 as a request for non-personalized ads.
					extras.putString("npa", "1");

					AdRequest request =
							new AdRequest.Builder()
									.addNetworkExtrasBundle(AdMobAdapter.class, extras)
									.build();
					adView.setAdSize(computeAdSize());
					adView.loadAd(request);
				} else {
					AdRequest adRequest =
							new AdRequest.Builder()
									.build();
					adView.setAdSize(computeAdSize());
					adView.loadAd(adRequest);
				}
			} catch (Exception ignored) {}
		}
	}

	private AdSize computeAdSize() {
		// Determine the screen width in dp to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Pixels are divided by density to give dp; for example, 1080 pixels at density 2.625
		// gives 411.43, truncated to 411 dp.
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);
		// Get the adaptive banner size for the current orientation.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
						this, adWidth);
	}

	// endregion


}
