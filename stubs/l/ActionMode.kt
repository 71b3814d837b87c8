// Stand-in for AppCompat's ActionMode and its callback.
package l

import android.view.Menu
import android.view.MenuItem

abstract class b_2 {
  abstract fun finish()
}

interface a_2 {
  fun a(mode: b_2, menu: Menu): Boolean

  fun c(mode: b_2, menu: Menu): Boolean

  fun d(mode: b_2)

  fun g(mode: b_2, item: MenuItem): Boolean
}
