/*
 * Tests TwoArgumentCallbacks, called with two arguments after an int picks the behavior: reading
 * ReadableMap entries, applying insets, comparing views and joining coroutine contexts. K and E
 * make context elements keyed by name, whose toString is a label.
 */
package com.facebook.react.bridge

import android.view.View
import insets.ViewInsets
import kotlin.coroutines.*
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class TwoArgumentCallbacksTest {
  private data class K(val n: String) : CoroutineContext.Key<E>

  private class E(n: String, val label: String = n) : AbstractCoroutineContextElement(K(n)) {
    override fun toString() = label
  }

  @Test
  fun readsMapEntriesInEachDynamicForm() {
    val inner = ReadableMap()
    val map = ReadableMap(mutableMapOf("b" to true, "n" to 2.5, "s" to "x", "m" to inner, "l" to listOf(1), "z" to null))
    // Kinds past 7 are clamped, so q is read with kind 7 and gives Null as a missing key. Kind 4
    // turns 2.5 into 2, and kind 6 reports z as null.
    assertEquals(listOf(true, listOf(1), 2.5, inner, 2, "x", true, ReadableType.String, ReadableType.Null),
        "b l n m n s z s q".split(" ").mapIndexed { kind, name -> TwoArgumentCallbacks(minOf(kind, 7))(map, name) })
  }

  @Test
  fun appliesInsetsAndOrdersViews() {
    val view = View(RuntimeEnvironment.getApplication())
    val insets = ViewInsets(1, 2, 3, 4)
    assertSame(insets, TwoArgumentCallbacks(8)(view, insets))
    assertEquals(listOf(1, 2, 3, 4), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    val raised = View(view.context).apply { translationZ = 5f }
    // Passing the view with higher translationZ first gives 1; passing the lower one first gives
    // -1.
    assertEquals(listOf(1, -1), listOf(TwoArgumentCallbacks(9)(raised, view), TwoArgumentCallbacks(9)(view, raised)))
  }

  @Test
  fun contextsJoinAndKeepTheInterceptorOutermost() {
    assertEquals("A, B", TwoArgumentCallbacks(10)(TwoArgumentCallbacks(10)("", E("A")), E("B")))
    val plus = TwoArgumentCallbacks(11)
    // Kind 11 keeps the dispatcher last: C added after it still lists before it, and a replaced A
    // moves behind B and C. On the same key, the right operand wins.
    val context = plus(plus(plus(E("A"), E("B")), Dispatchers.Unconfined), E("C")) as CoroutineContext
    assertEquals("[A, B, C, Dispatchers.Unconfined]", context.toString())
    assertEquals("[B, C, A2, Dispatchers.Unconfined]", plus(context.minusKey(K("A")), E("A", "A2")).toString())
    assertEquals("[A, Dispatchers.Unconfined]", plus(Dispatchers.Unconfined, E("A")).toString())
    val a2 = E("A", "A2")
    assertSame(a2, plus(E("A"), a2))
  }
}
