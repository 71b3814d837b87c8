package com.reactnativecommunity.geolocation

import com.facebook.react.bridge.Promise

/** The promise a permission request answers. */
class PermissionPromiseHolder(@JvmField val promise: Promise)
