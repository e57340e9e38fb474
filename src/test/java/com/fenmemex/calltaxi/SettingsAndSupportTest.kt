/*
 * Covers the settings list, the general settings form, the ad banners on three screens and the
 * support actions. Each test launches a screen, acts through its views, and reads back started
 * intents, snackbar text, stored preferences or the banner's ad request.
 */
package com.fenmemex.calltaxi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAndSupportTest {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    private fun snackbarText(activity: Activity): String {
        // Runs pending looper work first, so the snackbar is shown before its text is read.
        idle()
        return activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test
    fun listOpensTheChosenSettingsScreen() {
        val activity = launch(SettingsListActivity::class.java)
        val list = activity.findViewById<ListView>(R.id.settings_names)
        // The two entries, in this order, lead to the two settings screens.
        assertEquals(listOf("General settings", "Remove ads"), (0 until list.count).map { list.getItemAtPosition(it) })
        val shadow = shadowOf(activity)
        // The arguments are view, position and id; the click listener needs no row view.
        list.performItemClick(null, 0, 0)
        assertEquals(SettingsGeneralActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        list.performItemClick(null, 1, 1)
        assertEquals(SettingsPurchaseActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        list.performItemClick(null, 2, 2)
        // Position 2 has no entry and starts nothing.
        assertNull(shadow.nextStartedActivity)
    }

    @Test
    fun generalSettingsSaveAWholeNumberAndRejectOtherText() {
        var activity = launch(SettingsGeneralActivity::class.java)
        var field = activity.findViewById<EditText>(R.id.settingsInterval)
        // 10 shows when no interval is stored yet.
        assertEquals("10", field.text.toString())
        field.setText("25")
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(activity.getString(R.string.settings_saved), snackbarText(activity))

        // Relaunched to prove that 25 was stored, not just left in the field.
        activity = launch(SettingsGeneralActivity::class.java)
        field = activity.findViewById(R.id.settingsInterval)
        assertEquals("25", field.text.toString())
        field.setText("abc")
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(activity.getString(R.string.format_error), snackbarText(activity))
        // Rejected text leaves the stored LOC_INTERVAL at 25.
        assertEquals(25, preferences.getInt("LOC_INTERVAL", 0))
    }

    @Test
    fun bannersFollowTheAdSettings() {
        for (screen in listOf(SettingsListActivity::class.java, SettingsGeneralActivity::class.java, SupportActivity::class.java)) {
            // Reset on each pass, since the previous screen's pass ended with ads off.
            preferences.edit().putBoolean("ADS_ENABLED", true).putInt("AD_TYPE", 1).commit()
            var banner = launch(screen).findViewById<FrameLayout>(R.id.adView_container).getChildAt(0) as AdView
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.banner_ad_unit_id), banner.adUnitId)
            assertTrue(banner.adSize.width > 0)
            // AD_TYPE 1 adds AdMob network extras with npa set to 1.
            assertEquals("1", banner.adRequest.getNetworkExtrasBundle(AdMobAdapter::class.java).getString("npa"))

            preferences.edit().putInt("AD_TYPE", 0).commit()
            banner = launch(screen).findViewById<FrameLayout>(R.id.adView_container).getChildAt(0) as AdView
            // AD_TYPE 0 loads the banner without those extras.
            assertNull(banner.adRequest.getNetworkExtrasBundle(AdMobAdapter::class.java))

            preferences.edit().putBoolean("ADS_ENABLED", false).commit()
            banner = launch(screen).findViewById<FrameLayout>(R.id.adView_container).getChildAt(0) as AdView
            // With ads off, the banner view is still there but no ad request is made.
            assertNull(banner.adRequest)
        }
    }

    @Test
    fun supportDialsAndMailsTheDeveloper() {
        // The user id given here must end up in the mail subject.
        val activity = launch(SupportActivity::class.java, Intent().putExtra("USER_ID", "user-7"))
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.call).performClick()
        val dial = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Dialing opens the dialer with the developer's number rather than placing the call.
        assertEquals(Uri.parse(activity.getString(R.string.developer_phone_uri)), dial.data)

        activity.findViewById<View>(R.id.mail).performClick()
        val chooser = shadow.nextStartedActivity
        // Mail goes through a chooser that wraps the send intent, which the test unwraps from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(activity.getString(R.string.developer_mail)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject is the heading string followed directly by the user id.
        assertEquals(activity.getString(R.string.developer_mail_heading) + "user-7", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
