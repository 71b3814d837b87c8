// CombinedContext is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.facebook.react.bridge

import android.view.View
import com.facebook.react.devsupport.LogBoxDialog
import com.facebook.react.uimanager.ViewGroupDrawingOrderHelper
import insets.ViewInsets
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Two-argument callbacks, selected by [kind]. */
class TwoArgumentCallbacks(@JvmField val kind: Int) : (Any?, Any?) -> Any? {

  /**
   * Dispatches on kind. Values 0 to 7 pass a ReadableMap and a String key to DynamicFromMap, 8 and
   * 9 pass views, and 10 and every other value fold coroutine context elements. An argument of the
   * wrong type throws ClassCastException at its cast.
   */
  override fun invoke(first: Any?, second: Any?): Any? =
      when (kind) {
        0 -> DynamicFromMap.b(first as ReadableMap, second as String)
        1 -> DynamicFromMap.g(first as ReadableMap, second as String)
        2 -> DynamicFromMap.c(first as ReadableMap, second as String)
        3 -> DynamicFromMap.f(first as ReadableMap, second as String)
        4 -> DynamicFromMap.d(first as ReadableMap, second as String)
        5 -> DynamicFromMap.e(first as ReadableMap, second as String)
        6 -> DynamicFromMap.a(first as ReadableMap, second as String)
        7 -> DynamicFromMap.h(first as ReadableMap, second as String)
        8 -> LogBoxDialog.a(first as View, second as ViewInsets)
        9 -> ViewGroupDrawingOrderHelper.b(first as View, second as View)
        10 -> {
          // Joins context elements into a comma-separated string.
          val acc = first as String
          val element = second as CoroutineContext.Element
          // An empty accumulator yields the element alone, so the first item gets no leading
          // separator; for example, folding A then B from "" gives "A, B".
          if (acc.length == 0) element.toString() else "$acc, $element"
        }
        else -> {
          // Adds the element to the accumulated context, keeping the continuation interceptor outermost.
          val acc = first as CoroutineContext
          val element = second as CoroutineContext.Element
          var result: CoroutineContext = element
          // Removing the element's key first makes an existing element with that key be replaced
          // rather than kept twice.
          val removed = acc.minusKey(element.key)
          // If nothing else remains, the result is just the new element.
          if (removed !== EmptyCoroutineContext) {
            val interceptor = removed[ContinuationInterceptor.Key]
            // Without an interceptor, the new element is simply appended on the right of what
            // remains.
            if (interceptor == null) {
              result = CombinedContext(removed, element)
            } else {
              val left = removed.minusKey(ContinuationInterceptor.Key)
              // When the interceptor was the only other element, the result is the new element
              // followed by the interceptor.
              if (left === EmptyCoroutineContext) {
                result = CombinedContext(result, interceptor)
              } else {
                // Otherwise the interceptor is taken out and re-added after both the remaining
                // elements and the new element, so it stays the rightmost entry.
                result = CombinedContext(CombinedContext(left, element), interceptor)
              }
            }
          }
          result
        }
      }
}
