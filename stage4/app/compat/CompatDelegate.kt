package app.compat

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/** The AppCompat delegate's action-mode state. */
open class CompatDelegate {
    lateinit var window: Window
    /** The sub decor. */
    @JvmField var A: ViewGroup? = null
    /** The action-mode popup, and the runnable that shows it. */
    @JvmField var w: PopupWindow? = null
    @JvmField var x: Runnable? = null
    /** The action-mode view and its fade animator. */
    @JvmField var v: View? = null
    @JvmField var y: Q.ViewAnimator? = null
    /** The AppCompat callback told of action modes. */
    @JvmField var n: l_2? = null
    /** The action mode showing, if any. */
    @JvmField var u: l.b_2? = null
    private var backCallback: OnBackInvokedCallback? = null

    /** Keeps a back callback on the window exactly while an action mode shows; back finishes the mode. */
    open fun K() {
        val dispatcher = window.onBackInvokedDispatcher
        if (u != null && backCallback == null) {
            val callback = OnBackInvokedCallback { u?.finish() }
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
            backCallback = callback
        } else if (u == null && backCallback != null) {
            dispatcher.unregisterOnBackInvokedCallback(backCallback!!)
            backCallback = null
        }
    }
}
