/*
 * Edits the location interval setting and shows a banner ad. onCreate sets up the toolbar with an
 * up arrow, opens the default SharedPreferences and starts the Mobile Ads SDK. It then builds a
 * banner inside adView_container, loads it through loadAds, shows LOC_INTERVAL in the
 * settingsInterval field and wires the floating button to parse and save it. The preferences field
 * must be assigned before loadAds and the save listener run, because both read it; the static
 * getPreferences is how the listener reaches it.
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
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

public final class SettingsGeneralActivity extends androidx.appcompat.app.AppCompatActivity {

    private Context context;
    /**
     * Assigned in onCreate from the default SharedPreferences, before loadAds runs and before the
     * save button can be pressed.
     */
    private SharedPreferences preferences;

    /**
     * Asks the SDK for an anchored adaptive banner size for the current orientation, using the
     * screen width in density-independent units instead of pixels.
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
        // Pixels divided by density, with the cast dropping the fraction: a width of 1080 px at
        // density 2.625 gives 411.43, which becomes 411.
        int adWidth = (int) (widthPixels / density);

        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        Intrinsics.checkExpressionValueIsNotNull(adSize, "AdSize.getCurrentOrienta\u2026nnerAdSize(this, adWidth)");
        return adSize;
    }

    private AdView adView;
    private FrameLayout adContainer;

    private void loadAds() {
        // If ADS_ENABLED was never stored, ads count as on. When it is false, the method returns
        // without building any request and the banner stays empty.
        boolean adsEnabled = preferences.getBoolean("ADS_ENABLED", true);
        int adType = preferences.getInt("AD_TYPE", 0);
        if (adsEnabled) {
            com.google.android.gms.ads.AdRequest adRequest;
            // AD_TYPE 1 attaches an AdMob extras bundle with npa set to "1", which asks for
            // non-personalized ads. Any other value, including the default 0, sends a plain
            // request.
            if (adType == 1) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                adRequest = builder.build();

                // The banner's size is set before loadAd because a banner needs its size before it
                // loads. When no banner exists, both steps are skipped.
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

    /**
     * Created on first use by findCachedView. Maps a view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * Gives the click listener access to preferences. If preferences is still null, it throws an
     * UninitializedPropertyAccessException.
     */
    public static final SharedPreferences getPreferences(SettingsGeneralActivity activity) {
        SharedPreferences prefs = activity.preferences;
        if (prefs != null) {
            return prefs;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
    }

    /**
     * Calls findViewById only the first time an id is requested and returns the stored view after
     * that. A null result is stored too, but get then returns null, so that id is looked up again
     * on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_general_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Assigned before the preferences lookup below, which reads it.
            this.context = this;
            Intent intent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            intent.getExtras();
            Context activityContext = this.context;
            if (activityContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }

            SharedPreferences defaultPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activityContext);
            Intrinsics.checkExpressionValueIsNotNull(defaultPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
            this.preferences = defaultPreferences;

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
                @Override
                public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
                }
            });

            // The banner is created in code rather than taken from the layout. It gets its unit
            // id, is added to adView_container, and only then is loaded.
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
                // Runs after preferences has been assigned above, because it reads ADS_ENABLED and
                // AD_TYPE from it.
                this.loadAds();
                EditText intervalField = (EditText) findCachedView(R.id.settingsInterval);
                String format = "%d";

                Object[] args = new Object[]{0};

                SharedPreferences prefs = this.preferences;
                if (prefs != null) {
                    // The int is formatted with %d; when nothing is stored, the field shows 10.
                    args[0] = prefs.getInt("LOC_INTERVAL", 10);
                    String intervalText = String.format(format, Arrays.copyOf(args, 1));
                    Intrinsics.checkExpressionValueIsNotNull(intervalText, "java.lang.String.format(format, *args)");
                    intervalField.setText(intervalText);
                    FloatingActionButton fab = this.findViewById(R.id.fab);
                    // Parses the field text as an int and stores it under LOC_INTERVAL with
                    // apply(), which writes in the background. Empty text, non-digits or a number
                    // outside the int range make parseInt throw; the format_error snackbar then
                    // shows and nothing is stored. For example, "15" saves 15 and shows
                    // settings_saved, "1.5" is rejected, and "-3" parses and is saved as is.
                    fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                SharedPreferences.Editor editor = SettingsGeneralActivity.getPreferences(SettingsGeneralActivity.this).edit();
                                EditText field = (EditText) SettingsGeneralActivity.this.findCachedView(R.id.settingsInterval);
                                Intrinsics.checkExpressionValueIsNotNull(field, "settingsInterval");
                                editor.putInt("LOC_INTERVAL", Integer.parseInt(field.getText().toString())).apply();
                            } catch (Exception e) {
                                Snackbar.make(v, R.string.format_error, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                                return;
                            }

                            Snackbar.make(v, R.string.settings_saved, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                        }
                    });
                    actionBar = getSupportActionBar();
                    if (actionBar == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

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
