// Stand-in for Material's navigation bar view: its item-selected listener.
package navigation

class NavigationBar(@JvmField var itemSelectedListener: Any? = null)
