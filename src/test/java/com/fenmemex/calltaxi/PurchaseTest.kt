/*
 * Checks the ad-removal purchase screen against a BillingClient whose products and purchases the
 * tests set up. Without a purchase, ads stay on and a buy press answers with the purchase error. A
 * purchase, present at launch or delivered later, turns ads off and gets acknowledged.
 */
package com.fenmemex.calltaxi

import android.widget.Button
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val sku = "fenmemex.calltaxi.ads"
    private val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * An unset flag counts as ads on.
     */
    private fun adsEnabled() = preferences.getBoolean("ADS_ENABLED", true)

    private fun purchaseError() = RuntimeEnvironment.getApplication().getString(R.string.purchase_error)

    @Before
    fun emptyStore() = BillingClient.reset()

    @Test
    fun nothingBoughtKeepsAdsAndTheButtonAnswersUnpaid() {
        // Stored as off first, so the following check shows the screen turning ads back on when
        // nothing was bought.
        preferences.edit().putBoolean("ADS_ENABLED", false).commit()
        var activity = launch(SettingsPurchaseActivity::class.java)
        val button = activity.findViewById<Button>(R.id.buttonBuyAd)
        assertTrue(adsEnabled())
        assertTrue(button.isEnabled)
        button.performClick()
        // With no product to sell, a buy press ends in the purchase error toast.
        assertEquals(purchaseError(), ShadowToast.getTextOfLatestToast())

        BillingClient.addProduct(sku, "No ads", "1.00 EUR")
        activity = launch(SettingsPurchaseActivity::class.java)
        assertEquals("No ads", activity.findViewById<TextView>(R.id.textAdName).text.toString())
        assertEquals("1.00 EUR", activity.findViewById<TextView>(R.id.textAdPrice).text.toString())
        // Cleared so the next check sees only the toast from this press.
        ShadowToast.reset()
        activity.findViewById<Button>(R.id.buttonBuyAd).performClick()
        assertEquals(purchaseError(), ShadowToast.getTextOfLatestToast())
        // Listing a product buys nothing, so ads stay on.
        assertTrue(adsEnabled())
    }

    @Test
    fun aRecordedPurchaseTurnsAdsOffAndIsAcknowledged() {
        val purchase = BillingClient.recordPurchase(sku)
        val activity = launch(SettingsPurchaseActivity::class.java)
        assertFalse(adsEnabled())
        assertFalse(activity.findViewById<Button>(R.id.buttonBuyAd).isEnabled)
        // Recorded before launch, the purchase is found at start-up, so the button is disabled and
        // the purchase is acknowledged.
        assertTrue(purchase.isAcknowledged)
    }

    @Test
    fun purchaseUpdatesTurnAdsOffOrShowTheError() {
        val activity = launch(SettingsPurchaseActivity::class.java)
        val purchase = BillingClient.recordPurchase(sku)
        activity.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(purchase))
        assertFalse(adsEnabled())
        assertTrue(purchase.isAcknowledged)
        // A canceled update with no purchases shows the error.
        activity.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null)
        assertEquals(purchaseError(), ShadowToast.getTextOfLatestToast())
    }
}
