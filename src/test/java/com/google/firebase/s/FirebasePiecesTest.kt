package com.google.firebase.s

import android.content.Context
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.v.e_2
import com.google.firebase.v.i
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor
import com.google.firebase.v.d_2 as UserAgent
import com.google.firebase.v.f as Version
import com.google.firebase.v.g as Record

@RunWith(RobolectricTestRunner::class)
class FirebasePiecesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun runtime() = ComponentRuntime(Executor { it.run() }, emptyList(),
        Component.of(context, Context::class.java), d_2.b(), UserAgent.b(),
        Component.intoSet(Record("x", "1"), Record::class.java), Component.intoSet(Record("y", "2"), Record::class.java))

    @Test
    fun heartbeatsOfATagAndTheGlobalOneAreDueOncePerDay() {
        val heartbeats = runtime().get(f::class.java)
        assertEquals(f.a_2.COMBINED, heartbeats.a("tag-a"))
        assertEquals(f.a_2.NONE, heartbeats.a("tag-a"))
        assertEquals(f.a_2.SDK, heartbeats.a("tag-b"))
        assertEquals(3, f.a_2.COMBINED.b())
    }

    @Test
    fun storageFindsAHeartbeatDueAgainAfter24Hours() {
        val storage = g.a(context)
        val day = 24 * 60 * 60 * 1000L
        assertTrue(storage.d("t", 1000))
        assertFalse(storage.d("t", 1000 + day - 1))
        assertTrue(storage.d("t", 1000 + day))
        assertTrue(storage.c(1000))
        assertFalse(storage.c(1000 + day - 1))
        assertTrue(storage.c(1000 + day))
    }

    @Test
    fun userAgentJoinsRecordsAndAppendsRuntimeRecords() {
        val userAgent = runtime().get(i::class.java)
        assertEquals(setOf("x/1", "y/2"), userAgent.a().split(" ").toSet())
        assertEquals(7, userAgent.a().length)
        e_2.a().c(Record("z", "3"))
        assertTrue(userAgent.a().endsWith(" z/3"))
        assertEquals("1.3.72", Version.a())
    }
}
