// Stand-in for Firebase's executors: background (a), lite (b) and blocking (c) pools, made on first use.
package com.google.firebase.concurrent

import providers.ValueProvider
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ExecutorsRegistrar {
  private fun pool(threads: Int): ValueProvider<ScheduledExecutorService> {
    val pool = lazy { Executors.newScheduledThreadPool(threads) }
    return ValueProvider { pool.value }
  }

  val a = pool(4)
  val b = pool(2)
  val c = pool(8)
}
