// Stand-in for AndroidX's window insets: the system bars' edges.
package insets

class ViewInsets(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)
