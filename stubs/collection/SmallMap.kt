// Stand-in for AndroidX collection's SimpleArrayMap.
package collection

class SmallMap(capacity: Int) : HashMap<Any?, Any?>(capacity)
