// Stand-in for WorkManager's constraint controller: passes the tracked state to its callback.
package controllers

class StateController<T>(val callback: ((T?) -> Unit)?) {
  var currentValue: T? = null

  fun updateCallback(callback: ((T?) -> Unit)?, value: T?) {
    callback?.invoke(value)
  }
}
