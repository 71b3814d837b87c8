package app.compat

import android.view.Menu
import android.view.Window

/** AppCompat's delegate as the menu callbacks read it: the window and its panels. */
class CompatDelegate(val window: Window) {
    var panels: Array<PanelState?>? = null
    var hasActionBar = false
    var destroyed = false

    /** Marks the panel closed and tells the window callback, unless the delegate is destroyed. */
    fun notifyPanelClosed(featureId: Int, panel: PanelState?, menu: Menu?) {
        panel?.isOpen = false
        if (!destroyed && menu != null) {
            window.callback?.onPanelClosed(featureId, menu)
        }
    }

    /** Closes the panel; when all menus are closing, an open panel is reported closed. */
    fun closePanel(panel: PanelState, allMenusAreClosing: Boolean) {
        if (allMenusAreClosing && panel.isOpen) {
            notifyPanelClosed(panel.featureId, panel, panel.menu)
        } else {
            panel.isOpen = false
        }
    }
}
