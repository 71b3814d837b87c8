// Stand-in for a library callback chosen by a kind number, with its owner.
package handlers

class IndexedCallback(@JvmField val kind: Int, @JvmField val owner: Any?)
