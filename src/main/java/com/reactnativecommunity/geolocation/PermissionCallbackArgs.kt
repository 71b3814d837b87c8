package com.reactnativecommunity.geolocation

import com.facebook.react.bridge.Callback

/** What a permission check goes on to: the callback for a held permission, and the permission to request otherwise. */
class PermissionCallbackArgs(@JvmField val success: Callback, @JvmField val permission: String)
