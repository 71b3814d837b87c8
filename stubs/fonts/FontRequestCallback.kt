// Stand-in for AndroidX's font request callback.
package fonts

import android.graphics.Typeface

fun interface FontRequestCallback {
  fun onTypefaceReady(typeface: Typeface)
}
