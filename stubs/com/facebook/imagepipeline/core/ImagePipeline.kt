// Stand-in for Fresco's image pipeline: its prefetch-disabled exception.
package com.facebook.imagepipeline.core

import java.util.concurrent.CancellationException

class ImagePipeline {
  companion object {
    val k = CancellationException("Prefetching is not enabled")
  }
}
