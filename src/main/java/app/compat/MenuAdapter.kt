// TabsHost.eventEmitter is internal to react-native-screens.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compat

import android.view.MenuItem
import androidx.lifecycle.M_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.U_2
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import com.swmansion.rnscreens.gamma.tabs.TabsHost
import events.TabSelectedEvent
import java.util.LinkedHashMap
import listeners.ListenerAdapter
import menu.MenuCallback
import menu.MenuModel
import menu.PresenterCallback
import navigation.NavigationBar
import tabs.TabItem
import viewmodel.CreationExtras
import viewmodel.ModelInitializer

/**
 * One instance serves several unrelated callbacks, and each method casts target to the type it
 * needs. A method therefore works only when the instance was built with that kind of target; any
 * other target throws ClassCastException at the cast.
 */
class MenuAdapter(
    @JvmField val target: Any
) : PresenterCallback, U_2, MenuCallback {
    /**
     * Stores the vararg array itself as target, which d later reads back as
     * Array<ModelInitializer>.
     */
    constructor(vararg initializers: ModelInitializer) : this(initializers)

    /**
     * Uses an access-ordered map (third argument true) with initial capacity 0; none of the
     * methods shown here read it.
     */
    constructor() : this(LinkedHashMap<Any?, Any?>(0, 0.75f, true))

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        // An event is sent only when the bar has a listener, and that listener must wrap a
        // TabsHost; with no listener nothing is dispatched.
        val listener = (target as NavigationBar).itemSelectedListener
        if (listener != null) {
            val host = (listener as ListenerAdapter).target as TabsHost
            val itemId = item.itemId
            // The menu item id is used as an index into host.h. An id out of range, or a tab
            // without a screen, falls back to the key "undefined" instead of throwing.
            val tab = host.h.getOrNull(itemId) as TabItem?
            val tabKey = tab?.screen?.tabKey ?: "undefined"
            val emitter = host.eventEmitter
            (emitter.eventDispatcher as EventDispatcher).dispatchEvent(
                TabSelectedEvent(
                    UIManagerHelper.getSurfaceId(emitter.reactContext as ReactContext),
                    emitter.viewTag,
                    tabKey
                )
            )
        }
        // Returns false whether or not an event was dispatched.
        return false
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        val delegate = target as CompatDelegate
        val rootMenu = menu.rootMenu
        val isSubMenu = rootMenu !== menu
        // A closing sub menu closes the panel that holds its root menu.
        val closedMenu = if (isSubMenu) rootMenu else menu
        // Does a linear search for the first non-null panel whose menu is the same object
        // (identity, not equals). A null panel array or no match leaves panel null, so nothing is
        // closed.
        val panels = delegate.panels
        var panel: PanelState? = null
        if (panels != null) {
            for (candidate in panels) {
                if (candidate != null && candidate.menu === closedMenu) {
                    panel = candidate
                    break
                }
            }
        }
        if (panel != null) {
            // For a sub menu, the root's panel is reported closed and then closed with true,
            // ignoring allMenusAreClosing.
            if (isSubMenu) {
                delegate.notifyPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
                return
            }
            delegate.closePanel(panel, allMenusAreClosing)
        }
    }

    override fun onOpenSubMenu(subMenu: MenuModel): Boolean {
        val delegate = target as CompatDelegate
        // Only a root menu, checked by identity, on a delegate that has an action bar notifies the
        // window callback. Sub menus and destroyed delegates skip the notification.
        if (subMenu === subMenu.rootMenu && delegate.hasActionBar) {
            val callback = delegate.window.callback
            if (callback != null && !delegate.destroyed) {
                // 108: the support action bar feature id
                callback.onMenuOpened(108, subMenu)
            }
        }
        // Returns true in every branch.
        return true
    }

    override fun onMenuModeChange(menu: MenuModel) {}

    /**
     * Scans every initializer and does not stop at the first match, so duplicate entries each make
     * a fresh M_2 and the last one wins. If nothing matches, it throws IllegalArgumentException
     * naming the class. extras is never read.
     */
    override fun d(modelClass: Class<*>, extras: CreationExtras): Q_2 {
        val initializers = target as Array<ModelInitializer>
        var result: M_2? = null
        for (i in initializers.indices) {
            val element = initializers[i]
            if (element.modelClass == modelClass) {
                result = M_2()
            }
        }
        if (result == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        } else {
            return result
        }
    }
}
