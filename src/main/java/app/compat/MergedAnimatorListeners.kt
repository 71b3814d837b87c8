package app.compat

import android.view.View
import com.reactnativecommunity.geolocation.LockingDelegate

/** Merged animator listeners, selected by [kind]. */
class MergedAnimatorListeners(@JvmField val kind: Int, @JvmField val owner: Any) : Q.AnimatorListener {
    override fun onAnimationEnd(view: View?) {
        when (kind) {
            // The action mode's fade-out ended: the view and popup go, and the animator is dropped.
            2 -> {
                val delegate = (owner as LockingDelegate).second as CompatDelegate
                delegate.actionModeView?.visibility = View.GONE
                delegate.actionModePopup?.dismiss()
                delegate.fadeAnimator?.d(null)
                delegate.fadeAnimator = null
                Q.M_2.c(delegate.subDecor)
            }
        }
    }
}
