// Stand-in for a library listener adapter: the object it forwards to.
package listeners

class ListenerAdapter(@JvmField val target: Any)
