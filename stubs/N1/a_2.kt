// Stand-in for Fresco's systrace switch.
package N1

import android.os.Trace

object a_2 {
  @JvmStatic fun n(): Boolean = Trace.isEnabled()
}
