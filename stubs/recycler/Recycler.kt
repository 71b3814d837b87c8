// Stand-in for RecyclerView's layout manager, item layout params and view-bounds callback.
package recycler

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

open class LayoutManagerBase(@JvmField val parent: ViewGroup) {
  val width get() = parent.width

  fun getPaddingLeft() = parent.paddingLeft

  fun getPaddingRight() = parent.paddingRight

  /**
   * Reads the parent directly; RecyclerView's LayoutManager skips hidden children.
   */
  fun getChildAt(index: Int): View? = parent.getChildAt(index)
}

class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
  @JvmField val decorInsets = Rect()
}

interface BoundsCallback {
  fun getItemCount(): Int

  fun getRemainingSpace(): Int

  fun getChildAt(index: Int): View?

  fun getDecoratedStart(view: View): Int

  fun getDecoratedEnd(view: View): Int
}
