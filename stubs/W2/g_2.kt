// Stand-in for Play services' TaskCompletionSource as the API manager holds it.
package W2

import tasks.PendingTask

class g_2 {
  @JvmField val task = PendingTask<Any?>()

  /** Fails the task unless it is complete; says whether it did. */
  fun b(e: Exception): Boolean {
    if (task.isComplete) return false
    task.setException(e)
    return true
  }
}
