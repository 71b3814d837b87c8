// Stand-in for Play services' API internals: calls, listener keys, and the headless lifecycle fragments.
package apiinternal

import android.app.Activity
import androidx.fragment.app.Fragment
import api.ApiClient
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import tasks.PendingTask

fun interface RemoteCall {
  fun run(client: ApiClient, task: PendingTask<Any?>)
}

class ApiCallBuilder {
  @JvmField var autoResolve = false
  @JvmField var call: RemoteCall? = null
  @JvmField var methodKey = 0

  fun build(): RemoteCall = call!!
}

data class ListenerKey(val listener: Any, val type: String)

/**
 * This callback hears only stop, whereas Play services' LifecycleCallback also receives create,
 * start, resume, destroy and the other activity events.
 */
open class LifecycleCallback {
  open fun onStop() {}
}

interface LifecycleFragment {
  val callbacks: MutableMap<String, LifecycleCallback>

  fun <T : LifecycleCallback> findCallback(key: String, type: Class<T>): T? = callbacks[key]?.let(type::cast)

  fun addCallback(key: String, callback: LifecycleCallback) {
    callbacks[key] = callback
  }
}

class LifecycleFragmentImpl : android.app.Fragment(), LifecycleFragment {
  override val callbacks = HashMap<String, LifecycleCallback>()

  override fun onStop() {
    super.onStop()
    callbacks.values.forEach { it.onStop() }
  }

  companion object {
    @JvmField val instances = WeakHashMap<Activity, WeakReference<LifecycleFragmentImpl>>()
  }
}

class SupportLifecycleFragmentImpl : Fragment(), LifecycleFragment {
  override val callbacks = HashMap<String, LifecycleCallback>()

  override fun onStop() = callbacks.values.forEach { it.onStop() }

  companion object {
    @JvmField val instances = WeakHashMap<Activity, WeakReference<SupportLifecycleFragmentImpl>>()
  }
}
