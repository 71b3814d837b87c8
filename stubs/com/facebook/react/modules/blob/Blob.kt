// Stand-in for React Native's blob module, its collector install and the provider's pipe writer.
package com.facebook.react.modules.blob

import android.os.ParcelFileDescriptor
import com.facebook.react.bridge.ReactContext
import java.util.WeakHashMap

class BlobModule

object BlobCollector {
  val installed = WeakHashMap<ReactContext, BlobModule>()

  fun a(context: ReactContext, module: BlobModule) {
    installed[context] = module
  }
}

object BlobProvider {
  fun a(output: ParcelFileDescriptor, data: ByteArray) =
    ParcelFileDescriptor.AutoCloseOutputStream(output).use { it.write(data) }
}
