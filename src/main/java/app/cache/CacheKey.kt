package app.cache

/** Identifies a cache entry; equal ids and flags give equal keys. */
data class CacheKey(val id: Int, val flag: Boolean)
