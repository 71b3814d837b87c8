// Stand-in for Play services' Task API.
package com.google.android.gms.tasks

abstract class Task<T> {
  abstract val isComplete: Boolean

  abstract val isSuccessful: Boolean

  abstract val result: T?

  abstract val exception: Exception?

  /** getResult: a failed task throws its failure wrapped, an unfinished one IllegalStateException. */
  fun h(): T? {
    check(isComplete) { "Task is not yet complete" }
    exception?.let { throw RuntimeExecutionException(it) }
    return result
  }
}

class RuntimeExecutionException(cause: Throwable) : RuntimeException(cause)

fun interface OnCompleteListener<T> {
  fun onComplete(task: Task<T>)
}

fun interface OnSuccessListener<T> {
  fun onSuccess(result: T)
}

fun interface OnFailureListener {
  fun onFailure(e: Exception)
}
