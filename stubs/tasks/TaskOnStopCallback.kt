// Stand-in for Play services' TaskOnStopCallback: cancels task listeners when the activity stops.
package tasks

import apiinternal.LifecycleCallback
import apiinternal.LifecycleFragment
import java.lang.ref.WeakReference

class TaskOnStopCallback(fragment: LifecycleFragment) : LifecycleCallback() {
  @JvmField val listeners = ArrayList<WeakReference<ListenerEntry>>()

  init {
    fragment.addCallback("TaskOnStopCallback", this)
  }

  override fun onStop() = synchronized(listeners) {
    listeners.forEach { it.get()?.cancel() }
    listeners.clear()
  }
}
