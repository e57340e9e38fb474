/*
 * Checks KotlinVersion ordering and range checks, Pair equality, hashing and text, and that
 * SynchronizedLazyImpl runs its initializer only once when two threads ask for the value together.
 */
package e

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

class LibraryPiecesTest {
    @Test
    fun versionsOrderByTheirCodesAndRejectComponentsOutOfRange() {
        assertTrue(KotlinVersion(1, 3, 72) < KotlinVersion(1, 4, 0))
        // Parts compare major first: 2.0.0 beats even 1.255.255, the largest 1.x allowed, since
        // each part must lie in 0..255.
        assertTrue(KotlinVersion(2, 0, 0) > KotlinVersion(1, 255, 255))
        assertEquals(KotlinVersion.CURRENT, KotlinVersion(1, 3, 72))
        assertEquals("1.3.72", KotlinVersion.CURRENT.toString())
        assertThrows(IllegalArgumentException::class.java) { KotlinVersion(1, 256, 0) }
        assertThrows(IllegalArgumentException::class.java) { KotlinVersion(-1, 0, 0) }
    }

    @Test
    fun pairsCompareByBothParts() {
        assertEquals(Pair("a", 1), Pair("a", 1))
        assertEquals(Pair("a", 1).hashCode(), Pair("a", 1).hashCode())
        assertEquals(Pair(null, null), Pair(null, null))
        assertNotEquals(Pair("a", 1), Pair("a", 2))
        assertNotEquals(Pair("a", "b"), Pair("b", "a"))
        assertEquals("(a, b)", Pair("a", "b").toString())
    }

    @Test
    fun lazyValueIsComputedOnceAcrossThreads() {
        val runs = AtomicInteger()
        // The latch keeps the first initializer run waiting until both threads are started, so
        // they overlap; runs ending at 1 shows the other thread reused the result.
        val start = CountDownLatch(1)
        val lazy = SynchronizedLazyImpl<Int>({ start.await(); runs.incrementAndGet() }, null)
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        assertFalse(lazy.isInitialized())
        val threads = List(2) { Thread { lazy.value } }
        threads.forEach { it.start() }
        start.countDown()
        threads.forEach { it.join() }
        assertEquals(1, runs.get())
        assertEquals(1, lazy.value)
        assertEquals("1", lazy.toString())
    }
}
