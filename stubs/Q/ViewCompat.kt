// Stand-in for AndroidX ViewCompat (M_2, Y_2) and its view property animator.
package Q

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object M_2 {
  @JvmStatic fun c(view: View?) = view?.requestApplyInsets()
}

object Y_2 {
  @JvmField val a = WeakHashMap<View?, ViewAnimator>()

  @JvmStatic fun a(view: View?): ViewAnimator = a.getOrPut(view) { ViewAnimator(view) }
}

/**
 * Only an animation's end reaches this listener, whereas the AndroidX listener also hears start
 * and cancel.
 */
fun interface AnimatorListener {
  fun onAnimationEnd(view: View?)
}

class ViewAnimator(view: View?) {
  private val view = WeakReference(view)

  fun a(alpha: Float) = apply { view.get()?.animate()?.alpha(alpha) }

  fun b() = view.get()?.animate()?.cancel()

  fun d(listener: AnimatorListener?) = apply {
    view.get()?.animate()?.setListener(listener?.let {
      object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = it.onAnimationEnd(view.get())
      }
    })
  }
}
