// Stand-in for Play services' Task API.
package com.google.android.gms.tasks

abstract class Task<T> {
  abstract val isComplete: Boolean

  abstract val isSuccessful: Boolean

  abstract val result: T?

  abstract val exception: Exception?
}

fun interface OnCompleteListener<T> {
  fun onComplete(task: Task<T>)
}

fun interface OnSuccessListener<T> {
  fun onSuccess(result: T)
}

fun interface OnFailureListener {
  fun onFailure(e: Exception)
}
