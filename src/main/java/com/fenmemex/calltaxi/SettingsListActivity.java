/*
 * Shows the settings menu as a list of settings_array names and opens a detail screen for the row
 * tapped. onCreate first stores context and the launching intent's extras, then sets up the
 * toolbar with an up arrow and opens the default preferences. It then creates and loads a banner
 * in adView_container the same way SettingsGeneralActivity does, and finally fills the list. The
 * item listener is a field, and it reaches context through the static getContext.
 */
package com.fenmemex.calltaxi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsListActivity extends androidx.appcompat.app.AppCompatActivity {

    private Context context;
    /**
     * Taken from the launching intent in onCreate; it is null when the intent carried no extras.
     */
    private Bundle extras;
    private SharedPreferences preferences;

    /**
     * Lets the item click listener reach context; returns null if called before onCreate has
     * assigned it.
     */
    public static final Context getContext(SettingsListActivity activity) {
        return activity.context;
    }

    /**
     * Converts the screen width from pixels to density-independent units and asks the SDK for an
     * anchored adaptive banner of that width.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = getWindowManager();
        Intrinsics.checkExpressionValueIsNotNull(windowManager, "windowManager");
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density, with the fraction dropped: 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        Intrinsics.checkExpressionValueIsNotNull(adSize, "AdSize.getCurrentOrienta\u2026nnerAdSize(this, adWidth)");
        return adSize;
    }

    private AdView adView;
    private FrameLayout adContainer;

    private void loadAds() {
        // Reads the preferences field, so this must run after onCreate has assigned it. If
        // ADS_ENABLED was never stored, ads count as on.
        boolean adsEnabled = preferences.getBoolean("ADS_ENABLED", true);
        int adType = preferences.getInt("AD_TYPE", 0);
        if (adsEnabled) {
            com.google.android.gms.ads.AdRequest adRequest;
            // AD_TYPE 1 requests non-personalized ads through the npa extra. Any other value,
            // including the default 0, sends a plain request.
            if (adType == 1) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                adRequest = builder.build();

                try {
                    AdView banner = this.adView;
                    // The size is set before loadAd. When no banner exists, both steps are
                    // skipped.
                    if (banner != null) {
                        banner.setAdSize(this.getAdSize());
                        banner = this.adView;
                        if (banner != null) {
                            banner.loadAd(adRequest);
                        } else {
                            Intrinsics.throwNpe();
                        }
                    }
                } catch (Exception e) {
                    // Failures while loading the banner are ignored.
                }

            } else {
                adRequest = (new com.google.android.gms.ads.AdRequest.Builder()).build();

                try {
                    AdView banner = this.adView;
                    if (banner != null) {
                        banner.setAdSize(this.getAdSize());
                        banner = this.adView;
                        if (banner != null) {
                            banner.loadAd(adRequest);
                        } else {
                            Intrinsics.throwNpe();
                        }
                    }
                } catch (Exception e) {
                    // Failures while loading the banner are ignored.
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assigned before anything reads it: the preferences lookup below and the intents built by
        // the click listener.
        this.context = this;
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        this.extras = intent.getExtras();
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Context activityContext = this.context;
            // This is the same default preferences file that SettingsGeneralActivity opens, so
            // ADS_ENABLED, AD_TYPE and LOC_INTERVAL are shared between the two screens.
            SharedPreferences defaultPreferences = androidx.preference.PreferenceManager
                    .getDefaultSharedPreferences(activityContext);
            Intrinsics.checkExpressionValueIsNotNull(defaultPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
            this.preferences = defaultPreferences;

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
                @Override
                public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
                }
            });

            // The banner is created in code, given its unit id, and added to the container before
            // it is loaded.
            this.adContainer = findViewById(R.id.adView_container);
            this.adView = new AdView(this);
            AdView banner = this.adView;
            if (banner != null) {
                banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }

            FrameLayout container = this.adContainer;
            if (container != null) {
                container.addView(this.adView);
                this.loadAds();
                // The adapter starts empty and is attached before the names are added. By default
                // each add notifies the list, so rows appear as they are inserted.
                ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.settings_name);
                ListView listView = this.findViewById(R.id.settings_names);
                Intrinsics.checkExpressionValueIsNotNull(listView, "listView");
                listView.setAdapter(adapter);
                // itemClickListener is set by a field initializer, which runs when the activity is
                // constructed, so it already exists when onCreate attaches it here.
                listView.setOnItemClickListener(this.itemClickListener);
                // Rows follow the order of settings_array. The listener acts on positions 0 and 1
                // only, so the first two entries must stay the general and purchase screens, in
                // that order.
                String[] names = this.getResources().getStringArray(R.array.settings_array);
                Intrinsics.checkExpressionValueIsNotNull(names, "resources.getStringArray(R.array.settings_array)");

                int index = 0;
                for (int count = names.length; index < count; ++index) {
                    String item = names[index];
                    adapter.add(item);
                }

            } else {
                Intrinsics.throwNpe();
                throw null;
            }

        }
    }

    /**
     * Chooses the target screen by row position alone: 0 opens SettingsGeneralActivity and 1 opens
     * SettingsPurchaseActivity. Position 2 and above return without starting anything.
     */
    private final android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent target;
            switch (position) {
                case 0:
                    target = new Intent(SettingsListActivity.getContext(SettingsListActivity.this), SettingsGeneralActivity.class);
                    break;
                case 1:
                    target = new Intent(SettingsListActivity.getContext(SettingsListActivity.this), SettingsPurchaseActivity.class);
                    break;
                default:
                    return;
            }

            SettingsListActivity.this.startActivity(target);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            this.onBackPressed();
            return true;
        }
    }
}
