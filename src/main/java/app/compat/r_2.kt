package app.compat

import android.view.View
import com.reactnativecommunity.geolocation.LockingDelegate

/** Merged animator listeners, selected by [a]; [b] is the owner. */
class r_2(@JvmField val a: Int, @JvmField val b: Any) : Q.AnimatorListener {
    override fun onAnimationEnd(view: View?) {
        when (a) {
            // The action mode's fade-out ended: the view and popup go, and the animator is dropped.
            2 -> {
                val delegate = (b as LockingDelegate).second as CompatDelegate
                delegate.actionModeView?.visibility = View.GONE
                delegate.actionModePopup?.dismiss()
                delegate.fadeAnimator?.d(null)
                delegate.fadeAnimator = null
                Q.M_2.c(delegate.subDecor)
            }
        }
    }
}
