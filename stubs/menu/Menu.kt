// Stand-in for AppCompat's menu builder and its callbacks: a framework Menu with its root menu.
package menu

import android.view.Menu
import android.view.MenuItem

class MenuModel(base: Menu, parent: MenuModel? = null) : Menu by base {
  val rootMenu: MenuModel = parent?.rootMenu ?: this
}

interface MenuCallback {
  fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean

  fun onMenuModeChange(menu: MenuModel)
}

interface PresenterCallback {
  fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)

  fun onOpenSubMenu(subMenu: MenuModel): Boolean
}
