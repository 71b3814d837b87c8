package app.compat

import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/** AppCompat's delegate as the menu and action-mode callbacks read it: the window, its panels, the action mode. */
open class CompatDelegate(val window: Window) {
    var panels: Array<PanelState?>? = null
    var hasActionBar = false
    var destroyed = false
    /** The sub decor. */
    @JvmField var subDecor: ViewGroup? = null
    /** The action-mode popup, and the runnable that shows it. */
    @JvmField var actionModePopup: PopupWindow? = null
    @JvmField var showActionModePopup: Runnable? = null
    /** The action-mode view and its fade animator. */
    @JvmField var actionModeView: View? = null
    @JvmField var fadeAnimator: Q.ViewAnimator? = null
    /** The AppCompat callback told of action modes. */
    @JvmField var appCompatCallback: AppCompatCallback? = null
    /** The action mode showing, if any. */
    @JvmField var actionMode: l.b_2? = null
    private var backCallback: OnBackInvokedCallback? = null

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

    /** Keeps a back callback on the window exactly while an action mode shows; back finishes the mode. */
    open fun updateBackInvokedCallbackState() {
        val dispatcher = window.onBackInvokedDispatcher
        if (actionMode != null && backCallback == null) {
            val callback = OnBackInvokedCallback { actionMode?.finish() }
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
            backCallback = callback
        } else if (actionMode == null && backCallback != null) {
            dispatcher.unregisterOnBackInvokedCallback(backCallback!!)
            backCallback = null
        }
    }
}
