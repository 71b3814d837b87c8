/*
 * Tests CleanupQueue's watchdog, SegmentedByteStringList's lookups and Base64Codec's alphabet.
 * Nodes given a timeout or an absolute deadline enter a shared queue, and a watchdog thread calls
 * trigger on each one whose time passes, earliest deadline first. exit reports whether that
 * happened. Once the queue stays empty for idleNanos the watchdog ends and head goes null, and the
 * next enter starts a new watchdog.
 */
package io.fenvotro

import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.withLock
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FenvotroTest {
  /**
   * Synchronized because trigger runs on the watchdog thread while the test thread reads the list.
   */
  private val fired = Collections.synchronizedList(mutableListOf<String>())

  private fun node(name: String, latch: CountDownLatch) = object : CleanupQueue() {
    override fun trigger() { fired += name; latch.countDown() }
  }

  @Test
  fun watchdogTriggersInDeadlineOrderAndEndsWhenIdle() {
    // Shortened to 50 ms so the watchdog ends soon after the queue empties. This is a shared
    // static.
    CleanupQueue.idleNanos = MILLISECONDS.toNanos(50)
    val latch = CountDownLatch(3)
    val late = node("late", latch).apply { timeout(200, MILLISECONDS) }
    val early = node("early", latch).apply { timeout(20, MILLISECONDS) }
    // The 100 ms deadline falls between the 20 ms and 200 ms timeouts, so this node fires second.
    val byDeadline = node("deadline", latch).apply { deadlineNanoTime(System.nanoTime() + MILLISECONDS.toNanos(100)) }
    val inTime = node("inTime", latch).apply { timeout(5, SECONDS) }
    late.enter(); early.enter(); byDeadline.enter(); inTime.enter()
    // Leaving long before its 5 s timeout gives false and no trigger, so only three nodes count
    // the latch down.
    assertFalse(inTime.exit())
    assertTrue(latch.await(5, SECONDS))
    assertEquals(listOf("early", "deadline", "late"), fired)
    assertTrue(early.exit())
    val end = System.nanoTime() + SECONDS.toNanos(5)
    // Polls under the queue's lock for up to five seconds until the idle watchdog has cleared
    // head.
    while (CleanupQueue.lock.withLock { CleanupQueue.head } != null && System.nanoTime() < end) Thread.sleep(10)
    assertNull(CleanupQueue.head)
    // A node entered after the watchdog ended starts a new one.
    val again = CountDownLatch(1)
    node("again", again).apply { timeout(10, MILLISECONDS) }.enter()
    assertTrue(again.await(5, SECONDS))
  }

  @Test
  fun listAnswersOnlyForByteStrings() {
    val a = "a".encodeUtf8()
    val list = SegmentedByteStringList(arrayOf(a, "b".encodeUtf8(), a), IntArray(3))
    assertEquals(3, list.size)
    assertEquals("b".encodeUtf8(), list[1])
    assertTrue(list.contains("a".encodeUtf8()))
    assertEquals(0, list.indexOf(a))
    assertEquals(2, list.lastIndexOf(a))
    assertEquals(-1, list.indexOf("c".encodeUtf8()))
    // A String with the same text is not a ByteString, so every lookup misses.
    assertFalse(list.contains("a"))
    assertEquals(-1, list.indexOf("a"))
    assertEquals(-1, list.lastIndexOf("a"))
  }

  @Test
  fun base64AlphabetIsStandard() {
    assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", String(Base64Codec.BASE64_ALPHABET))
  }
}
