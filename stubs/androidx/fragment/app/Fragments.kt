// Stand-in for AndroidX fragments: a manager of headless fragments, stopped with their activity.
package androidx.fragment.app

open class Fragment {
  var tag: String? = null
  /** Nothing removes fragments here. */
  val isRemoving = false

  open fun onStop() {}
}

class FragmentManager {
  internal val fragments = ArrayList<Fragment>()

  fun findFragmentByTag(tag: String?): Fragment? = fragments.lastOrNull { it.tag == tag }

  fun dispatchStop() = fragments.forEach { it.onStop() }
}

class BackStackRecord(private val manager: FragmentManager) {
  private val added = ArrayList<Fragment>()

  fun doAddOp(containerViewId: Int, fragment: Fragment, tag: String?, opcmd: Int) {
    fragment.tag = tag
    added.add(fragment)
  }

  /** Commits the added fragments. */
  fun g(allowStateLoss: Boolean, now: Boolean) {
    manager.fragments.addAll(added)
  }
}
