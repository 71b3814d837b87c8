// Stand-in for React Native's PermissionsModule: a request answers with the permission's grant (no dialog here).
package com.facebook.react.modules.permissions

import android.content.Context
import android.content.pm.PackageManager
import com.facebook.react.bridge.Promise

class PermissionsModule(private val context: Context) {
  fun requestPermission(permission: String, promise: Promise) =
      promise.resolve(if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) "granted" else "denied")
}
