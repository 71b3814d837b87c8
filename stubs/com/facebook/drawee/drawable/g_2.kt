// Stand-in for Fresco's OrientedDrawable: draws a drawable turned by a rotation, keeping the exif orientation.
package com.facebook.drawee.drawable

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

class g_2(drawable: Drawable, @JvmField val rotation: Int, @JvmField val exifOrientation: Int) : DrawableWrapper(drawable) {
  override fun draw(canvas: Canvas) {
    val saved = canvas.save()
    canvas.rotate(rotation.toFloat(), bounds.exactCenterX(), bounds.exactCenterY())
    super.draw(canvas)
    canvas.restoreToCount(saved)
  }
}
