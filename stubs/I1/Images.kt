// Stand-in for Fresco's closeable images: any image, a static bitmap, and the bitmap with its rotation and exif orientation.
package I1

import android.graphics.Bitmap

interface b_2

interface c_2 : b_2

class e_2(@JvmField val e: Bitmap, @JvmField val g: Int, @JvmField val h: Int) : c_2
