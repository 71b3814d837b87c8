// Stand-in for Fresco's CloseableReference: a shared reference to a cached value.
package e1

class b_2(@JvmField val value: Any?)
