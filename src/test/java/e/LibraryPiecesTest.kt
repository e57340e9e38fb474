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
        assertTrue(b_2(1, 3, 72) < b_2(1, 4, 0))
        assertTrue(b_2(2, 0, 0) > b_2(1, 255, 255))
        assertEquals(b_2.u, b_2(1, 3, 72))
        assertEquals("1.3.72", b_2.u.toString())
        assertThrows(IllegalArgumentException::class.java) { b_2(1, 256, 0) }
        assertThrows(IllegalArgumentException::class.java) { b_2(-1, 0, 0) }
    }

    @Test
    fun pairsCompareByBothParts() {
        assertEquals(g("a", 1), g("a", 1))
        assertEquals(g("a", 1).hashCode(), g("a", 1).hashCode())
        assertEquals(g(null, null), g(null, null))
        assertNotEquals(g("a", 1), g("a", 2))
        assertNotEquals(g("a", "b"), g("b", "a"))
        assertEquals("(a, b)", g("a", "b").toString())
    }

    @Test
    fun lazyValueIsComputedOnceAcrossThreads() {
        val runs = AtomicInteger()
        val start = CountDownLatch(1)
        val lazy = h<Int>({ start.await(); runs.incrementAndGet() }, null)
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
