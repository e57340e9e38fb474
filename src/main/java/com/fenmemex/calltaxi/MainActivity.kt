/*
 * Hosts a map fragment and a list fragment that both start from the same launch extras, and sends
 * an agent picked in either one to the map, which recenters on that agent's coordinates. onCreate
 * reads the extras once and adds both fragments under MAP_TAG and LIST_TAG. showOnMap later finds
 * the map by that tag. The menu starts the settings, sign-in and support screens. Only sign-in
 * returns a result, which is shown as a toast.
 */
package com.fenmemex.calltaxi

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.firebase.auth.FirebaseAuth

/**
 * The start: shows the agents on the map and in the list, both built from this activity's
 * launching intent, and opens the settings, sign-in and support screens from its menu.
 */
class MainActivity : AppCompatActivity(), AgentListFragment.AgentListListener,
    AgentMapFragment.AgentMapListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Runs only on a fresh start: after recreation the fragment manager restores both
        // fragments under their tags, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // A launch without extras gets an empty bundle, so every value falls back: one column,
            // an empty JSON array of agents, range 2, no types, and 0 for the free flag, the time
            // and both coordinates.
            val extras = intent.extras ?: Bundle()
            val columnCount = extras.getInt(AgentListFragment.ARG_COLUMN_COUNT, 1)
            val agentList = extras.getString(AgentListFragment.ARG_AGENT_LIST, "[]")
            val taxiRange = extras.getInt(AgentListFragment.ARG_TAXI_RANGE, 2)
            val taxiTypes = extras.getIntegerArrayList(AgentListFragment.ARG_TAXI_TYPE) ?: ArrayList()
            val taxiFree = extras.getInt(AgentListFragment.ARG_TAXI_FREE)
            val taxiTime = extras.getInt(AgentListFragment.ARG_TAXI_TIME)
            val lat = extras.getDouble(AgentListFragment.ARG_LOC_LAT)
            val lon = extras.getDouble(AgentListFragment.ARG_LOC_LON)
            // Both fragments get identical arguments, so the map and the list start from the same
            // agents and position.
            supportFragmentManager.beginTransaction()
                .add(R.id.map_container, AgentMapFragment.newInstance(
                    columnCount, agentList, taxiRange, taxiTypes, taxiFree, taxiTime, lat, lon), MAP_TAG)
                .add(R.id.list_container, AgentListFragment.newInstance(
                    columnCount, agentList, taxiRange, taxiTypes, taxiFree, taxiTime, lat, lon), LIST_TAG)
                .commit()
        }
    }

    override fun onAgentChosen(kind: Int, agent: Agent?) {
        showOnMap(agent)
    }

    // Kind 0 without an agent is the map's my-location button: the map's own behaviour runs.
    override fun onMapAgentChosen(kind: Int, agent: Agent?) {
        showOnMap(agent)
    }

    private fun showOnMap(agent: Agent?) {
        // A pick with no agent changes nothing here.
        if (agent == null) return
        // The location carries only the agent's coordinates, and if no fragment has MAP_TAG the
        // update is skipped.
        val location = Location("")
        location.latitude = agent.latitude
        location.longitude = agent.longitude
        (supportFragmentManager.findFragmentByTag(MAP_TAG) as AgentMapFragment?)?.updateLocation(location)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> startActivity(Intent(this, SettingsListActivity::class.java))
            R.id.action_sign_in -> startActivityForResult(Intent(this, SignInActivity::class.java), SIGN_IN)
            // Support receives the signed-in user's uid, or the literal text "null" when nobody is
            // signed in.
            R.id.action_support -> startActivity(Intent(this, SupportActivity::class.java)
                .putExtra("USER_ID", FirebaseAuth.getInstance().currentUser?.uid ?: "null"))
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the three known items as handled; other ids go to the superclass.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getStringExtra("Result")
        // The toast shows for the sign-in request whenever the returned intent carries a Result
        // string, whatever the result code.
        if (requestCode == SIGN_IN && result != null) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val MAP_TAG = "map"
        const val LIST_TAG = "list"
        /**
         * Request code that onActivityResult matches to pick out the sign-in result.
         */
        private const val SIGN_IN = 10
    }
}
