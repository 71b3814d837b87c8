// Stand-in for Fresco's DrawableFactory.
package H1

import android.graphics.drawable.Drawable

interface a_2 {
  fun b(image: I1.b_2): Boolean

  fun h(image: I1.b_2): Drawable?
}
