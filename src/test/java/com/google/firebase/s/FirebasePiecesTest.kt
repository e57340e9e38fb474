/*
 * Builds a small Firebase ComponentRuntime by hand and checks what its heartbeat and user-agent
 * pieces return, and HeartBeatInfoStorage on its own. runtime() supplies the application Context,
 * the components of this package's d_2 and of the d_2 imported as UserAgent, and two
 * LibraryVersion entries in one set, with no registrars; its Executor runs each task at once on
 * the calling thread.
 */
package com.google.firebase.s

import android.content.Context
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.v.GlobalLibraryVersionRegistrar
import com.google.firebase.v.KotlinDetector
import com.google.firebase.v.LibraryVersion
import com.google.firebase.v.UserAgentPublisher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor
import com.google.firebase.v.d_2 as UserAgent

@RunWith(RobolectricTestRunner::class)
class FirebasePiecesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun runtime() = ComponentRuntime(Executor { it.run() }, emptyList(),
        Component.of(context, Context::class.java), d_2.component(), UserAgent.component(),
        Component.intoSet(LibraryVersion("x", "1"), LibraryVersion::class.java),
        Component.intoSet(LibraryVersion("y", "2"), LibraryVersion::class.java))

    @Test
    fun heartbeatsOfATagAndTheGlobalOneAreDueOncePerDay() {
        // The first call for a tag is expected to give COMBINED, whose code is 3; repeating that
        // tag gives NONE, and a new tag gives SDK alone.
        val heartbeats = runtime().get(f::class.java)
        assertEquals(f.HeartBeat.COMBINED, heartbeats.getHeartBeatCode("tag-a"))
        assertEquals(f.HeartBeat.NONE, heartbeats.getHeartBeatCode("tag-a"))
        assertEquals(f.HeartBeat.SDK, heartbeats.getHeartBeatCode("tag-b"))
        assertEquals(3, f.HeartBeat.COMBINED.code)
    }

    @Test
    fun storageFindsAHeartbeatDueAgainAfter24Hours() {
        val storage = HeartBeatInfoStorage.getInstance(context)
        // A day is 86,400,000 ms; the false answer at 1000 + day - 1 is expected to leave the last
        // send at 1000, so 1000 + day is due again. The global time is kept apart from tag t.
        val day = 24 * 60 * 60 * 1000L
        assertTrue(storage.shouldSendSdkHeartBeat("t", 1000))
        assertFalse(storage.shouldSendSdkHeartBeat("t", 1000 + day - 1))
        assertTrue(storage.shouldSendSdkHeartBeat("t", 1000 + day))
        assertTrue(storage.shouldSendGlobalHeartBeat(1000))
        assertFalse(storage.shouldSendGlobalHeartBeat(1000 + day - 1))
        assertTrue(storage.shouldSendGlobalHeartBeat(1000 + day))
    }

    @Test
    fun userAgentJoinsRecordsAndAppendsRuntimeRecords() {
        val publisher = runtime().get(UserAgentPublisher::class.java)
        // Both records, joined by one space in either order: 3 + 1 + 3 = 7 characters.
        assertEquals(setOf("x/1", "y/2"), publisher.userAgent.split(" ").toSet())
        assertEquals(7, publisher.userAgent.length)
        GlobalLibraryVersionRegistrar.getInstance().registerVersion(LibraryVersion("z", "3"))
        assertTrue(publisher.userAgent.endsWith(" z/3"))
        assertEquals("1.3.72", KotlinDetector.detectVersion())
    }
}
