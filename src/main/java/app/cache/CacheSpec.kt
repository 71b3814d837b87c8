/*
 * Pairs a cache key with a scale; DEFAULT uses an Int.MIN_VALUE key and zero scale.
 */
package app.cache

class CacheSpec(val cacheKey: CacheKey, val scale: Float) {
  companion object {
    @JvmField val DEFAULT: CacheSpec = CacheSpec(CacheKey(Int.MIN_VALUE, false), 0.0f)
  }
}
