// Stand-in for React Native's UIManagerHelper, ThemedReactContext and ViewGroupDrawingOrderHelper.
package com.facebook.react.uimanager

import android.content.Context
import android.view.View
import com.facebook.react.bridge.ReactContext

class ThemedReactContext(base: Context, @JvmField val surfaceId: Int) : ReactContext(base)

object UIManagerHelper {
  /** The surface of a view's context; -1 outside a surface. */
  @JvmStatic fun getSurfaceId(context: Context): Int = (context as? ThemedReactContext)?.surfaceId ?: -1
}

object ViewGroupDrawingOrderHelper {
  /** Drawing order of two children: the lower z draws first. */
  @JvmStatic fun b(first: View, second: View): Int = first.z.compareTo(second.z)
}
