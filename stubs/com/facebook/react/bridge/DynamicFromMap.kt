// Stand-in for React Native's DynamicFromMap: one map entry read in each Dynamic form.
package com.facebook.react.bridge

enum class ReadableType { Null, Boolean, Number, String, Map, Array }

object DynamicFromMap {
  @JvmStatic fun a(map: ReadableMap, name: String): Boolean = map.isNull(name)

  @JvmStatic fun b(map: ReadableMap, name: String): Boolean = map.getBoolean(name)

  @JvmStatic fun c(map: ReadableMap, name: String): Double = map.getDouble(name)

  @JvmStatic fun d(map: ReadableMap, name: String): Int = map.getInt(name)

  @JvmStatic fun e(map: ReadableMap, name: String): String? = map.getString(name)

  @JvmStatic fun f(map: ReadableMap, name: String): ReadableMap? = map.getMap(name)

  @JvmStatic fun g(map: ReadableMap, name: String): List<*>? = map.values[name] as List<*>?

  @JvmStatic
  fun h(map: ReadableMap, name: String): ReadableType =
      when (map.values[name]) {
        // A missing key reads as Null here, while React Native's ReadableNativeMap.getType throws
        // NoSuchKeyException.
        null -> ReadableType.Null
        is Boolean -> ReadableType.Boolean
        is Number -> ReadableType.Number
        is String -> ReadableType.String
        is ReadableMap -> ReadableType.Map
        else -> ReadableType.Array
      }
}
