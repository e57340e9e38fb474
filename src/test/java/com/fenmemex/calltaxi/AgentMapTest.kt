/*
 * Launches the main screen under Robolectric with three agents and checks the map fragment. It
 * covers one marker per agent with its position, title and icon, the first camera and the map
 * settings, and how marker and my-location presses move the camera. It also checks how
 * updateAgents redraws markers, and that an agent added before the map exists still gets a marker.
 */
package com.fenmemex.calltaxi

import android.Manifest
import android.content.Intent
import android.location.Location
import com.google.android.gms.maps.GoogleMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgentMapTest {
    /**
     * Only agents, range 3 and the user position 1.5, 2.5 are given; the other arguments take
     * MainActivity's defaults.
     */
    private fun extras() = Intent().putExtra("agent-list", agentsJson).putExtra("taxi-range", 3)
        .putExtra("loc-lat", 1.5).putExtra("loc-lon", 2.5)

    @Test
    fun markersForEachAgentAndCameraOnTheUser() {
        // Granted before launch, since the next test shows the my-location layer stays off without
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val map = launch(MainActivity::class.java, extras()).map()
        assertEquals(listOf("u1", "u2", "u3"), map.markers.map { it.tag })
        for ((i, marker) in map.markers.withIndex()) {
            // agentJson puts longitude at latitude + 1, so u2, the second marker, sits at 20.0,
            // 21.0.
            assertEquals(10.0 * (i + 1), marker.options.position.latitude, 0.0)
            assertEquals(10.0 * (i + 1) + 1, marker.options.position.longitude, 0.0)
            assertEquals(marker.tag, marker.options.title)
            assertNotNull(marker.options.icon.bitmap)
        }
        assertEquals(1.5, map.cameraPosition.target.latitude, 0.0)
        assertEquals(2.5, map.cameraPosition.target.longitude, 0.0)
        // The first camera centers on the user, not on an agent, at zoom 10.
        assertEquals(10f, map.cameraPosition.zoom)
        assertTrue(map.isMyLocationEnabled)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        assertTrue(map.isTrafficEnabled)
        assertTrue(map.uiSettings.flags.all { it })
    }

    @Test
    fun myLocationLayerNeedsThePermission() {
        assertFalse(launch(MainActivity::class.java, extras()).map().isMyLocationEnabled)
    }

    @Test
    fun markerPressMovesToTheAgentAndMyLocationLeavesTheCamera() {
        val map = launch(MainActivity::class.java, extras()).map()
        // true means the press is consumed, and the camera moves to u2 at latitude 20.0.
        assertTrue(map.onMarkerClickListener.onMarkerClick(map.markers[1]))
        assertEquals(20.0, map.cameraPosition.target.latitude, 0.0)
        // false leaves the button to the map's default handling, which here does not move the
        // camera off the agent.
        assertFalse(map.onMyLocationButtonClickListener.onMyLocationButtonClick())
        assertEquals(20.0, map.cameraPosition.target.latitude, 0.0)
    }

    @Test
    fun updateRedrawsMarkersAndMovesOnlyOnARangeChange() {
        val activity = launch(MainActivity::class.java, extras())
        val map = activity.map()
        val here = Location("").apply { latitude = 5.0; longitude = 6.0 }
        activity.mapFragment().updateAgents(arrayListOf(Agent("u7")), here, 3, ArrayList(), 0, 0)
        assertEquals(listOf("u7"), map.markers.map { it.tag })
        // The range stays 3, so the markers are replaced but the camera keeps the launch position.
        assertEquals(1.5, map.cameraPosition.target.latitude, 0.0)
        activity.mapFragment().updateAgents(arrayListOf(Agent("u7"), Agent("u8")), here, 4, ArrayList(), 0, 0)
        assertEquals(listOf("u7", "u8"), map.markers.map { it.tag })
        // The range goes from 3 to 4, so the camera moves to the passed location with zoom 7.
        assertEquals(5.0, map.cameraPosition.target.latitude, 0.0)
        assertEquals(7f, map.cameraPosition.zoom)
    }

    @Test
    fun agentAddedBeforeTheMapIsReadyGetsAMarker() {
        // Created, so the fragments hold their agents, but not started, so the map is not asked for yet.
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtras(extras())).create()
        val activity = controller.get()
        // The transaction from onCreate is committed asynchronously, so it is run now to let
        // mapFragment find the fragment by its tag.
        activity.supportFragmentManager.executePendingTransactions()
        activity.mapFragment().addAgent(Agent("u9"))
        controller.start().postCreate(null).resume().visible()
        // The added agent follows the three from the extras.
        assertEquals(listOf("u1", "u2", "u3", "u9"), activity.map().markers.map { it.tag })
    }
}
