/*
 * Parses a JSON list of Agent records from the fragment arguments and shows them in a
 * RecyclerView, using a single-column list or a grid depending on the column count. The host
 * activity must implement AgentListListener; onAttach stores it and onCreateView hands it to the
 * AgentAdapter. The expected order is newInstance, then onCreate to parse the arguments, then
 * onCreateView to build the adapter. Only after that can the host insert one agent at the top with
 * addAgent or replace the whole list with updateAgents.
 */
package com.fenmemex.calltaxi

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.ArrayList

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [AgentListFragment.AgentListListener] interface.
 */
class AgentListFragment : Fragment() {

    /**
     * A value of 1 or less gives a vertical list and any larger value gives a grid with that many
     * columns; getInt yields 0 when the key is missing.
     */
    private var columnCount = 1
    private var agentListString: String = ""
    private var myLocation: Location = Location("")

    /**
     * Set in onAttach, cleared in onDetach, and passed to the adapter when the view is built.
     */
    private var listener: AgentListListener? = null
    /**
     * Assigned only in onCreateView, and only when the inflated root is a RecyclerView. Calling
     * addAgent or updateAgents before that throws UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: AgentAdapter

    /**
     * This is the list given to the adapter; addAgent and updateAgents change it in place and then
     * notify the adapter.
     */
    private lateinit var agentList: ArrayList<Agent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)

            // The !! throws if the key is absent, but arguments built by newInstance always
            // contain it.
            agentListString = it.getString(ARG_AGENT_LIST)!!
            val taxiRange = it.getInt(ARG_TAXI_RANGE)
            val taxiType = it.getIntegerArrayList(ARG_TAXI_TYPE) as ArrayList<Int>
            val taxiFree = it.getInt(ARG_TAXI_FREE)
            val taxiTime = it.getInt(ARG_TAXI_TIME)

            // Missing coordinate keys read as 0.0.
            myLocation.latitude = it.getDouble(ARG_LOC_LAT)
            myLocation.longitude = it.getDouble(ARG_LOC_LON)
        }

        val gson= Gson()
        // The TypeToken subclass carries the generic ArrayList<Agent> type that Gson needs to
        // build Agent elements. Malformed JSON throws, and the catch substitutes an empty list so
        // agentList is still initialised.
        agentList = try {
            gson.fromJson(agentListString, AgentListTypeToken().type)

        } catch (e: Exception) {
            ArrayList<Agent>()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_agent_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {
                // For example, a columnCount of 3 gives a three-column grid, while 0 or 1 gives a
                // linear list.
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                listAdapter = AgentAdapter(agentList, listener, this.context)
                adapter = listAdapter
            }
        }

        return view
    }

    /**
     * Inserting at index 0 puts the newest agent first, and notifyItemInserted(0) updates only
     * that row rather than rebinding every row.
     */
    fun addAgent(agent: Agent) {
        agentList.add(0, agent)
        listAdapter.notifyItemInserted(0)
    }

    /**
     * Replaces the contents with mViewAgents in the same order, then calls notifyDataSetChanged
     * because any or all rows may differ.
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
        listAdapter.notifyDataSetChanged()
    }

    /**
     * If the host does not implement AgentListListener, attaching fails with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AgentListListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement AgentListListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the host activity; this fragment only passes it on to AgentAdapter.
     */
    interface AgentListListener {
        fun onAgentChosen(kind: Int, agent: Agent?)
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
         * Packing every value into the arguments Bundle lets the system restore them when it
         * re-creates the fragment through the no-argument constructor.
         */
        fun newInstance(
            columnCount: Int,
            agentList: String,
            taxiRange: Int,
            taxiTypes:
                ArrayList<Int>,
            taxiFree: Int,
            taxiTime: Int,
            lat: Double,
            lon: Double
        ) = AgentListFragment().apply {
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
