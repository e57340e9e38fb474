/*
 * Shows agents as coloured text bubbles on a Google map, with the camera centred on the user's
 * location and the zoom derived from the taxi range. onCreate parses the agents JSON and the
 * location from the arguments, and onCreateView requests the map asynchronously. Until onMapReady
 * runs, mapReady is false, so the camera and marker methods only record state. onMapReady then
 * replays that state by moving the camera to myLocation and drawing agentList. The host changes
 * the view through addAgent, updateAgents and updateLocation, and marker taps and my-location
 * button presses are reported back through AgentMapListener.
 */
package com.fenmemex.calltaxi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.maps.android.ui.IconGenerator
import java.util.ArrayList
import java.util.Calendar

/**
 * Use the [AgentMapFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AgentMapFragment : Fragment(), OnMapReadyCallback {
    private var columnCount = 1
    private var agentListString: String = ""

    private var listener: AgentMapListener? = null

    private lateinit var agentList: ArrayList<Agent>
    /**
     * This is the latest camera target. moveCamera overwrites it even before the map is ready, so
     * onMapReady centres on the most recent location.
     */
    private var myLocation: Location = Location("")
    /**
     * Defaults to 2 until the arguments are read. It sets the zoom in moveCamera, and updateAgents
     * compares against it to decide whether the camera moves.
     */
    private var taxiRange = 2

    /**
     * Guards every use of mMap, because reading the lateinit mMap before onMapReady assigns it
     * would throw.
     */
    private var mapReady = false
    private lateinit var mMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)

            // The !! throws if the key is absent; newInstance always supplies it.
            agentListString = it.getString(ARG_AGENT_LIST)!!
            taxiRange = it.getInt(ARG_TAXI_RANGE)
            val taxiType = it.getIntegerArrayList(ARG_TAXI_TYPE) as ArrayList<Int>
            val taxiFree = it.getInt(ARG_TAXI_FREE)
            val taxiTime = it.getInt(ARG_TAXI_TIME)

            myLocation.latitude = it.getDouble(ARG_LOC_LAT)
            myLocation.longitude = it.getDouble(ARG_LOC_LON)
        }

        val gson= Gson()
        // Malformed JSON makes Gson throw, and the catch falls back to an empty list so agentList
        // is always initialised.
        agentList = try {
            gson.fromJson(
                agentListString,
                AgentMapTypeToken().type
            )

        } catch (e: Exception) {
            ArrayList<Agent>()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        // The map is a child fragment declared in fragment_map. The cast throws if the layout has
        // no SupportMapFragment with this id, and getMapAsync later calls onMapReady on this
        // fragment.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        mapFragment.getMapAsync(this)

        return view
    }

    private fun moveCamera(location: Location) {
        myLocation = location
        // This LatLng shadows the location parameter for the rest of the method.
        val location = LatLng(location.latitude, location.longitude)
        val position = CameraPosition.Builder().apply {
            target(location)
            // Each unit of range zooms out three levels. For example, range 2 gives 19 - 6 = 13,
            // and range 3 gives 10.
            zoom(19f - taxiRange * 3f)
            bearing(0f)
            tilt(0f)
        }.build()

        // Before the map is ready the position is dropped, but the location is kept above, so
        // onMapReady moves the camera there.
        if (mapReady) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }

    /**
     * Appends the agent to the end of the list. Before the map is ready no marker is drawn, but
     * the agent stays in agentList and appears when onMapReady calls addMarkers.
     */
    fun addAgent(agent: Agent) {
        agentList.add(agent)
        addMarker(agent)
    }

    /**
     * Unlike updateAgents, this recentres the camera on every call, whatever the range.
     */
    fun updateLocation(myLocation: Location) {
        moveCamera(myLocation)
    }

    /**
     * Replaces the agents in the same order and redraws every marker. The camera moves only when
     * the range changes: going from 2 to 3 recentres on myLocation and zooms from 13 to 10. With
     * the same range the camera stays put, even if myLocation differs.
     */
    fun updateAgents(
        mViewAgents: ArrayList<Agent>,
        myLocation: Location,
        taxiRange: Int,
        taxiTypes: ArrayList<Int>,
        taxiFree: Int,
        taxiTime: Int
    ) {
        agentList.clear()
        for (i in mViewAgents.indices) {
            agentList.add(i, mViewAgents[i])
        }
        if (this.taxiRange != taxiRange) {
            this.taxiRange = taxiRange
            moveCamera(myLocation)
        }
        addMarkers(agentList)
    }

    /**
     * Adds one marker without clearing the existing ones; the body matches the per-agent loop in
     * addMarkers. Before the map is ready it does nothing.
     */
    private fun addMarker(agent: Agent) {
        if (mapReady) {
            // The cutoff is 24 hours before now. An agent modified 3 hours ago falls after it and
            // shows a time, while one modified 2 days ago shows a date.
            val calendar = Calendar.getInstance().apply {
                this.add(Calendar.HOUR, -24)
            }

            val agentLatLng = LatLng(agent.latitude, agent.longitude)
            val agentLocation = Location("")
            agentLocation.latitude = agent.latitude
            agentLocation.longitude = agent.longitude
            val updateTime = Calendar.getInstance().apply {
                timeInMillis = agent.modified
            }

            // The label has three lines: taxi number, name, then the time or date. textAlignment
            // only exists from API 17, so centring is applied only there.
            val textView = TextView(context).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    this.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
                text = if (updateTime.after(calendar)) {
                    agent.taxiNumber.toString() + "\n" + agent.name.toString() + "\n " + DateFormatter.INSTANCE.formatTime(requireContext(), updateTime)
                } else {
                    agent.taxiNumber.toString() + "\n" + agent.name + "\n " + DateFormatter.INSTANCE.formatDate(requireContext(), updateTime)
                }
            }
            // IconGenerator renders the TextView into a bubble bitmap, green for a free agent and
            // red for a busy one.
            val iconGenerator = IconGenerator(context)
            if (!agent.busy) {
                iconGenerator.setColor(resources.getColor(R.color.freeGreenAlpha))
            } else
                if (agent.busy) {
                    iconGenerator.setColor(resources.getColor(R.color.busyRedAlpha))
            }

            iconGenerator.setContentView(textView)
            val icon = iconGenerator.makeIcon()

            // Both the title and the tag hold userId; the click listener reads the tag to find the
            // matching agent.
            val markerOptions = MarkerOptions()
                .position(agentLatLng)
                .title(agent.userId)
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
            val marker = mMap.addMarker(markerOptions)!!
            marker.tag = agent.userId
        }
    }

    /**
     * mMap.clear removes every marker and overlay first, so repeated calls redraw the list instead
     * of stacking duplicate markers.
     */
    private fun addMarkers(list: ArrayList<Agent>) {
        if (mapReady) {
            mMap.clear()
            val calendar = Calendar.getInstance().apply {
                this.add(Calendar.HOUR, -24)
            }

            // toList iterates a copy, so changes to the passed list during the loop cannot break
            // the iteration.
            for (agent in list.toList()) {
                val agentLatLng = LatLng(agent.latitude, agent.longitude)
                val agentLocation = Location("")
                agentLocation.latitude = agent.latitude
                agentLocation.longitude = agent.longitude
                val updateTime = Calendar.getInstance().apply {
                    timeInMillis = agent.modified
                }

                val textView = TextView(context).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        this.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    text = if (updateTime.after(calendar)) {
                        agent.taxiNumber.toString() + "\n" + agent.name.toString() + "\n " + DateFormatter.INSTANCE.formatTime(requireContext(), updateTime)
                    } else {
                        agent.taxiNumber.toString() + "\n" + agent.name + "\n " + DateFormatter.INSTANCE.formatDate(requireContext(), updateTime)
                    }
                }
                val iconGenerator = IconGenerator(context)
                if (!agent.busy) {
                    iconGenerator.setColor(resources.getColor(R.color.freeGreenAlpha))
                } else
                    if (agent.busy) {
                        iconGenerator.setColor(resources.getColor(R.color.busyRedAlpha))
                    }

                iconGenerator.setContentView(textView)
                val icon = iconGenerator.makeIcon()

                val markerOptions = MarkerOptions()
                    .position(agentLatLng)
                    .title(agent.userId)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
                val marker = mMap.addMarker(markerOptions)!!
                marker.tag = agent.userId

            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        // Enabling the my-location layer without the location permission throws SecurityException,
        // so it is enabled only when fine location is already granted. No permission request is
        // made here.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }
        googleMap.k(true)
        val uiSettings = googleMap.uiSettings
        uiSettings.e(true)
        uiSettings.c(true)
        uiSettings.b(true)
        uiSettings.d(true)
        uiSettings.f(true)

        // mMap and mapReady must be set before moveCamera and addMarkers, which check mapReady. In
        // the opposite order both calls would do nothing, and the stored location and agents would
        // not appear.
        this.mMap = googleMap
        this.mapReady = true
        moveCamera(myLocation)
        addMarkers(agentList)

        // Looks up the first agent whose userId equals the marker tag and reports it with kind 1;
        // if none matches, nothing is reported. Returning true consumes the tap, so the map skips
        // its default info window and centring.
        mMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                val id = marker.tag
                for (item in agentList) {
                    if (item.userId == id) {
                        listener?.onMapAgentChosen(1, item)
                        break
                    }
                }
                return true
            }
        })

        // Reports kind 0 with no agent. Returning false still lets the map perform its default
        // move to the user's location.
        mMap.setOnMyLocationButtonClickListener(object : GoogleMap.OnMyLocationButtonClickListener {
            override fun onMyLocationButtonClick(): Boolean {
                listener?.onMapAgentChosen(0, null)
                return false
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement AgentMapListener, attaching fails with a
        // RuntimeException.
        if (context is AgentMapListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement AgentMapListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // After detach the listener?. calls in the map listeners do nothing.
        listener = null
    }

    interface AgentMapListener {
        fun onMapAgentChosen(kind: Int, agent: Agent?)
    }

    companion object {
        const val ARG_COLUMN_COUNT = "column-count"
        const val ARG_AGENT_LIST = "agent-list"
        const val ARG_TAXI_RANGE = "taxi-range"
        const val ARG_TAXI_TYPE = "taxi-type"
        const val ARG_TAXI_FREE = "taxi-free"
        const val ARG_TAXI_TIME = "taxi-time"
        const val ARG_LOC_LAT = "loc-lat"
        const val ARG_LOC_LON = "loc-lon"

        /**
         * The arguments Bundle lets the system restore these values when it re-creates the
         * fragment through the no-argument constructor.
         */
        fun newInstance(
            columnCount: Int,
            agentList: String,
            taxiRange: Int,
            taxiTypes: ArrayList<Int>,
            taxiFree: Int,
            taxiTime: Int,
            lat: Double,
            lon: Double
        ) = AgentMapFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_COLUMN_COUNT, columnCount)

                putString(ARG_AGENT_LIST, agentList)
                putInt(ARG_TAXI_RANGE, taxiRange)
                putIntegerArrayList(ARG_TAXI_TYPE, taxiTypes)
                putInt(ARG_TAXI_FREE, taxiFree)
                putInt(ARG_TAXI_TIME, taxiTime)
                putDouble(ARG_LOC_LAT, lat)
                putDouble(ARG_LOC_LON, lon)
            }
        }
    }
}
