// Stand-in for Play services' pending result: one that a status can fail.
package com.google.android.gms.common.api.internal

import com.google.android.gms.common.api.Status

open class BasePendingResult<R> {
  var failure: Status? = null
    private set

  /** Fails the result with the status unless it already failed. */
  fun y(status: Status) {
    if (failure == null) failure = status
  }
}
