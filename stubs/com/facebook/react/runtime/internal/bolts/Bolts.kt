// Stand-in for the bolts tasks React Native's runtime uses.
package com.facebook.react.runtime.internal.bolts

import java.util.concurrent.Callable

class Task<T> {
  var result: T? = null
  var error: Exception? = null
  var isCompleted = false

  companion object {
    /** Runs the callable into the source, its exception as the error. */
    fun <T> b(callable: Callable<T>, source: TaskCompletionSource<T>) {
      try {
        source.setResult(callable.call())
      } catch (e: Exception) {
        source.setError(e)
      }
    }
  }
}

class TaskCompletionSource<T> {
  val task = Task<T>()

  fun setResult(result: T) = complete { task.result = result }

  fun setError(e: Exception) = complete { task.error = e }

  private fun complete(set: () -> Unit) = synchronized(task) {
    check(!task.isCompleted) { "Cannot set the result of a completed task." }
    set()
    task.isCompleted = true
  }
}
