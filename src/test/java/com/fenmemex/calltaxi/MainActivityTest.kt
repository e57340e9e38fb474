/*
 * Holds shared helpers and the tests for the main screen. launch builds any activity through its
 * full start-up, agentJson and agentsJson supply three agents with fixed fields, and map and rows
 * reach the map and the measured agent list. The tests check each row's text, icon and status
 * color, and that taps on a row move the map. They also check that addAgent and updateAgents
 * change the rows, that unparseable agents yield nothing, and the screens and sign-in toast behind
 * the menu.
 */
package com.fenmemex.calltaxi

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * Runs every task already queued on the main looper, such as map callbacks and list updates.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun <T : Activity> launch(screen: Class<T>, extras: Intent = Intent()): T {
    // setup drives create, start, post-create, resume and visible, and the extras are copied onto
    // an intent for screen.
    val activity = Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get()
    idle()
    return activity
}

/**
 * Longitude is always latitude + 1 and modified is in milliseconds, which the row and marker
 * checks rely on.
 */
fun agentJson(id: String, number: String, name: String, type: Int, busy: Boolean, lat: Double, modified: Long) =
    """{"userId":"$id","taxiNumber":"$number","name":"$name","type":$type,"busy":$busy,"latitude":$lat,"longitude":${lat + 1},"modified":$modified}"""

/**
 * Computed once when the file's values are first used, so every test shares the same timestamps.
 */
val hourAgo = System.currentTimeMillis() - 3_600_000
/**
 * 3 * 86_400_000 is 259,200,000, still within Int, before it is subtracted from the Long time.
 */
val threeDaysAgo = System.currentTimeMillis() - 3 * 86_400_000
/**
 * u1 is busy and recent, u2 is free and three days old, and u3 is free and recent with type 99;
 * their latitudes are 10, 20 and 30.
 */
val agentsJson = "[" + agentJson("u1", "T-1", "Ann", 1, true, 10.0, hourAgo) + "," +
    agentJson("u2", "T-2", "Bob", 5, false, 20.0, threeDaysAgo) + "," +
    agentJson("u3", "T-3", "Cid", 99, false, 30.0, hourAgo) + "]"

/**
 * The cast fails when no fragment carries MAP_TAG.
 */
fun MainActivity.mapFragment() = supportFragmentManager.findFragmentByTag(MainActivity.MAP_TAG) as AgentMapFragment

fun MainActivity.map(): GoogleMap {
    var map: GoogleMap? = null
    (mapFragment().childFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment).getMapAsync { map = it }
    // getMapAsync delivers through the looper, so map stays null until idle runs, and !! then
    // throws if it never arrived.
    idle()
    return map!!
}

// Lays the list out tall enough for every row.
fun MainActivity.rows(): RecyclerView = findViewById<RecyclerView>(R.id.list).apply {
    // An exact measure of 1000 by 5000 pixels gives every row a child view that getChildAt can
    // reach.
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 5000)
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun main(json: String = agentsJson) = launch(MainActivity::class.java, Intent()
        .putExtra("agent-list", json).putExtra("taxi-range", 3).putExtra("loc-lat", 1.5).putExtra("loc-lon", 2.5))

    /**
     * row is a child index, which matches the adapter position only while every row is laid out.
     */
    private fun label(list: RecyclerView, row: Int) = list.getChildAt(row).findViewById<TextView>(R.id.label).text.toString()

    @Test
    fun listShowsAgentsInOrderWithIconStatusAndTime() {
        val activity = main()
        val list = activity.rows()
        assertEquals(3, list.childCount)
        // Expected drawable resource ids for the three agents, compared with createdFromResId.
        val icons = listOf(2131230811, 2131230936, 2131230838)
        val busy = listOf(true, false, false)
        val names = listOf("Ann", "Bob", "Cid")
        val times = listOf(hourAgo, threeDaysAgo, hourAgo)
        for (row in 0..2) {
            val view = list.getChildAt(row)
            assertEquals("T-${row + 1}", label(list, row))
            assertEquals(icons[row], shadowOf(view.findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
            val time = Calendar.getInstance().apply { timeInMillis = times[row] }
            // The three-day-old u2 expects a date, while the hour-old agents expect a time of day.
            val shown = if (row == 1) DateFormatter.INSTANCE.formatDate(activity, time) else DateFormatter.INSTANCE.formatTime(activity, time)
            val status = if (busy[row]) "busy" else "free"
            // The subtext is the name, then the status and time, with each line ending in a
            // newline.
            assertEquals("${names[row]}\n$status on $shown\n", view.findViewById<TextView>(R.id.subtext).text.toString())
            val color = if (busy[row]) R.color.busyRed else R.color.freeGreen
            val background = view.findViewById<ImageButton>(R.id.actionButton3).background as GradientDrawable
            // The third button's background is busyRed for busy agents and freeGreen for free
            // ones.
            assertEquals(activity.getColor(color), background.color!!.defaultColor)
        }
    }

    @Test
    fun tapsOnARowMoveTheMapToThatAgent() {
        val activity = main()
        val list = activity.rows()
        val map = activity.map()
        // Each row is tapped on a different view, the card or the second or third button, and each
        // tap must move the camera to that agent at zoom 10.
        for ((row, id) in listOf(0 to R.id.cv, 1 to R.id.actionButton2, 2 to R.id.actionButton3)) {
            val view = list.getChildAt(row)
            (if (id == R.id.cv) view else view.findViewById(id)).performClick()
            assertEquals(10.0 * (row + 1), map.cameraPosition.target.latitude, 0.0)
            assertEquals(10.0 * (row + 1) + 1, map.cameraPosition.target.longitude, 0.0)
            assertEquals(10f, map.cameraPosition.zoom)
        }
    }

    @Test
    fun addAndUpdateAgentsChangeTheRows() {
        val activity = main()
        val fragment = activity.supportFragmentManager.findFragmentByTag(MainActivity.LIST_TAG) as AgentListFragment
        fragment.addAgent(Agent("u9").apply { taxiNumber = "T-9"; name = "New" })
        var list = activity.rows()
        assertEquals(4, list.adapter!!.itemCount)
        // The new agent is expected first, ahead of the three from the extras.
        assertEquals("T-9", label(list, 0))
        fragment.updateAgents(arrayListOf(Agent("u8").apply { taxiNumber = "T-8" }), Location(""), 3, ArrayList(), 0, 0)
        list = activity.rows()
        // updateAgents replaces the whole list, so only u8 remains.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("T-8", label(list, 0))
    }

    @Test
    fun unparseableAgentsGiveAnEmptyList() {
        val activity = main("not json")
        // Text that is not JSON yields no rows and no markers instead of a crash.
        assertEquals(0, activity.rows().adapter!!.itemCount)
        assertEquals(0, activity.map().markers.size)
    }

    @Test
    fun menuStartsEachScreenAndShowsTheSignInResult() {
        val activity = main()
        val shadow = shadowOf(activity)
        shadow.clickMenuItem(R.id.action_settings)
        assertEquals(SettingsListActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        shadow.clickMenuItem(R.id.action_support)
        val support = shadow.nextStartedActivity
        assertEquals(SupportActivity::class.java.name, support.component!!.className)
        // Uses the same fallback as MainActivity: the uid, or the text "null" when there is no
        // user.
        assertEquals(FirebaseAuth.getInstance().currentUser?.uid ?: "null", support.getStringExtra("USER_ID"))
        shadow.clickMenuItem(R.id.action_sign_in)
        val signIn = shadow.nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, signIn.intent.component!!.className)
        // receiveResult delivers the result under the request code used by startActivityForResult,
        // so MainActivity's SIGN_IN check matches.
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("Result", "Signed in"))
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast())
    }
}
