// Stand-in for AndroidX's RecyclerView: a ViewGroup that tells its listeners when a child detaches.
package androidx.recyclerview.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

open class RecyclerView(context: Context) : ViewGroup(context) {
  @JvmField val childDetachListeners = ArrayList<(View) -> Unit>()

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

  companion object {
    @JvmStatic
    fun I(view: View) {
      (view.parent as RecyclerView).childDetachListeners.forEach { it(view) }
    }
  }
}
