// Stand-in for Fresco's memory cache interface and its cache tracker.
package B1

interface m_2 {
  fun get(obj: Any): e1.b_2?

  fun i(obj: Any?, value: e1.b_2?): e1.b_2?

  fun f(predicate: a1.h_2): Int

  fun j(g_: D1.g_2): Boolean
}

interface o_2 {
  fun j(obj: Any)

  fun k(obj: Any)

  fun p(obj: Any?)
}
