/*
 * Opens any activity of the app by simple class name, with an optional agents file, and lets the
 * main looper run for a second. It then prints the visible views one line each, with id, class and
 * text.
 */
package com.fenmemex.calltaxi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start command: mvn -q test -Dtest=LaunchApp [-Dscreen=MainActivity] [-Dagents=agents.json]
 * opens that screen and prints each visible view's id and text, top to bottom.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        // An unknown name throws ClassNotFoundException; a class that is not an Activity fails
        // only once launch uses it.
        val screen = Class.forName("com.fenmemex.calltaxi." + System.getProperty("screen", "MainActivity"))
        val agents = System.getProperty("agents")?.let { File(it).readText() } ?: "[]"
        @Suppress("UNCHECKED_CAST")
        val activity = launch(screen as Class<Activity>, Intent().putExtra(AgentListFragment.ARG_AGENT_LIST, agents))
        // Runs tasks posted with delays of up to a second, so views filled in later are printed
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        println("== ${activity.javaClass.simpleName}")
        val views = ArrayList<View>()
        collect(activity.window.decorView, views)
        val location = IntArray(2)
        // Sorted by the top edge on screen; sortedBy is stable, so views at the same height keep
        // their tree order.
        for (view in views.sortedBy { view -> view.getLocationOnScreen(location); location[1] }) {
            val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else "-"
            val text = (view as? TextView)?.text ?: view.contentDescription ?: ""
            // Views with neither a resource id nor text are skipped, and newlines are escaped to
            // keep one line per view.
            if (id != "-" || text.isNotEmpty()) println("$id [${view.javaClass.simpleName}] " + text.toString().replace("\n", "\\n"))
        }
    }

    private fun collect(view: View, into: MutableList<View>) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }
}
