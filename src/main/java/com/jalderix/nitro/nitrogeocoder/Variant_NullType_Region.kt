/*
 * Variant_NullType_Region is a closed choice between NullType and Region. The overloaded create
 * functions pick First or Second from the argument's static type.
 */
package com.jalderix.nitro.nitrogeocoder

import com.jalderix.nitro.core.NullType

@Suppress("ClassName")
sealed class Variant_NullType_Region {
  data class First(val value: NullType): Variant_NullType_Region()
  
  data class Second(val value: Region): Variant_NullType_Region()

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_Region = First(value)

    @JvmStatic
    fun create(value: Region): Variant_NullType_Region = Second(value)
  }
}
